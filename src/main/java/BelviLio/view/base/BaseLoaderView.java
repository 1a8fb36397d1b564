/*
 * Base of the loader views that a container drives by state codes: the constructor keeps the
 * context and calls initView, and setState stores each code in mState for subclasses to build on.
 */
package BelviLio.view.base;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * View that a container drives through state codes. The subclasses fill their views in initView,
 * which runs from the constructor, so before any setState.
 */
public abstract class BaseLoaderView extends LinearLayout {

    protected Context mContext;
    protected int mState;

    public BaseLoaderView(Context context) {
        super(context);
        mContext = context;
        // This runs before the subclass's own field initializers, which would then overwrite
        // anything initView put in fields that have initializers.
        initView(context);
    }

    protected void initView(Context context) {
    }

    public void setState(int state) {
        mState = state;
    }
}
