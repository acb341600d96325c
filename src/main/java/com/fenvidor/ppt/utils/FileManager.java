/*
 * Process-wide singleton that holds the application context and the download directory path, with
 * static helpers for copying files and measuring sizes. getInstance creates the single instance
 * using double-checked locking. The download path starts empty, is filled in by
 * createExternalWpsDownloadPath, and initWpsInfo calls that once and passes the result to
 * RetrofitClient's config. A free-use count is stored as decimal text in a file inside a hidden
 * directory on external storage, read by getFreeCount and rewritten by setFreeCount. The
 * stream-based methods catch their exceptions and print them instead of throwing.
 */
package com.fenvidor.ppt.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.blankj.utilcode.util.StringUtils;
import com.viterbi.common.utils.PathUtils;
import com.fendanex.network.client.RetrofitClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileManager {

    private String TAG = FileManager.class.getSimpleName();

    /**
     * volatile so the unsynchronized first check in getInstance sees a fully constructed instance.
     */
    private static volatile FileManager instance;

    private Context context;

    /**
     * Empty until createExternalWpsDownloadPath succeeds; when set, it always ends with a
     * separator, so callers append a file name directly.
     */
    private String wps_down_load_path = "";

    /**
     * The first caller's context decides; later contexts are ignored. Only the application context
     * is kept, so no activity is retained.
     */
    public static FileManager getInstance(Context context) {
        if (instance == null) {
            synchronized (FileManager.class) {
                if (instance == null) {
                    instance = new FileManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private FileManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * /data/data/{包名}/files/myljb
     */
    public File dbDir() {
        // The directory is created on any call that finds it missing, so callers can use the
        // returned path directly.
        File file = new File(context.getFilesDir(), "myljb");
        if (!file.exists() || !file.isDirectory()) {
            file.mkdirs();
        }
        return file;
    }

    public File getDB() {
        return new File(dbDir(), "wpsFileInfo.db");
    }

    public File headerDir() {
        return context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
    }

    /**
     * /storage/emulated/0/.{包名}
     */
    public File hideDir() {
        // The leading dot in the folder name hides the folder from most file listings; the folder
        // is created on demand like dbDir.
        File file = new File(Environment.getExternalStorageDirectory(), ".com.cdjqg.ppt");
        if (!file.exists() || !file.isDirectory()) {
            file.mkdirs();
        }
        return file;
    }

    public String getMuBanDir() {
        return "";
    }

    /**
     * Reads the whole file as text and parses it, e.g. content "3" returns 3. A missing file,
     * empty content or non-numeric text all land in the catch and return 0.
     */
    public int getFreeCount() {
        InputStream inputStream = null;
        try {
            File file = new File(hideDir(), "com.cdjqg.ppt");
            inputStream = new FileInputStream(file);
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            inputStream.close();
            return Integer.parseInt(new String(buffer));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return 0;
    }

    public void setFreeCount(int count) {
        OutputStream outputStream = null;
        try {
            File file = new File(hideDir(), "com.cdjqg.ppt");
            // Deleting and recreating the file empties it before the new value is written; for
            // example, count 12 is stored as the two characters "12".
            if (file.exists() && file.isFile()) {
                file.delete();
            }
            if (!file.exists() || !file.isFile()) {
                file.createNewFile();
            }
            outputStream = new FileOutputStream(file);
            outputStream.write((count + "").getBytes());
            outputStream.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Copies an asset file or asset folder tree. If list() returns entries, src is a folder, and
     * each entry is copied recursively into a subfolder named after src's last segment. For
     * example, src "a/b" holding "c" with des "/x" writes "/x/b/c", while a plain asset file
     * "a/b.txt" lands at "/x/b.txt". des is created as a directory first in both cases.
     */
    public static void copyFile(Context context, String src, String des) {
        InputStream in = null;
        FileOutputStream out = null;
        try {
            File file = new File(des);
            if (!file.exists() || !file.isDirectory()) {//不是文件夹就创建
                file.mkdirs();//创建文件夹
            }

            String[] filenames = src.split("/");
            String fileName = filenames[filenames.length - 1];

            String[] fileNames = context.getAssets().list(src);
            if ((fileNames != null) && (fileNames.length != 0)) {//是文件夹
                //递归一直进行拷贝
                for (String f : fileNames) {
                    copyFile(context, src + "/" + f, des + "/" + fileName);
                }
            } else {
                //如果是文件，就执行文件拷贝的代码部分
                File file2 = new File(file, fileName);
                out = new FileOutputStream(file2);
                in = context.getAssets().open(src);
                //定义缓冲区
                byte[] buffer = new byte[1024];
                //定义长度
                int index = 0;
                while ((index = in.read(buffer)) != -1) {
                    out.write(buffer, 0, index);
                }
                out.flush();
                out.close();
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Overwrites destFile with the bytes of source in 1024-byte chunks; the destination's parent
     * directory must already exist, otherwise opening it fails into the catch.
     */
    public static void copyFile(File source, String destFile) {

        FileOutputStream out = null;
        FileInputStream in = null;
        try {
            out = new FileOutputStream(destFile);
            in = new FileInputStream(source);

            //定义缓冲区
            byte[] buffer = new byte[1024];
            //定义长度
            int index;
            while ((index = in.read(buffer)) != -1) {
                out.write(buffer, 0, index);
            }
            out.flush();
            out.close();

            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sums sizes recursively: a file gives its length, and a directory gives the total of
     * everything beneath it. A path that is neither, such as a missing one, gives 0. For example,
     * a folder with a 100-byte file and a subfolder holding 50 bytes gives 150.
     */
    public static long getFileSize(File file) {
        Log.d("FileManager", "getFileSize file:" + file.getAbsolutePath());
        long count = 0l;
        if (file.isFile()) {
            count = file.length();
        } else if (file.isDirectory()) {//目录情况下，返回目录下的所有文件的大小之和
            //如果目录下还是文件夹，递归计算其大小
            File[] files = file.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    if (files[i].isDirectory()) {
                        long subSize = getFileSize(files[i]);
                        count += subSize;
                    } else {
                        count += files[i].length();
                    }
                }
            }
        }
        return count;
    }

    /**
     * Records the path, with a trailing separator, only when the directory already exists or was
     * just created. If mkdirs fails, the field keeps its old value and false is returned.
     */
    public boolean createExternalWpsDownloadPath() {
        String path = PathUtils.getDirPath(context, "vtb_download");
        path = path + File.separator;
        File file = new File(path);
        if (!file.exists()) {
            boolean success = file.mkdirs();
            Log.d(TAG, " ============ getPath create path:" + path + " status:" + success);
            if (success) {
                wps_down_load_path = path;
            }
            return success;
        }
        Log.d(TAG, " ============ getPath create path:" + path);
        wps_down_load_path = path;
        return true;
    }

    /**
     * Returns true when the path already exists, even if it is a file; otherwise it returns the
     * result of mkdirs.
     */
    public boolean createFilePathWith(String filePath) {
        File file = new File(filePath);
        boolean result = true;
        if (!file.exists()) {
            return file.mkdirs();
        }
        return result;
    }

    public String getWps_down_load_path() {
        return wps_down_load_path;
    }


    /**
     * Acts only while the path is still empty, so calls after a successful setup do nothing. If
     * creation fails, the config receives the empty path and the next call tries again.
     */
    public void initWpsInfo(Context context) {
        if (StringUtils.isEmpty(getWps_down_load_path())) {
            FileManager.getInstance(context).createExternalWpsDownloadPath();
            RetrofitClient.getConfig().setDownloadPath(FileManager.getInstance(context).getWps_down_load_path());
        }
    }
}
