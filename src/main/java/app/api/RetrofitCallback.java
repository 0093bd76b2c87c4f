/*
 * Adapts one Retrofit call's outcome to the app's ResponseCallback: a successful reply goes to the
 * ApiClient's processResponse with the Authorization header stored on the parsed body, and every
 * failure goes to ApiClient.handleErrorResponse. Failures take one of three paths: a listed HTTP
 * status mapped to a fixed code, an error body parsed as BaseResponse, or a null parsed response
 * when parsing fails or no reply arrived. Each instance holds one callback and one default
 * response.
 */
package app.api;

import com.evdetor.sb.farego.models.response.BaseResponse;

import java.lang.annotation.Annotation;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * Turns a Retrofit result into a ResponseCallback result. Every path ends in ApiClient.handleErrorResponse
 * or processResponse, and defaultResponse is the fallback object.
 */
public class RetrofitCallback<T extends BaseResponse> implements Callback<T> {

    public final ResponseCallback callback;
    public final ApiClient service;
    /**
     * Passed to every handleErrorResponse call, and stands in for the body when a reply arrives
     * without one.
     */
    public final BaseResponse defaultResponse;

    public RetrofitCallback(ApiClient service, BaseResponse basicResponse, ResponseCallback callback) {
        this.service = service;
        this.defaultResponse = basicResponse;
        this.callback = callback;
    }


    @Override
    public void onResponse(Response response, Retrofit retrofit) {
        this.defaultResponse.getClass().toString();

        // Retrofit leaves the body null on a non-successful status, so on those paths this stays
        // null.
        BaseResponse basicResponse = (BaseResponse) response.body();
        if(response.raw() != null){
            response.raw().code();
        }
        // For 401, 403, 404, 500 and 503, handleErrorResponse is called once with a fixed code and the
        // body is not parsed. 404 and 500 both map to "0500".
        if (!response.isSuccess() && response.errorBody() != null) {
            // try to parse the errorBody
            if(response.raw() != null) {
                response.raw().code();

                if (response.raw().code() == 401)
                    ApiClient.handleErrorResponse(this.service, response, new BaseResponse("0400"), this.callback, this.defaultResponse);

                else if (response.raw().code() == 403)
                    ApiClient.handleErrorResponse(this.service, response, new BaseResponse("0401"), this.callback, this.defaultResponse);

                else if (response.raw().code() == 404)
                    ApiClient.handleErrorResponse(this.service, response, new BaseResponse("0500"), this.callback, this.defaultResponse);

                else if (response.raw().code() == 500)
                    ApiClient.handleErrorResponse(this.service, response, new BaseResponse("0500"), this.callback, this.defaultResponse);

                else if (response.raw().code() == 503)
                    ApiClient.handleErrorResponse(this.service, response, new BaseResponse("0503"), this.callback, this.defaultResponse);

                // Returning here keeps the mapped statuses from also reaching the error-body
                // parser below, which would call handleErrorResponse a second time; other
                // statuses, such as 400, fall through to parsing.
                if (response.raw().code() == 401 || response.raw().code() == 403 || response.raw().code() == 404 || response.raw().code() == 500 || response.raw().code() == 503)
                    return;
            }
            try {
                // Also reached when raw() is null, because the status checks above are then
                // skipped.
                BaseResponse errorResponse = (BaseResponse) retrofit.responseConverter(BaseResponse.class, new Annotation[0]).convert(response.errorBody());
                ApiClient.handleErrorResponse(this.service, response, errorResponse, this.callback, this.defaultResponse);
            } catch (Exception ex) {
                final String message = "exception for " + this.defaultResponse.getClass().toString() + " =" + ex ;
                // An error body the converter cannot read ends here, with a null parsed response,
                // so the handler only has the raw response and the default.
                ApiClient.handleErrorResponse(this.service, response, null, this.callback, this.defaultResponse);

            }
        } else {
            if(response.headers() == null){
                RetrofitCallback.class.toString();
            }

            // Reached on success or on a failure with no error body; either way a missing body
            // falls back to defaultResponse, so the handlers never get null.
            if (basicResponse == null) {
                basicResponse = this.defaultResponse;
            }
            // A status of 400 or above with no error body, such as an empty 400, still goes to the
            // error handler, carrying the default response when the body was missing.
            if (response.code() >= 400) {
                ApiClient.handleErrorResponse(this.service, response, basicResponse, this.callback, this.defaultResponse);
            } else {
                // Copied on every successful reply and null when the header is absent; when the
                // body was missing, it is written onto the shared defaultResponse.
                basicResponse.loginToken = response.headers().get("Authorization");
                this.service.processResponse(response, basicResponse, this.callback);
            }
        }

    }

    @Override
    public void onFailure(Throwable t) {
        // Called when no HTTP reply exists, such as on a network error, so both the response and
        // the parsed body are null.
        ApiClient.handleErrorResponse(this.service, null, null, this.callback, this.defaultResponse);
    }

}
