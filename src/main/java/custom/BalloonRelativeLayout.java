/*
 * Spawns short-lived ImageViews that fly across this layout along cubic Bezier curves. addBalloon
 * sends a balloon from the left edge out past the right, and addStar drops a star from the top out
 * past the bottom. Both build the flight through createFlightAnimator, which wraps a five-second
 * ValueAnimator driven by BezierEvaluator with two random control points from getControlPoint,
 * under one of four randomly chosen interpolators. Each frame moves the view with setX/setY, and
 * an end listener removes the view from the layout. Drawables, layout parameters and interpolators
 * are prepared once in the constructor, and onMeasure caches the size that control points are
 * drawn from.
 */
package custom;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.wb.erge.mi.R;

import java.util.Random;

/**
 * 气球动画页面
 */

public class BalloonRelativeLayout extends RelativeLayout {
	private Context context;
	// 可用的插值器
	private Interpolator[] interpolators;
	private Interpolator linearInterpolator = new LinearInterpolator();
	private Interpolator accelerateInterpolator = new AccelerateInterpolator();
	private Interpolator decelerateInterpolator = new DecelerateInterpolator();
	private Interpolator accelerateDecelerateInterpolator = new AccelerateDecelerateInterpolator();

	// 可用的图片集
	private Drawable[] balloonDrawables;
	// 可用的星星集
	private Drawable[] starDrawables;
	// 用于创建图片的布局参数
	private LayoutParams balloonParams;
	private LayoutParams starParams;

	// 随机数生成器
	private Random random = new Random();

	// 气球大小
	private int balloonSize = dpToPx(getContext(), 50f);
	// 星星大小
	private int starSize = dpToPx(getContext(), 20f);

	// 布局的宽度和高度
	private int layoutWidth, layoutHeight;

	public BalloonRelativeLayout(Context context) {
		this(context, null);
	}

	public BalloonRelativeLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * super(...) runs first and then the field initializers, so getContext() already returns the
	 * context when balloonSize and starSize are computed; initResources, which reads both sizes,
	 * runs only after that.
	 */
	public BalloonRelativeLayout(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		// 初始化一些资源
		initResources();
	}

	/**
	 * 初始化资源
	 */
	private void initResources() {
		// 图片检索
		balloonDrawables = new Drawable[3];
		// Each kind has three drawables because addBalloon and addStar pick one with
		// random.nextInt(3); the array length and that bound must change together.
		balloonDrawables[0] = ContextCompat.getDrawable(context, R.mipmap.balloon_pink);
		balloonDrawables[1] = ContextCompat.getDrawable(context, R.mipmap.balloon_purple);
		balloonDrawables[2] = ContextCompat.getDrawable(context, R.mipmap.balloon_blue);

		// 星星检索
		starDrawables = new Drawable[3];
		starDrawables[0] = ContextCompat.getDrawable(context, R.mipmap.blue_star);
		starDrawables[1] = ContextCompat.getDrawable(context, R.mipmap.red_star);
		starDrawables[2] = ContextCompat.getDrawable(context, R.mipmap.yellow_star);

		// 气球布局参数
		balloonParams = new RelativeLayout.LayoutParams(balloonSize, balloonSize);
		// 底对齐
		balloonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

		// 星星的布局参数
		starParams = new RelativeLayout.LayoutParams(starSize, starSize);
		// Both kinds of view start anchored to the bottom edge until setX/setY move them.
		starParams.addRule(ALIGN_PARENT_BOTTOM, TRUE);

		// 一些可供选择的插值器
		interpolators = new Interpolator[4];
		// The random.nextInt(4) in createFlightAnimator covers exactly these four slots.
		interpolators[0] = linearInterpolator;
		interpolators[1] = accelerateInterpolator;
		interpolators[2] = decelerateInterpolator;
		interpolators[3] = accelerateDecelerateInterpolator;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// These sizes are cached for getControlPoint. Until the first measure pass both are 0, and
		// Random.nextInt throws on a bound of 0, so flights can only be created once the layout
		// has a nonzero measured size.
		layoutWidth = getMeasuredWidth();
		layoutHeight = getMeasuredHeight();
	}


	/**
	 * 添加一个气球到布局中
	 */
	public void addBalloon() {
		final ImageView balloon = new ImageView(getContext());
		balloon.setImageDrawable(balloonDrawables[random.nextInt(3)]);
		balloon.setLayoutParams(balloonParams);
		addView(balloon);
		// 起点坐标点
		PointF pointF0 = new PointF(0, random.nextInt(getHeight()));
		// 结束坐标点
		PointF pointF1 = new PointF(getWidth() + balloonSize,
				random.nextInt(getHeight()));

		// Start is on the left edge at a random height in [0, getHeight()). End x is getWidth() +
		// balloonSize so the whole image leaves past the right edge: width 1080 and a 150 px
		// balloon end at x = 1230.
		Animator animator = createFlightAnimator(balloon, pointF0, pointF1);
		// 监听动画结果
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				// 将气球从布局中移除
				removeView(balloon);
			}
		});
		animator.start();
	}

	// 添加铺天盖地的star
	public void addStar() {
		final ImageView star = new ImageView(getContext());
		star.setImageDrawable(starDrawables[random.nextInt(3)]);
		star.setLayoutParams(starParams);
		addView(star);
		// 起点坐标点
		PointF pointF0 = new PointF(random.nextInt(getWidth()), 0);
		// 结束坐标点
		PointF pointF1 = new PointF(random.nextInt(getWidth()),
				getHeight() + starSize);

		// Start x is random across the width at the top edge (y = 0). End y is getHeight() +
		// starSize, so the star ends fully below the bottom, and a fresh random x makes it drift
		// sideways as it falls.
		Animator animator = createFlightAnimator(star, pointF0, pointF1);
		// 监听动画结果
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				// 将星星从布局中移除
				removeView(star);
			}
		});
		animator.start();
	}

	// 贝塞尔曲线
	class BezierEvaluator implements TypeEvaluator {
		// 控制点
		private PointF controlPoint1, controlPoint2;

		@Override
		public Object evaluate(float fraction, Object startValue, Object endValue) {
			return bezierPoint(fraction, (PointF) startValue, (PointF) endValue);
		}

		/**
		 * The control points stay fixed for this evaluator's life; createPathAnimator makes a new
		 * evaluator for every flight, so each flight has its own curve.
		 */
		public BezierEvaluator(PointF controlPoint1, PointF controlPoint2) {
			this.controlPoint1 = controlPoint1;
			this.controlPoint2 = controlPoint2;
		}

		/**
		 * 贝塞尔公式
		 */
		public PointF bezierPoint(float t, PointF startPoint, PointF endPoint) {
			// B(t) = (1-t)^3 P0 + 3(1-t)^2 t C1 + 3(1-t) t^2 C2 + t^3 P1. At t = 0 this gives the
			// start point and at t = 1 the end point; at t = 0.5 the four weights are 0.125,
			// 0.375, 0.375, 0.125.
			float temp = 1.0f - t;
			PointF point = new PointF();
		point.x = temp * temp * temp * startPoint.x
					+ 3 * temp * temp * t * controlPoint1.x
					+ 3 * temp * t * t * controlPoint2.x
					+ t * t * t * endPoint.x;
			point.y = temp * temp * temp * startPoint.y
					+ 3 * temp * temp * t * controlPoint1.y
					+ 3 * temp * t * t * controlPoint2.y
					+ t * t * t * endPoint.y;

			return point;
		}
	}

	/**
	 * 创建飞翔的动画
	 */
	private Animator createFlightAnimator(View view, PointF point0,
			PointF point1) {
		// 获得path动画
		ValueAnimator pathAnimator = createPathAnimator(view, point0, point1);
		// The set holds only the path animator, and setInterpolator on a set applies to its
		// children. The chosen interpolator therefore bends the fraction the evaluator receives,
		// changing the speed along the curve but not the curve's shape.
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playSequentially(pathAnimator);
		animatorSet.setInterpolator(interpolators[random.nextInt(4)]);
		animatorSet.setTarget(view);
		return animatorSet;
	}

	/**
	 * Path动画
	 */
	private ValueAnimator createPathAnimator(final View view, PointF point0,
			PointF point1) {
	// getControlPoint() is called twice, giving two independent random points within the cached
	// layout size.
	ValueAnimator pathAnimator = ValueAnimator.ofObject(
				new BezierEvaluator(getControlPoint(), getControlPoint()), point0, point1);
		pathAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// The animated value is the PointF that BezierEvaluator returns for the
				// interpolated fraction.
				PointF curValue = (PointF) animation.getAnimatedValue();
				view.setX(curValue.x);
				view.setY(curValue.y);
			}
		});
		pathAnimator.setTarget(view);
		// 动画时长
		pathAnimator.setDuration(5000);
		return pathAnimator;
	}

	/**
	 * 获取中间的控制点
	 */
	private PointF getControlPoint() {
		// x falls in [0, layoutWidth) and y in [0, layoutHeight), using the size cached by
		// onMeasure rather than getWidth()/getHeight().
		PointF pointF = new PointF();
		pointF.x = random.nextInt(layoutWidth);
		pointF.y = random.nextInt(layoutHeight);
		return pointF;
	}

	/**
	 * dp值转为px
	 */
	public static int dpToPx(Context context, float dp) {
		// Adding 0.5 before the int cast rounds to nearest: 50 dp at density 1.5 gives 75.5 → 75,
		// and 20 dp at density 2.625 gives 53.0 → 53.
		return (int) (dp * context.getResources().getDisplayMetrics().density
				+ 0.5f);
	}

}
