package app.ui.fragments;

import modules.app.client.core.util.AppLifecycleCallbacks;

/**
 * Leaves the screen on top when back has nothing left to pop in it; leaving the last screen
 * leaves the app.
 */
public class ExitHandler {

    public static void exit() {
        if (AppLifecycleCallbacks.resumedActivity != null) {
            AppLifecycleCallbacks.resumedActivity.finish();
        }
    }
}
