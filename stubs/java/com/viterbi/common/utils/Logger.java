/** Stand-in for the maker's base library (not served): debug log. */
package com.viterbi.common.utils;

import android.util.Log;

public class Logger {
    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
