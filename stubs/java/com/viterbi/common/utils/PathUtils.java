/** Stand-in for the maker's base library (not served): app-specific storage folders. */
package com.viterbi.common.utils;

import android.content.Context;

import java.io.File;

public class PathUtils {
    public static String getDirPath(Context context, String dirName) {
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        return new File(base, dirName).getAbsolutePath();
    }
}
