/*
 * Placeholder Call returned by StubApiService: execute and clone return null, and enqueue and
 * cancel do nothing, so results arrive only through the service's ResponseCallback.
 */
package app.api.stub;

import java.io.IOException;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

/**
 * Stub for a Call
 */
public class StubCall implements Call {
    public StubCall(StubApiService apiService) {
    }

    @Override
    public Response execute() throws IOException {
        return null;
    }

    @Override
    public void enqueue(Callback callback) {

    }

    @Override
    public void cancel() {

    }

    @Override
    public Call clone() {
        return null;
    }
}
