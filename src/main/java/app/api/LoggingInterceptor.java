/*
 * Passes each request on to the next link of the OkHttp chain unchanged and returns that link's
 * response as it is.
 */
package app.api;

import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Response;

import java.io.IOException;

public class LoggingInterceptor implements Interceptor {
  @Override
  public Response intercept(Chain chain) throws IOException {
    chain.request().uri();
    Response response = chain.proceed(chain.request());
    response.toString();
    return response;
  }
}
