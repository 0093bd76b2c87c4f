/*
 * Tracks the resumed activity in one static field; every other lifecycle and memory callback is
 * empty.
 */
package modules.app.client.core.util;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * Registered by the Application for activity lifecycle and component events; it keeps the
 * activity on top, which ExitHandler leaves.
 */
public class AppLifecycleCallbacks implements Application.ActivityLifecycleCallbacks, ComponentCallbacks2 {
    /**
     * The last activity to reach onResumed. It stays set while that activity is paused or stopped
     * and is cleared only when that same activity is destroyed, so it can be null between screens.
     */
    public static Activity resumedActivity;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumedActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Compares by identity, so destroying an older activity after a newer one has resumed
        // keeps the newer one.
        if (resumedActivity == activity) {
            resumedActivity = null;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onLowMemory() {
    }

    @Override
    public void onTrimMemory(int level) {
    }
}
