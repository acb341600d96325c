/*
 * Moves bytes both ways over one shared OkHttp client: download GETs a URL and streams the body to
 * a path, and upload PUTs a local file to endpoint/bucket/objectName. Both enqueue their calls, so
 * results arrive on OkHttp's worker threads, and callers must switch threads before touching
 * views.
 */
package com.fendanex.network.transfer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import b.a.a.a.a.k.g;
import b.a.a.a.a.k.h;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Downloads files to local paths and uploads local files to the upload server, both off the main thread.
 */
public class DownloadManager {
    private static DownloadManager instance;
    /**
     * One client for all transfers, sharing its connection pool and threads.
     */
    private final OkHttpClient client = new OkHttpClient();

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    public void download(final String savePath, String url, final DownloadCallback cb) {
        Request request;
        // Request.Builder.url throws IllegalArgumentException on a malformed URL; catching it
        // reports the problem through the callback instead of throwing into the caller.
        try {
            request = new Request.Builder().url(url).build();
        } catch (RuntimeException e) {
            cb.onFailure(e);
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                cb.onFailure(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // Without this check, a 404 or 500 body would be written to disk as if it were
                    // the file.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    File file = new File(savePath);
                    // A bare file name has no parent, hence the null check; mkdirs creates any
                    // missing folders on the way.
                    if (file.getParentFile() != null) {
                        file.getParentFile().mkdirs();
                    }
                    try (InputStream in = response.body().byteStream();
                         FileOutputStream out = new FileOutputStream(file)) {
                        // The copy runs in 1024-byte chunks. read returns the count actually read,
                        // so a last partial chunk of, say, 300 bytes is written at exactly 300.
                        byte[] buffer = new byte[1024];
                        int index;
                        while ((index = in.read(buffer)) != -1) {
                            out.write(buffer, 0, index);
                        }
                    }
                } catch (Exception e) {
                    cb.onFailure(e);
                    return;
                } finally {
                    // finally closes the response on every path, which frees the connection.
                    response.close();
                }
                // Reached only after the streams have closed, so the file is complete when
                // onSuccess sees it.
                cb.onSuccess(savePath);
            }
        });
    }

    public void upload(String filePath, String objectName, String appId, String bucketName, String endpoint,
                       final UploadListener l) {
        // For example, endpoint ".../oss", bucket "ppt" and name "a.pptx" give
        // ".../oss/ppt/a.pptx".
        final String url = endpoint + "/" + bucketName + "/" + objectName;
        Request request;
        try {
            // The file is read when the request is sent, not here.
            RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"), new File(filePath));
            request = new Request.Builder().url(url).put(body).build();
        } catch (RuntimeException e) {
            l.onFailure();
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                l.onFailure();
            }

            @Override
            public void onResponse(Call call, Response response) {
                int code = response.code();
                response.close();
                // Integer division keeps the hundreds digit, so 201 or 204 give 2 and succeed,
                // while 404 gives 4 and fails.
                if (code / 100 != 2) {
                    l.onFailure();
                    return;
                }
                // Progress is reported once, as 100, just before success.
                l.onProgress(100);
                l.onSuccess(new g(url), new h());
            }
        });
    }
}
