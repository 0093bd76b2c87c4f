/*
 * Lazily builds one Retrofit instance, shared by all subclasses through a static field, over an
 * OkHttp client with AppConfig timeouts and a Gson converter, then hands out MGInterface proxies
 * from it. The loggingEnabled flag of whichever instance triggers the first build decides logging
 * for the shared client.
 */
package app.api;

import app.prefs.AppConfig;

import com.evdetor.sb.farego.data.MGInterface;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.logging.HttpLoggingInterceptor;

import java.util.concurrent.TimeUnit;

import retrofit.GsonConverterFactory;
import retrofit.Retrofit;

public abstract class ServiceBase {

  public static Retrofit retrofit;
  public boolean loggingEnabled;
  public static LoggingInterceptor loggingInterceptor;

  public MGInterface getService() {
    if (retrofit == null) {
      OkHttpClient client = new OkHttpClient();
      if (loggingEnabled) {
        loggingInterceptor = new LoggingInterceptor();
        client.interceptors().add(loggingInterceptor);
      }
      HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
      // BODY logs headers and bodies; NONE keeps the interceptor in place but silent.
      logging.setLevel(loggingEnabled ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
      client.interceptors().add(logging);

      client.setConnectTimeout(AppConfig.instance.connectTimeOutSec, TimeUnit.SECONDS);   // connect timeout
      client.setReadTimeout(AppConfig.instance.readTimeOutSec, TimeUnit.SECONDS);      // socket timeout
      client.setWriteTimeout(AppConfig.instance.writeTimeOutSec, TimeUnit.SECONDS);

      // The base URL comes from the system property farego.gateway.url, otherwise the default.
      retrofit = new Retrofit.Builder()
          .baseUrl(System.getProperty("farego.gateway.url", "https://fares.transit.example/gateway/"))
          .addConverterFactory(GsonConverterFactory.create())
          .client(client)
          .build();
    }
    // Each call creates a new proxy backed by the cached Retrofit.
    return retrofit.create(MGInterface.class);
  }
}
