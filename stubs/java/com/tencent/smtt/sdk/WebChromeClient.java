/** Stand-in for the Tencent TBS browser engine (not served): progress callback. */
package com.tencent.smtt.sdk;

public class WebChromeClient {
    public void onProgressChanged(WebView view, int newProgress) {
    }
}
