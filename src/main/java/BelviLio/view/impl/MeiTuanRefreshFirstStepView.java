/*
 * Draws a pull image that is scaled to the view's width and then zoomed about the view's centre by
 * a progress factor. The caller raises that factor to make the picture grow. The constructors
 * decode both bitmaps, and onMeasure sizes the view from the frame image's aspect ratio. onLayout
 * rescales the pull image to the measured width, and onDraw paints that scaled copy.
 * setCurrentProgress stores the factor and asks for a redraw. Progress starts at 0, which scales
 * the drawing to nothing until a value is set.
 */
package BelviLio.view.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.wb.erge.mi.R;

/**
 * @Desc: 实现美团下拉刷新第一步的动画
 */

public class MeiTuanRefreshFirstStepView extends View {

    private Bitmap pullImage;// 下拉图片
    private Bitmap scaledImage;// 缩放后的图片
    private float progress;// 当前下拉进度
    private Bitmap frameImage;// 用于测量宽高的图片

    private int viewWidth, viewHeight;

    public MeiTuanRefreshFirstStepView(Context context) {
        super(context);
        loadBitmaps(context);
    }

    public MeiTuanRefreshFirstStepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadBitmaps(context);
    }

    public MeiTuanRefreshFirstStepView(Context context, AttributeSet attrs,
                                       int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadBitmaps(context);
    }

    private void loadBitmaps(Context context) {
        pullImage = BitmapFactory.decodeResource(getResources(),
                R.mipmap.pull_image);
        pullImage = Bitmap.createBitmap(pullImage);
        frameImage = BitmapFactory.decodeResource(getResources(),
                R.mipmap.pull_end_image_frame_05);
        frameImage = Bitmap.createBitmap(frameImage);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // 摆正自身宽高,根据frameImageview
        int w = measureSize(widthMeasureSpec);
        // The height keeps the frame image's proportions. A 100x80 frame at width 200 gives
        // 200*80/100 = 160. Integer division drops any remainder.
        int h = w * frameImage.getHeight() / frameImage.getWidth();
        setMeasuredDimension(w, h);

    }

    private int measureSize(int measureSpec) {
        int result = 0;
        int mode = MeasureSpec.getMode(measureSpec);// 模式
        int size = MeasureSpec.getSize(measureSpec);// 值

        // In EXACTLY mode the parent's size is used. In AT_MOST mode the frame's natural width is
        // capped by the given size. In UNSPECIFIED mode the natural width is used as it is.
        if (mode == MeasureSpec.EXACTLY) {
            result = size;
        } else {

            result = frameImage.getWidth();
            if (mode == MeasureSpec.AT_MOST) {
                result = Math.min(result, size);
            }
        }
        return result;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();

        // 根据控件宽度缩放图片
        int scaledH = viewWidth * pullImage.getHeight() / pullImage.getWidth();// 高
        // The scaled copy is rebuilt on every layout pass, so onDraw relies on a layout having
        // happened first. Until then scaledImage is null.
        scaledImage = Bitmap.createScaledBitmap(pullImage, viewWidth, scaledH,
                true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The pivot is the view's centre. A factor of 1 draws the image at full size, and 0.5
        // draws it half size, centred on the same point.
        canvas.scale(progress, progress, viewWidth / 2, viewHeight / 2);
        // The image's top sits a quarter of the way down. With viewHeight 160 it is drawn at y =
        // 40.
        canvas.drawBitmap(scaledImage, 0, viewHeight / 4, null);
    }

    public void setCurrentProgress(float progress) {
        this.progress = progress;
        invalidate();
    }
}
