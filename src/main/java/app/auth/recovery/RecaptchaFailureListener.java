package app.auth.recovery;

import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnFailureListener;

import app.prefs.AppConfig;
import app.util.AuthUtils;

public class RecaptchaFailureListener implements OnFailureListener {
    public RecaptchaFailureListener(CreateAccountFragment fragment) {

    }

    @Override
    public void onFailure(@NonNull Exception e) {
        if (e instanceof ApiException) {
            // An error occurred when communicating with the
            // reCAPTCHA service. Refer to the status code to
            // handle the error appropriately.
            ApiException apiException = (ApiException) e;
            AuthUtils.showErrorMessage(apiException.getStatusCode());
        } else {
            // A different, unknown type of error occurred.

            Toast.makeText(AppConfig.appContext, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
}
