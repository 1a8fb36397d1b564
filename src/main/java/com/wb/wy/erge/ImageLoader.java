/*
 * Static entry that returns Glide's request manager for a context, on which callers build their
 * image requests.
 */
package com.wb.wy.erge;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * The app's image-loading entry; it hands on to Glide.
 */
public class ImageLoader {

    public static RequestManager with(Context context) {
        return Glide.with(context);
    }
}
