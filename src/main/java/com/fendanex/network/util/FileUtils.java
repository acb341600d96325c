package com.fendanex.network.util;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;

public class FileUtils {

    /** The file in dir named fileName; a name without extension takes the url's extension. */
    public static File getDownloadFile(String dir, String fileName, String url) {
        String name = fileName;
        if (getExtension(name).isEmpty() && url != null) {
            String path = url;
            int q = path.indexOf('?');
            if (q >= 0) {
                path = path.substring(0, q);
            }
            name = name + getExtension(path.substring(path.lastIndexOf('/') + 1));
        }
        return new File(dir, name);
    }

    /** The extension with its dot, e.g. ".pptx"; "" if none. */
    public static String getExtension(String name) {
        if (name == null) {
            return "";
        }
        int dot = name.lastIndexOf('.');
        return dot >= 0 && dot > name.lastIndexOf('/') ? name.substring(dot) : "";
    }

    public static String getSuffixByType(String type) {
        if ("p".equals(type)) {
            return ".pptx";
        } else if ("w".equals(type)) {
            return ".docx";
        } else if ("s".equals(type)) {
            return ".xlsx";
        }
        return "";
    }

    /** Tells the media scanner about a saved file. */
    public static void notifyFileSaved(String path, Context context) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }
}
