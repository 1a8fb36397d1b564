/*
 * Adds onPull, a no-op hook that headers override to follow the pull, given the content height
 * pulled so far and the header height.
 */
package BelviLio.view.base;

import android.content.Context;

/**
 * Header that a pull-to-refresh container drives: like the load-more footer it takes states
 * through setState, and it also follows the pull through onPull.
 */
public abstract class BaseRefreshView extends BaseLoaderView {

    public BaseRefreshView(Context context) {
        super(context);
    }

    public void onPull(int mContentHeight, int mHeaderHeight) {
    }
}
