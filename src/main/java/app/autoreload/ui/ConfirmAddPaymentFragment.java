/*
 * Screen that asks the user to confirm adding a payment method. A checkbox decides whether the
 * method is one-time. Confirming builds a GetPaymentMethodURLRequest, stores its one-time flag in
 * preferences and sends it through the API service, with this fragment as the callback. A
 * successful reply passes the returned URL to the host activity when that activity implements
 * PaymentFlowListener. An error that needs login starts a step-up on the AuthenticatedActivity
 * host, and a successful step-up result sends the request again. The back button pops the back
 * stack.
 */
package app.autoreload.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import app.api.ResponseCallback;
import app.ui.fragments.AuthenticatedActivity;
import app.prefs.LocalSettings;
import app.ui.base.BaseFragment;
import app.auth.recovery.ResultHandler;

import com.evdetor.sb.farego.models.request.GetPaymentMethodURLRequest;
import com.evdetor.sb.farego.models.response.BaseResponse;
import com.evdetor.sb.farego.models.response.GetPaymentMethodURLResponse;
import com.evdetor.sb.farego.models.response.meta.ServerExceptionInfo;
import com.sb.nfta.prod.R;

public class ConfirmAddPaymentFragment extends BaseFragment implements ResponseCallback, ResultHandler
{
    @Override
    public void onError(ServerExceptionInfo info) {
        // The callback can arrive after the fragment has left its activity, so it stops there,
        // since the step-up and the toast both need the activity.
        if (getActivity() == null) {
            return;
        }

        hideProgressDialogDelayed();
        // A login-required error starts a step-up with this fragment as the ResultHandler and
        // request code 0. Other errors go to showServerError, and the generic add-payment toast
        // appears only when that returns false.
        if (info.needsToLogin()) {
            ((AuthenticatedActivity) getActivity()).requestStepUp(this,
                null, info.expectedResponse, 0);
        } else if (!showServerError(info)) {
            showToast(getString(R.string.add_payment_method_error));
        }
    }

    public final void submitAddPayment() {
        CheckBox checkBox = getView().findViewById(R.id.confirm_add_payment_checkbox);
        GetPaymentMethodURLRequest urlRequest = new GetPaymentMethodURLRequest();
        // A checked box keeps the method, so oneTime is its inverse: checked gives false and
        // unchecked gives true. The preference below stores this same oneTime value.
        urlRequest.oneTime = !checkBox.isChecked();
        // Persist the one-time flag of this request in the preferences
        SharedPreferences.Editor editor = LocalSettings.getInstance().getEditor(getActivity());
        editor.putBoolean("PREF_REMEMBER_PAYMETHOD", urlRequest.oneTime);
        editor.commit();
        getApiService().getPaymentMethodUrl(this, urlRequest);
    }

    /**
     * Any onResponse call leaves this screen through the host activity's back handling.
     */
    @Override
    public void onResponse(BaseResponse baseResponse) {
        ((AuthenticatedActivity) getActivity()).onBackPressed();
    }

    @Override
    public void onResult(boolean success, View view, BaseResponse baseResponse, int requestCode) {
        if (success) {
            // Only a successful step-up that carries a GetPaymentMethodURLResponse sends the
            // request again; any other successful result is ignored.
            if (baseResponse instanceof GetPaymentMethodURLResponse) {
                submitAddPayment();
            }
        }
        else if (getActivity() == null) {
            return;
        }
        else {
            ((AuthenticatedActivity) getActivity()).onBackPressed();
        }
    }

    @Override
    public <T extends BaseResponse> void onSuccess(T response) {
        if (getActivity() == null) {
            return;
        }
        hideProgressDialogDelayed();
        // Only a GetPaymentMethodURLResponse is handled. The URL is forwarded only when the host
        // implements PaymentFlowListener; otherwise it is dropped.
        if (response instanceof GetPaymentMethodURLResponse) {
            String url = ((GetPaymentMethodURLResponse)response).getUrl();
            if (this.getActivity() instanceof PaymentFlowListener) {
                ((PaymentFlowListener)this.getActivity()).onUrlReceived(url);
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = inflater.inflate(R.layout.fragment_confirm_add_payment, container, false);
        view.findViewById(R.id.back_button).setOnClickListener (new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                ConfirmAddPaymentFragment.this.getFragmentManager().popBackStack();
            }
        });
        view.findViewById(R.id.confirm_add_payment_button).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                ConfirmAddPaymentFragment.this.submitAddPayment();
            }
        });
        return view;
    }
}
