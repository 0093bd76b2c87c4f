/*
 * Stand-in for Google's reCAPTCHA client entry point com.google.android.gms.safetynet.SafetyNet
 * (play-services-safetynet cannot be had here). Same API as the real one for the calls the app
 * makes.
 */
package com.google.android.gms.safetynet;

import android.app.Activity;

public final class SafetyNet {

    private SafetyNet() {
    }

    public static SafetyNetClient getClient(Activity activity) {
        return new SafetyNetClient(activity);
    }
}
