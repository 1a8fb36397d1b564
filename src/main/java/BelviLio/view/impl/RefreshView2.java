/*
 * Refresh header made of three stacked stage views. The first one grows with the pull distance
 * while the state is 18. The second loops a frame animation in state 20, and the third loops its
 * own animation while refreshing in state 19. initView inflates the layout, finds the three
 * children and installs animation-list backgrounds whose AnimationDrawables it keeps. setState
 * then shows exactly one child and starts or stops the matching animation. onPull passes the pull
 * ratio to the first view, but only while the remembered state is 18.
 */
package BelviLio.view.impl;

import BelviLio.view.util.Logger;
import BelviLio.view.base.BaseRefreshView;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.wb.erge.mi.R;

public class RefreshView2 extends BaseRefreshView {

    private View rootView;
    private MeiTuanRefreshFirstStepView firstStepView;// 第一阶段View
    private MeiTuanRefreshSecondStepView secondStepView;// 第二阶段View
    private MeiTuanRefreshThirdStepView thirdStepView;// 第三阶段View

    private AnimationDrawable secondStepAnimation;// 第二阶段动画
    private AnimationDrawable thirdStepAnimation;// 第三阶段动画

    /**
     * Starting at 18 lets onPull drive the first view even before any setState call.
     */
    private int currentState = 18;

    public RefreshView2(Context context) {
        super(context);
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);

        rootView = LayoutInflater.from(context).inflate(R.layout.refresh1_layout, null);

        firstStepView = (MeiTuanRefreshFirstStepView) rootView.findViewById(R
                .id.refresh_view_iv1);
        secondStepView = (MeiTuanRefreshSecondStepView) rootView
                .findViewById(R.id.refresh_view_iv2);
        thirdStepView = (MeiTuanRefreshThirdStepView) rootView.findViewById(R
                .id.refresh_view_iv3);

        // The cast requires the background resource to be an animation list. Any other drawable
        // type makes it throw ClassCastException.
        secondStepView.setBackgroundResource(R.drawable.pull_to_refresh_second_anim);
        secondStepAnimation = (AnimationDrawable) secondStepView.getBackground();

        thirdStepView.setBackgroundResource(R.drawable.pull_to_refresh_third_anim);
        thirdStepAnimation = (AnimationDrawable) thirdStepView.getBackground();

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                .MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        addView(rootView, lp);
    }

    @Override
    public void setState(int state) {
        super.setState(state);

        // There is no early return for a repeated code, so an animation that is already running is
        // started again. Unhandled codes leave the children untouched but are still stored below.
        switch (state) {
            case 18:// 下拉刷新
                firstStepView.setVisibility(View.VISIBLE);
                secondStepView.setVisibility(View.GONE);
                thirdStepView.setVisibility(View.GONE);

                secondStepAnimation.stop();
                thirdStepAnimation.stop();


                break;
            case 20:// 可以释放刷新
                firstStepView.setVisibility(View.GONE);
                secondStepView.setVisibility(View.VISIBLE);
                thirdStepView.setVisibility(View.GONE);

                secondStepAnimation.start();
                thirdStepAnimation.stop();
                break;
            case 19:// 加载中
                firstStepView.setVisibility(View.GONE);
                secondStepView.setVisibility(View.GONE);
                thirdStepView.setVisibility(View.VISIBLE);

                secondStepAnimation.stop();
                thirdStepAnimation.start();
                break;
        }

        currentState = state;
    }

    @Override
    public void onPull(int mContentHeight, int mHeaderHeight) {
        super.onPull(mContentHeight, mHeaderHeight);

        // Once the state is 20 or 19 the first view is hidden, so only the pulling state updates
        // its progress.
        if (currentState == 18) {

            Logger.getInstance().d("distance = " + mContentHeight + "/ height = " + mHeaderHeight);
            // The progress is the pull distance over the header height. For example, 60/120 gives
            // 0.5, which draws the image at half size, and pulls past 120 enlarge it. Because the
            // divisor is a float, a height of 0 gives Infinity or NaN rather than an exception.
            firstStepView.setCurrentProgress(mContentHeight/(float)mHeaderHeight);
        }
    }
}
