/*
 * Callback for a result with a success flag, anchor view, response and result code, or for a bare
 * response.
 */
package app.auth.recovery;

import android.view.View;

import com.evdetor.sb.farego.models.response.BaseResponse;

public interface ResultHandler {
    void onResult(boolean success, View anchorView, BaseResponse response, int resultCode);
    void onResponse(BaseResponse response);
}
