/*
 * Stand-in for com.google.android.gms.safetynet.SafetyNetClient (play-services-safetynet cannot
 * be had here). There is no reCAPTCHA service to ask: the check passes at once, and the token it
 * gives is "recaptcha:" + the site key, which the gateway replacement accepts for that key.
 */
package com.google.android.gms.safetynet;

import android.app.Activity;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class SafetyNetClient {

    public final Activity activity;

    SafetyNetClient(Activity activity) {
        this.activity = activity;
    }

    public Task<SafetyNetApi.RecaptchaTokenResponse> verifyWithRecaptcha(String siteKey) {
        return Tasks.forResult(new SafetyNetApi.RecaptchaTokenResponse("recaptcha:" + siteKey));
    }
}
