/*
 * Confirmation screen for either a one-off top-up or enabling auto-reload, chosen by the
 * auto-reload flag in LocalSettings. onCreateView reads that flag, the account data and status,
 * the saved payment method and the selected top-up amount, then fills the layout in one of two
 * modes. submitPayment is reached from the confirm button or a successful step-up. It disables the
 * button and sends either an EnableAutoReloadRequest or a CheckOutForTopUpRequest, with this
 * fragment as the callback. Success opens a status dialog whose button finishes the activity.
 * Errors re-enable the button and either request a step-up or show the server error.
 */
package app.autoreload.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.util.ActivityNavigator;
import app.api.ResponseCallback;
import c.c.a.a.dialog.MessageDialog;
import c.c.a.a.dialog.MessageDialogListener;
import app.prefs.AppConfig;
import app.prefs.LocalSettings;
import app.ui.base.BaseFragment;
import app.auth.recovery.ResultHandler;

import com.evdetor.sb.farego.activities.AutoReloadActivity;
import com.evdetor.sb.farego.activities.TopUpActivity;
import com.evdetor.sb.farego.models.request.CheckOutForTopUpRequest;
import com.evdetor.sb.farego.models.request.EnableAutoReloadRequest;
import com.evdetor.sb.farego.models.response.AccountDataResponse;
import com.evdetor.sb.farego.models.response.BaseResponse;
import com.evdetor.sb.farego.models.response.CheckOutForTopUpResponse;
import com.evdetor.sb.farego.models.response.EnableAutoReloadResponse;
import com.evdetor.sb.farego.models.response.PaymentMethodDetail;
import com.evdetor.sb.farego.models.response.TopUpAmount;
import com.evdetor.sb.farego.models.response.TravelStatusResponse;
import com.evdetor.sb.farego.models.response.meta.ServerExceptionInfo;
import com.google.gson.Gson;
import com.sb.nfta.prod.R;

public class ConfirmTopUpFragment extends BaseFragment implements ResponseCallback, ResultHandler
{
    public AccountDataResponse accountData;
    /**
     * Overwritten in onCreateView. It selects both the layout mode and which request submitPayment
     * sends.
     */
    public boolean autoReloadEnabled = false;
    public PaymentMethodDetail paymentMethod;
    public TextView topAmountText;
    public TextView methodText;
    /**
     * Parsed from the PREF_TOP_AMOUNT_AMOUNT JSON string, or a new TopUpAmount when none is
     * stored. Its id and amount feed both requests.
     */
    public TopUpAmount topUpAmount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle bundle) {
        this.autoReloadEnabled = LocalSettings.getInstance().isAutoReloadBalance(this.getActivity());
        this.accountData = LocalSettings.getInstance().getAccountData(this.getActivity());
        final View view = inflater.inflate(R.layout.fragment_confirm_payment, container, false);
        view.findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                ConfirmTopUpFragment.this.getFragmentManager().popBackStack();
            }
        });
        view.findViewById(R.id.confirm_payment_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                ConfirmTopUpFragment.this.submitPayment();
            }
        });
        final TravelStatusResponse accountStatus = LocalSettings.getInstance().getAccountStatus(this.getActivity());
        final TextView currentBalanceText = view.findViewById(R.id.confirm_payment_text_current);
        final TextView newBalanceText = view.findViewById(R.id.confirm_payment_text_new_balance);
        final TextView titleText = view.findViewById(R.id.toolbar_confirm_title);
        final TextView addAmountTitle = view.findViewById(R.id.confirmOrderAddAmountTitle);
        final TextView autoReloadNote = view.findViewById(R.id.confirm_payment_auto_reload_note);
        final TextView currentBalanceTitle = view.findViewById(R.id.confirmOrderCurrentBalanceTitle);
        final TextView newBalanceTitle = view.findViewById(R.id.confirmOrderNewBalanceTitle);
        this.topAmountText = view.findViewById(R.id.confirm_payment_text_top_amount);
        this.methodText = view.findViewById(R.id.confirm_payment_text_method);
        this.paymentMethod = LocalSettings.getInstance().getPaymentMethodDetail(this.getActivity());
        // Gson returns null for a null string, so a missing preference falls back to a
        // default-constructed TopUpAmount instead of failing.
        TopUpAmount amount = new Gson().fromJson(LocalSettings.getInstance().getString(this.getActivity(), "PREF_TOP_AMOUNT_AMOUNT"), TopUpAmount.class);
        if (amount == null) {
            amount = new TopUpAmount();
        }
        this.topUpAmount = amount;
        this.topAmountText.setText(this.topUpAmount.getAmount(this.getActivity()));
        // A saved payment method is required in both modes, because it is dereferenced without a
        // check.
        this.methodText.setText(this.paymentMethod.paymentMethodType + " " + this.paymentMethod.maskedCardNumber);
        // Built in both modes, so accountData and its autoReload must be non-null even when
        // auto-reload is off. Only the auto-reload mode displays it.
        final String thresholdText = ActivityNavigator.builderOf(AppConfig.instance.currencySymbol, " ").append(this.accountData.autoReload.getThreshHold()).toString();
        // Auto-reload mode reuses the balance rows: the current-balance row shows the low
        // threshold and the new-balance row shows the reload amount. The add-amount row is hidden
        // and the auto-reload note is shown.
        if (this.autoReloadEnabled) {
            titleText.setText(R.string.confirm_payment_caption_auto_reload);
            addAmountTitle.setVisibility(View.GONE);
            autoReloadNote.setVisibility(View.VISIBLE);
            this.topAmountText.setVisibility(View.GONE);
            currentBalanceTitle.setText(R.string.confirm_payment_low_threshold);
            currentBalanceText.setText(thresholdText);
            newBalanceTitle.setText(R.string.confirm_payment_auto_reload_amount_title);
            newBalanceText.setText(this.topUpAmount.getAmount(this.getActivity()));
        }
        else {
            titleText.setText(R.string.confirm_payment_caption);
            addAmountTitle.setVisibility(View.VISIBLE);
            autoReloadNote.setVisibility(View.GONE);
            this.topAmountText.setVisibility(View.VISIBLE);
            currentBalanceTitle.setText(R.string.confirm_pay_current_balance);
            currentBalanceText.setText(accountStatus.getBalanceValue(this.getActivity()));
            newBalanceTitle.setText(R.string.new_balance_title);
            // One-off mode shows the current balance and the projected balance that
            // TravelStatusResponse derives from topUpAmount.amount.
            newBalanceText.setText(accountStatus.getProjectedBalanceValue(this.getActivity(), this.topUpAmount.amount));
        }
        return view;
    }

    @Override
    public void onError(final ServerExceptionInfo serverExceptionInfo) {
        this.hideProgressDialogDelayed();
        // Re-enables confirm so the user can retry. This relies on the fragment's view still
        // existing.
        this.getView().findViewById(R.id.confirm_payment_button).setEnabled(true);
        // A step-up is requested only on TopUpActivity or AutoReloadActivity hosts, with this
        // fragment as the ResultHandler. On any other host, a login-required error only leaves the
        // button enabled.
        if (serverExceptionInfo.needsToLogin()) {
            if (this.getActivity() instanceof TopUpActivity) {
                ((TopUpActivity)this.getActivity()).requestStepUp(this, null, serverExceptionInfo.expectedResponse, R.string.confirm_payment_stepup_header);
            }
            if (this.getActivity() instanceof AutoReloadActivity) {
                ((AutoReloadActivity)this.getActivity()).requestStepUp(this, null, serverExceptionInfo.expectedResponse, R.string.confirm_payment_stepup_header);
            }
        }
        else {
            this.showServerError(serverExceptionInfo);
            // After showServerError, the button is enabled again through a task posted to the UI
            // thread.
            this.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ConfirmTopUpFragment.this.getView().findViewById(R.id.confirm_payment_button).setEnabled(true);
                }
            });
        }
    }

    @Override
    public void onResponse(final BaseResponse baseResponse) {
        this.getView().findViewById(R.id.confirm_payment_button).setEnabled(true);
    }

    @Override
    public void onResult(final boolean success, final View view, final BaseResponse baseResponse, final int requestCode) {
        // A successful step-up repeats submitPayment with the same mode, amount and payment
        // method.
        if (success) {
            this.submitPayment();
        }
    }

    public void submitPayment() {
        // Disabled before sending so that duplicate requests cannot go out until onError or
        // onResponse re-enables it.
        this.getView().findViewById(R.id.confirm_payment_button).setEnabled(false);
        if (this.autoReloadEnabled) {
            final int id = this.topUpAmount.id;
            final EnableAutoReloadRequest enableAutoReloadRequest = new EnableAutoReloadRequest();
            // The detail id is read again from LocalSettings here, not taken from the
            // paymentMethod field loaded in onCreateView.
            enableAutoReloadRequest.paymentMethodDetailsId = LocalSettings.getInstance().getPaymentMethodDetail(this.getActivity()).paymentDetailId;
            enableAutoReloadRequest.topUpId = id;
            this.showProgressDialog(this.getActivity(), this.getString(R.string.auto_reload_enable));
            this.getApiService().enableAutoReload(this, enableAutoReloadRequest);
        }
        else {
            // One-off checkout sends the top-up id, its amount, and the payment method's detail id
            // and token.
            final CheckOutForTopUpRequest checkOutForTopUpRequest = new CheckOutForTopUpRequest(this.topUpAmount.id, this.topUpAmount.amount, this.paymentMethod.paymentDetailId, this.paymentMethod.paymentToken);
            this.showProgressDialog(this.getActivity(), this.getString(R.string.payment_progress_checkout));
            this.getApiService().checkOutForTopUp(this, checkOutForTopUpRequest);
        }
    }

    @Override
    public <T extends BaseResponse> void onSuccess(final T response) {
        this.hideProgressDialogDelayed();
        // Each response type has its own confirmation message. Both checks run, and any other
        // response type only hides the progress dialog.
        if (response instanceof CheckOutForTopUpResponse) {
            this.showStatusDialog(this.getString(R.string.payment_progress_confirmation));
        }
        if (response instanceof EnableAutoReloadResponse) {
            this.showStatusDialog(this.getString(R.string.payment_progress_autoreload_confirmation));
        }
    }

    public final void showStatusDialog(final String message) {
        // Skipped once the fragment has detached. The button stays disabled while the dialog is
        // up, so a confirmed payment is not submitted again.
        if (this.getActivity() != null) {
            this.getView().findViewById(R.id.confirm_payment_button).setEnabled(false);
            new MessageDialog(this.getActivity(), message, this.getString(R.string.alert_title_notification), "statusNotification", false, new MessageDialogListener() {
                @Override
                public void onButtonClicked(final int buttonResId, final String payload) {
                    // Resets the stored last balance update to 0 before finishing the activity.
                    LocalSettings.getInstance().setLastBalanceUpdate(ConfirmTopUpFragment.this.getActivity(), 0);
                    ConfirmTopUpFragment.this.getActivity().finish();
                }
            }).show();
        }
    }
}
