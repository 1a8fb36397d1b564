/*
 * Sizes itself the same way as the other stage views: the frame image is decoded in the
 * constructors, then measured to keep its width-to-height ratio. It draws nothing itself, so its
 * look comes entirely from whatever background it is given.
 */
package BelviLio.view.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;

import com.wb.erge.mi.R;

/**
 * @Desc: 刷新时候的自定义刷新
 */

public class MeiTuanRefreshThirdStepView  extends View{

    private Bitmap frameImage;// 用于测量宽高的图片

    public MeiTuanRefreshThirdStepView(Context context) {
        super(context);
        loadBitmap( );
    }

    public MeiTuanRefreshThirdStepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadBitmap( );
    }

    public MeiTuanRefreshThirdStepView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadBitmap( );
    }

    private void loadBitmap() {

        frameImage = BitmapFactory.decodeResource(getResources(), R.mipmap.pull_end_image_frame_05 );
        frameImage = Bitmap.createBitmap(frameImage);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        //摆正自身宽高,根据frameImageview
        int w = measureSize(widthMeasureSpec);
        // For example, an 80x60 frame at an exact width of 160 gives a height of 160*60/80 = 120.
        int h = w * frameImage.getHeight()/ frameImage.getWidth();
        setMeasuredDimension( w, h );

    }

    private int measureSize(int measureSpec) {
        int result = 0;
        int mode = MeasureSpec.getMode( measureSpec );//模式
        int size = MeasureSpec.getSize( measureSpec);//值

        // UNSPECIFIED mode falls through to the image's natural width, and AT_MOST mode also
        // applies Math.min with the offered size.
        if ( mode == MeasureSpec.EXACTLY ){
            result = size;
        }else {

            result = frameImage.getWidth();
            if ( mode == MeasureSpec.AT_MOST ){
                result = Math.min( result,size );
            }
        }
        return result;
    }
}
