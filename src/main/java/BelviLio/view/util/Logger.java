/*
 * Eager singleton whose d method writes each message to Android's debug log under one fixed tag.
 */
package BelviLio.view.util;

import android.util.Log;

/**
 * Debug log of the refresh views, written to Android's log.
 */
public class Logger {

    private static final Logger INSTANCE = new Logger();

    public static Logger getInstance() {
        return INSTANCE;
    }

    public void d(String message) {
        Log.d("BelviLio", message);
    }
}
