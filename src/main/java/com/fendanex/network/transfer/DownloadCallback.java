/*
 * Receives a download's saved path or the exception that stopped it.
 */
package com.fendanex.network.transfer;

public interface DownloadCallback {
    void onSuccess(String filePath);

    void onFailure(Exception e);
}
