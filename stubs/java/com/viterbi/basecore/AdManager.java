/** Stand-in for the ad service (not served): shows no ads and runs every ad callback at once. */
package com.viterbi.basecore;

import android.app.Activity;
import android.view.ViewGroup;

public class AdManager {
    private static final AdManager INSTANCE = new AdManager();

    public interface ActionCallback {
        void onAction();
    }

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public void showInterstitial(Activity activity, ActionCallback callback) {
        if (callback != null) {
            callback.onAction();
        }
    }

    public void showBanner(Activity activity, ViewGroup container) {
    }

    public void showNativeAd(Activity activity, ViewGroup container) {
    }

    public void showPageAd(Activity activity, String key) {
    }

    public void loadInterstitial(Activity activity) {
    }

    public void showAd(Activity activity) {
    }
}
