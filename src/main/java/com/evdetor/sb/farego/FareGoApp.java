/*
 * Application entry point that sets up shared state before any activity runs. onCreate stores the
 * application context in AppConfig before creating the AppConfig instance, then registers one
 * AppLifecycleCallbacks object for both activity lifecycle and component callbacks. The other
 * overrides only call through to the superclass.
 */
package com.evdetor.sb.farego;

import android.app.Application;
import android.content.res.Configuration;

import app.prefs.AppConfig;
import modules.app.client.core.util.AppLifecycleCallbacks;

public class FareGoApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AppConfig.appContext = getApplicationContext();
        AppConfig.instance = new AppConfig();
        AppLifecycleCallbacks callbacks = new AppLifecycleCallbacks();
        registerActivityLifecycleCallbacks(callbacks);
        registerComponentCallbacks(callbacks);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
