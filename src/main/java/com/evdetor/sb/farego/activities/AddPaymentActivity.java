/*
 * Screen that asks the server for a payment-method page and shows it in a web fragment. onCreate
 * sends a request with oneTime false and passes the activity itself as the callback, through
 * either the stub service or the real API client as the feature flag selects. onSuccess then adds
 * the page, and onError shows the error.
 */
package com.evdetor.sb.farego.activities;

import android.os.Bundle;

import app.constants.FeatureFlags;
import app.api.ApiClient;
import app.api.ResponseCallback;
import app.api.stub.StubApiService;
import app.autoreload.ui.PaymentWebFragment;
import app.ui.fragments.AuthenticatedActivity;

import com.evdetor.sb.farego.models.request.GetPaymentMethodURLRequest;
import com.evdetor.sb.farego.models.response.BaseResponse;
import com.evdetor.sb.farego.models.response.GetPaymentMethodURLResponse;
import com.evdetor.sb.farego.models.response.meta.ServerExceptionInfo;
import com.sb.nfta.prod.R;

public class AddPaymentActivity extends AuthenticatedActivity implements ResponseCallback {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_container);
        GetPaymentMethodURLRequest request = new GetPaymentMethodURLRequest();
        request.oneTime = false;
        (FeatureFlags.ON.booleanValue() ? StubApiService.getInstance(this) : ApiClient.getInstance(this)).getPaymentMethodUrl(this, request);
    }

    @Override
    public <T extends BaseResponse> void onSuccess(T response) {
        String url = null;
        // Only a GetPaymentMethodURLResponse adds a fragment; any other response type leaves the
        // container empty.
        if (response instanceof GetPaymentMethodURLResponse) {
            url = ((GetPaymentMethodURLResponse) response).getUrl();
            getNavigator().addFragment(R.id.base_fragment_container, PaymentWebFragment.newInstance(url), false);
        }
    }

    @Override
    public void onError(ServerExceptionInfo error) {
        showError(error);
    }
}
