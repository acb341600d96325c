/*
 * Callbacks of one upload: progress, success or failure.
 */
package com.fendanex.network.transfer;

import b.a.a.a.a.k.g;
import b.a.a.a.a.k.h;

public interface UploadListener {
    void onSuccess(g result, h l);

    void onProgress(int progress);

    void onFailure();
}
