/*
 * Stand-in for com.google.android.gms.safetynet.SafetyNetApi (play-services-safetynet cannot be
 * had here): only the reCAPTCHA answer type the app reads.
 */
package com.google.android.gms.safetynet;

public interface SafetyNetApi {

    class RecaptchaTokenResponse {
        private final String tokenResult;

        public RecaptchaTokenResponse(String tokenResult) {
            this.tokenResult = tokenResult;
        }

        public String getTokenResult() {
            return tokenResult;
        }
    }
}
