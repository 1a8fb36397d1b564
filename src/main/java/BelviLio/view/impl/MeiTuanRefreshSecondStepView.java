/*
 * Sizes itself from a frame image and does no drawing of its own, so whatever it shows comes from
 * its background. Each constructor decodes the frame before any measure pass can need it.
 * onMeasure takes the width from the spec and derives the height from the image's ratio.
 */
package BelviLio.view.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;

import com.wb.erge.mi.R;

/**
 * @Desc: 美团下拉刷新部分，第二步
 */

public class MeiTuanRefreshSecondStepView extends View {

    private Bitmap frameImage;// 用于测量宽高的图片


    public MeiTuanRefreshSecondStepView(Context context) {
        super(context);
        loadBitmap( );
    }

    public MeiTuanRefreshSecondStepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadBitmap( );
    }

    public MeiTuanRefreshSecondStepView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadBitmap( );
    }

    private void loadBitmap(){

        frameImage = BitmapFactory.decodeResource(getResources(), R.mipmap.pull_end_image_frame_05 );
        frameImage = Bitmap.createBitmap(frameImage);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        //摆正自身宽高,根据frameImageview
        int w = measureSize(widthMeasureSpec);
        // For example, a 120x90 frame at a width of 240 gives 240*90/120 = 180.
        int h = w * frameImage.getHeight()/ frameImage.getWidth();
        setMeasuredDimension( w, h );

    }

    private int measureSize(int measureSpec) {
        int result = 0;
        int mode = MeasureSpec.getMode( measureSpec );//模式
        int size = MeasureSpec.getSize( measureSpec);//值

        // An exact spec wins. Otherwise the image's own width is used, limited by the spec's size
        // only in AT_MOST mode.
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
