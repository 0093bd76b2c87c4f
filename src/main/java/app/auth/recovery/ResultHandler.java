package app.auth.recovery;

import android.view.View;

import com.evdetor.sb.farego.models.response.BaseResponse;

public interface ResultHandler {
    void onResult(boolean dialogWasCanceled, View dialogView, BaseResponse response, int buttonClicked);
    void onResponse(BaseResponse response);
}
