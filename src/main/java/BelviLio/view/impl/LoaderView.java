/*
 * Footer for loading more items that turns numeric state codes into a status message and shows or
 * hides a progress bar. initView inflates the footer layout and keeps the text and progress bar
 * references. setState uses those widgets, so it depends on initView having run first.
 */
package BelviLio.view.impl;

import BelviLio.view.base.BaseLoaderView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.wb.erge.mi.R;

public class LoaderView extends BaseLoaderView {

    private View mContentView;
    private TextView mStateText;
    private ProgressBar mProgressBar;

    public LoaderView(Context context) {
        super(context);
    }

    @Override
    public void setState(int state) {
        super.setState(state);
        // Only codes 33 to 36 change the display. Any other code is still passed to the base
        // class, but the text and spinner stay as they were.
        switch (state) {

            case 33:// pull up to load more
                mStateText.setText(mContext.getString(R.string.pull_load_more));
                mProgressBar.setVisibility(View.GONE);
                break;

            // The spinner is visible only for the loading code 35. Every other handled code hides
            // it.
            case 34:// release to load more
                mStateText.setText(mContext.getString(R.string.release_load_more));
                mProgressBar.setVisibility(View.GONE);
                break;

            case 35:// loading
                mStateText.setText(mContext.getString(R.string.loading));
                mProgressBar.setVisibility(View.VISIBLE);
                break;

            case 36:// no more data
                mStateText.setText(mContext.getString(R.string.no_more));
                mProgressBar.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);
        // The layout is inflated with no parent, so the size it declares is not applied. The
        // LinearLayout params below set the width to match the parent and the height to wrap its
        // content.
        mContentView = LayoutInflater.from(context).inflate(R.layout.loader_layout,null);
        mStateText = (TextView) mContentView.findViewById(R.id.loader_state);
        mProgressBar = (ProgressBar) mContentView
                .findViewById(R.id.loader_progressbar);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        addView(mContentView,lp );
    }
}
