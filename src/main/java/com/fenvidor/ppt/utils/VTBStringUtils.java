package com.fenvidor.ppt.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.cdjqg.ppt.R;
import com.fendanex.network.model.FileInfo;

import java.util.Locale;

public class VTBStringUtils {

    /**
     * The type code of a path or URL from its extension: "p" for ppt/pptx, "s" for xls/xlsx and
     * "w" for anything else.
     */
    public static String getModelType(String path) {
        String lower = path == null ? "" : path.toLowerCase(Locale.ROOT);
        if (lower.endsWith(".ppt") || lower.endsWith(".pptx")) {
            return "p";
        } else if (lower.endsWith(".xls") || lower.endsWith(".xlsx")) {
            return "s";
        }
        return "w";
    }

    /**
     * Ends the path with the extension of a FileType name (ppt, word or excel). A path that
     * already ends with it, or an unknown type, is returned unchanged.
     */
    public static String getModeEndsWith(String type, String path) {
        String extension;
        if (FileInfo.FileType.ppt.name().equals(type)) {
            extension = ".pptx";
        } else if (FileInfo.FileType.excel.name().equals(type)) {
            extension = ".xlsx";
        } else if (FileInfo.FileType.word.name().equals(type)) {
            extension = ".docx";
        } else {
            extension = "";
        }
        return path.endsWith(extension) ? path : path + extension;
    }

    public static String getFileNameWithType(String type) {
        String fileName;
        if (FileInfo.FileType.excel.name().equals(type)) {
            fileName = "excel_template_with_img";
        } else if (FileInfo.FileType.word.name().equals(type)) {
            fileName = "word_data";
        } else if (FileInfo.FileType.ppt.name().equals(type)) {
            fileName = "ppt_data_with_img";
        } else {
            fileName = "word_data";
        }
        return fileName;
    }

    public static String getPersmissionsPrompt(Context context) {
        return context.getString(R.string.app_name) + "需要存储权限来下载、保存和分享文档，请在设置中开启";
    }

    public static void closeSoftKeyboard(Context context) {
        if (context instanceof Activity) {
            View view = ((Activity) context).getCurrentFocus();
            if (view != null) {
                InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /**
     * A byte count as text, e.g. 512 gives "512B" and 1536 gives "1.5KB".
     */
    public static String generatorFileSizeStrValue(long size) {
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return String.format(Locale.ROOT, "%.1fKB", size / 1024f);
        } else if (size < 1024 * 1024 * 1024) {
            return String.format(Locale.ROOT, "%.1fMB", size / (1024f * 1024));
        }
        return String.format(Locale.ROOT, "%.1fGB", size / (1024f * 1024 * 1024));
    }
}
