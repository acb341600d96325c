/*
 * Application subclass that stores itself in a static field for global access and, when asked,
 * starts loading the X5 core through QbSdk.
 */
package com.fenvidor.ppt.common;

import android.app.Application;
import android.util.Log;

import com.tencent.smtt.sdk.QbSdk;

public class App extends Application {
    private static App instance;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set in onCreate, so getInstance returns null until the application has been created.
        instance = this;
    }

    /**
     * Loads the document reader core that template previews use.
     */
    public void initTbsCore() {
        QbSdk.initX5Environment(this, new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
            }

            @Override
            public void onViewInitFinished(boolean ok) {
                // ok tells whether the core loaded; it is only logged, and callers get no signal.
                Log.d("App", "tbs core ready: " + ok);
            }
        });
    }
}
