/*
 * Pull-to-refresh header with an arrow, a status text and a progress bar, driven by three state
 * codes. Code 18 means pulling, 20 means ready to release and 19 means refreshing. currentState
 * keeps the previous code so the arrow turns only on real transitions. It flips up on entering 20
 * and flips back down when 20 returns to 18. initView inflates the layout and builds two 180 ms
 * rotations that setState uses later.
 */
package BelviLio.view.impl;

import BelviLio.view.base.BaseRefreshView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.wb.erge.mi.R;

public class RefreshView extends BaseRefreshView {

    private View mContentView;
    private TextView mHeaderText;
    private ProgressBar mProgressBar;
    private ImageView mArrowImage;
    private Animation mRotateUpAnimation;
    private Animation mRotateDownAnimation;
    private final int flipDegrees = 180;
    /**
     * Starting at 18 means a first setState(18) returns early and leaves the layout's default text
     * in place.
     */
    private int currentState = 18;

    public RefreshView(Context context) {
        super(context);
    }

    @Override
    public void setState(int state) {
        super.setState(state);

        // A repeated code still reaches the base class but changes nothing here, so the arrow
        // animation is not restarted on every call.
        if (currentState == state)
            return;

        // Only code 19 swaps the arrow for the spinner. Every other code, including unhandled
        // ones, shows the arrow.
        if(state == 19){// 加载中
            mArrowImage.clearAnimation();
            mArrowImage.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.VISIBLE);
        }else{
            mArrowImage.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.GONE);
        }

        switch (state) {
            case 18:// 下拉刷新

                // Coming back from 20, the arrow rotates from -180 to 0. Coming from 19, any kept
                // rotation is removed instead.
                if(currentState == 20){
                    mArrowImage.startAnimation(mRotateDownAnimation);
                }else if(currentState == 19){

                    mArrowImage.clearAnimation();
                }

                mHeaderText.setText(mContext.getString(R.string.refresh_idle));
                break;

            case 20:// 可以释放刷新

                if(currentState != 20){
                    mArrowImage.clearAnimation();
                    mArrowImage.startAnimation(mRotateUpAnimation);
                    mHeaderText.setText(mContext.getString(R.string.release_refresh));
                }
                break;

            case 19:// 加载中

                mHeaderText.setText(mContext.getString(R.string.refreshing));
                break;

            default:
                break;
        }

        // The code is updated only after the switch, so the branches above compare against the
        // previous state.
        currentState = state;
    }

    @Override
    public void initView(Context context) {

        mContentView = LayoutInflater.from(context).inflate(R.layout.refresh_layout,null);
        mHeaderText = (TextView) mContentView.findViewById(R.id.header_tv);
        mProgressBar = (ProgressBar) mContentView.findViewById(R.id.refresh_view_progressbar);
        mArrowImage = (ImageView) mContentView.findViewById(R.id.refresh_view_iv);
        mArrowImage.setImageResource(R.mipmap.tableview_pull_refresh_arrow_down);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);

        addView(mContentView,lp);

        // 下拉刷新逻辑
        mRotateUpAnimation = new RotateAnimation(0, -flipDegrees,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        mRotateUpAnimation.setDuration(180);
        mRotateUpAnimation.setFillAfter(true);
        mRotateDownAnimation = new RotateAnimation(-flipDegrees, 0,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        mRotateDownAnimation.setDuration(180);
        mRotateDownAnimation.setFillAfter(true);
    }
}
