package com.libTJ;

import android.util.Log;

/**
 * Stand-in for the statistics SDK, which no registry serves: it only logs each event.
 */
public class DataTJManagerNative {

    public static void event(String name, String value) {
        Log.i("DataTJManagerNative", name + ": " + value);
    }
}
