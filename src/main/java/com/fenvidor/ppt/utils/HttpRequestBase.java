/*
 * Adapts the download manager's callback to the app's listener, which reports progress, success
 * with the saved path, and failure.
 */
package com.fenvidor.ppt.utils;

import com.fendanex.network.transfer.DownloadCallback;
import com.fendanex.network.transfer.DownloadManager;

/**
 * Downloads a template or course file; the listener is called off the main thread.
 */
public class HttpRequestBase {

    public interface DownloadListener {
        void onDownloading(int progress);

        void onDownloadSuccess(String path);

        void onDownloadFailed();
    }

    public static void download(String url, String path, DownloadListener listener) {
        // The manager takes the target path first and the URL second, the reverse of this method's
        // arguments.
        DownloadManager.getInstance().download(path, url, new DownloadCallback() {
            @Override
            public void onSuccess(String filePath) {
                // The only progress value sent is 100, just before success; no intermediate
                // progress is forwarded.
                listener.onDownloading(100);
                listener.onDownloadSuccess(filePath);
            }

            @Override
            public void onFailure(Exception e) {
                // The exception is dropped, so the listener learns only that the download failed.
                listener.onDownloadFailed();
            }
        });
    }
}
