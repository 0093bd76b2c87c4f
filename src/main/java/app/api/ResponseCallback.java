package app.api;

import com.evdetor.sb.farego.models.response.BaseResponse;
import com.evdetor.sb.farego.models.response.meta.ServerExceptionInfo;

/**
 * When ApiClient.handleErrorResponse builds the ServerExceptionInfo, its response is never null.
 */
public interface ResponseCallback {

  /**
   * Called when the Call receives a successful response
   *
   * @param responseData pojo class result
   */
  <T extends BaseResponse> void onSuccess(T responseData);


  /**
   * Called when the Call receives an unsuccessful response
   *
   * @param serverExceptionInfo containing server response
   */
  void onError(ServerExceptionInfo serverExceptionInfo);
}
