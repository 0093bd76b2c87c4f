/*
 * Confirmation screen for buying a product, either from the account's stored value or with a saved
 * payment method. onCreate reads the stored-value flag from the arguments. onCreateView then lays
 * out one of two variants, loading the product, the auto-renew setting, and either the account
 * status or the payment method from LocalSettings. Tapping confirm, or a successful step-up, calls
 * submitPurchase, which disables the button and sends a BuyProductRequest through the API service.
 * Success shows a notification dialog whose dismissal finishes the activity. Errors re-enable the
 * button and then either request a step-up from the host activity or show the server error.
 */
package app.autoreload.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import app.util.ActivityNavigator;
import app.api.ResponseCallback;
import c.c.a.a.dialog.MessageDialog;
import app.prefs.AppConfig;
import app.prefs.LocalSettings;
import app.ui.base.BaseFragment;
import app.auth.recovery.ResultHandler;

import com.evdetor.sb.farego.activities.AutoReloadActivity;
import com.evdetor.sb.farego.activities.PurchaseActivity;
import com.evdetor.sb.farego.activities.TopUpActivity;
import com.evdetor.sb.farego.models.request.BuyProductRequest;
import com.evdetor.sb.farego.models.response.BaseResponse;
import com.evdetor.sb.farego.models.response.BuyProductResponse;
import com.evdetor.sb.farego.models.response.PaymentMethodDetail;
import com.evdetor.sb.farego.models.response.TravelStatusResponse;
import com.evdetor.sb.farego.models.response.meta.ServerExceptionInfo;
import com.evdetor.sb.farego.models.response.purchase.ProductsItem;
import com.sb.nfta.prod.R;

public class ConfirmPurchaseFragment extends BaseFragment implements ResponseCallback, ResultHandler, View.OnClickListener
{
    /**
     * Read from LocalSettings in onCreateView and passed to buyProduct. It is unboxed in onSuccess
     * to pick the confirmation text, so it must be set by then.
     */
    public Boolean autoRenew;
    public TextView chargeInfoTitle;
    public Button confirmButton;
    public TextView currentAmountText;
    public TextView deductionText;
    public TextView methodText;
    public TextView newBalanceText;
    /**
     * Loaded only in the card variant and never in the stored-value one. This is why
     * submitPurchase reads it only when storedValue is false.
     */
    public PaymentMethodDetail paymentMethod;
    public ProductsItem product;
    public TextView productNameText;
    public TextView priceText;
    /**
     * Set from the ARG_STORED_VALUE argument in onCreate. It stays false when there are no
     * arguments or the key is absent.
     */
    public boolean storedValue;
    public Group storedValueGroup;
    public TextView titleText;
    /**
     * Loaded only in the stored-value variant, where its remainValue gives the current balance.
     */
    public TravelStatusResponse travelStatus;

    @Override
    public <T extends BaseResponse> void onSuccess(final T response) {
        this.hideProgressDialogDelayed();
        // Ignores replies that arrive after the fragment has detached, since the dialog and its
        // strings need the activity.
        if (response instanceof BuyProductResponse && this.getActivity() != null) {
            // The button stays disabled while the dialog is shown. Dismissing the dialog finishes
            // the activity through ConfirmPurchaseDismissListener, so the product cannot be bought
            // twice.
            this.confirmButton.setEnabled(false);
            new MessageDialog(this.getActivity(), this.getString(this.autoRenew ? R.string.payment_purchase_product_autorenew_confirmation : R.string.payment_purchase_product_confirmation), this.getString(R.string.alert_title_notification), "statusNotification", false, new ConfirmPurchaseDismissListener(this)).show();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle bundle) {
        final View view = inflater.inflate(R.layout.fragment_confirm_purchase_payment, container, false);
        this.productNameText = view.findViewById(R.id.confirmPurchaseName);
        this.priceText = view.findViewById(R.id.confirmPurchasePrice);
        this.methodText = view.findViewById(R.id.confirm_purchase_payment_text_method);
        this.chargeInfoTitle = view.findViewById(R.id.cardChargeInformationTitle);
        this.confirmButton = view.findViewById(R.id.confirm_purchase_payment_button);
        this.storedValueGroup = view.findViewById(R.id.storedValueGroup);
        this.currentAmountText = view.findViewById(R.id.currentAmountPrice);
        this.deductionText = view.findViewById(R.id.deductionAmountPrice);
        this.newBalanceText = view.findViewById(R.id.newBalancePrice);
        this.titleText = view.findViewById(R.id.toolbar_confirm_purchase_title);
        view.findViewById(R.id.back_button).setOnClickListener(this);
        this.confirmButton.setOnClickListener(this);
        // Read here and used for the card-variant title below and for the request in
        // submitPurchase.
        this.autoRenew = LocalSettings.getInstance().isAutoRenewBalance(this.getActivity());
        if (this.storedValue) {
            // Paid from the stored value: show current balance, deduction and new balance
            this.titleText.setText(R.string.confirm_payment_caption);
            this.chargeInfoTitle.setVisibility(View.GONE);
            this.methodText.setVisibility(View.GONE);
            this.storedValueGroup.setVisibility(View.VISIBLE);
            final String currencySymbol = AppConfig.instance.currencySymbol;
            // The product and account status must already be stored before this screen opens,
            // because both are dereferenced without null checks.
            this.product = LocalSettings.getInstance().getPurchaseProduct(this.getActivity());
            this.travelStatus = LocalSettings.getInstance().getAccountStatus(this.getActivity());
            // Amounts are held in hundredths: a package amount of 250 gives 2.5, which
            // currencyFormat then renders. The replace call turns any comma into a dot.
            final double amount = this.product.getPackageAmount().getAmount() / 100.0;
            final String formattedPrice = String.format(AppConfig.instance.currencyFormat, Double.valueOf(amount)).replace(',', '.');
            // Uses the localization entry at index 1 when it is non-null, and otherwise the
            // product's plain name.
            if (this.product.getLocalization().get(1) != null) {
                this.productNameText.setText(this.product.getLocalization().get(1).getText());
            }
            else {
                this.productNameText.setText(this.product.getName());
            }
            this.priceText.setText(currencySymbol + " " + formattedPrice);
            final int remainValue = this.travelStatus.remainValue;
            // The new balance is computed in hundredths and then scaled: remainValue 1000 and a
            // package amount of 250 give (1000 - 250) / 100.0 = 7.5.
            final double newBalance = (remainValue - this.product.getPackageAmount().getAmount()) / 100.0;
            // The current balance uses the same formatting as the price, with the currency symbol
            // in front.
            this.currentAmountText.setText(ActivityNavigator.builderOf(currencySymbol, " ").append(String.format(AppConfig.instance.currencyFormat, Double.valueOf(remainValue / 100.0)).replace(',', '.')).toString());
            this.deductionText.setText(currencySymbol + " " + formattedPrice);
            this.newBalanceText.setText(ActivityNavigator.builderOf(currencySymbol, " ").append(String.format(AppConfig.instance.currencyFormat, Double.valueOf(newBalance)).replace(',', '.')).toString());
        }
        else {
            // Card variant: with auto-renew it shows the purchase caption and the card-charge
            // information title; without it, it shows the plain payment caption and hides that
            // title.
            if (this.autoRenew) {
                this.titleText.setText(R.string.confirm_purchase_payment_caption);
                this.chargeInfoTitle.setVisibility(View.VISIBLE);
            }
            else {
                this.titleText.setText(R.string.confirm_payment_caption);
                this.chargeInfoTitle.setVisibility(View.GONE);
            }
            this.storedValueGroup.setVisibility(View.GONE);
            this.methodText.setVisibility(View.VISIBLE);
            final String currencySymbol = AppConfig.instance.currencySymbol;
            this.paymentMethod = LocalSettings.getInstance().getPaymentMethodDetail(this.getActivity());
            this.product = LocalSettings.getInstance().getPurchaseProduct(this.getActivity());
            final double amount = this.product.getPackageAmount().getAmount() / 100.0;
            final String formattedPrice = String.format(AppConfig.instance.currencyFormat, Double.valueOf(amount)).replace(',', '.');
            if (this.product.getLocalization().get(1) != null) {
                this.productNameText.setText(this.product.getLocalization().get(1).getText());
            }
            else {
                this.productNameText.setText(this.product.getName());
            }
            this.priceText.setText(currencySymbol + " " + formattedPrice);
            // Shows the method type, a space, then the masked card number.
            this.methodText.setText(this.paymentMethod.paymentMethodType + " " + this.paymentMethod.maskedCardNumber);
        }
        return view;
    }

    @Override
    public void onError(final ServerExceptionInfo serverExceptionInfo) {
        this.hideProgressDialogDelayed();
        this.confirmButton.setEnabled(true);
        // For a login-required error, the step-up is requested on whichever of the three host
        // activity types matches. It passes this fragment as the ResultHandler and the
        // confirm-payment step-up header. Each check is separate, and a host of any other type
        // gets no step-up.
        if (serverExceptionInfo.needsToLogin()) {
            if (this.getActivity() instanceof PurchaseActivity) {
                ((PurchaseActivity)this.getActivity()).requestStepUp(this, null, serverExceptionInfo.expectedResponse, R.string.confirm_payment_stepup_header);
            }
            if (this.getActivity() instanceof TopUpActivity) {
                ((TopUpActivity)this.getActivity()).requestStepUp(this, null, serverExceptionInfo.expectedResponse, R.string.confirm_payment_stepup_header);
            }
            if (this.getActivity() instanceof AutoReloadActivity) {
                ((AutoReloadActivity)this.getActivity()).requestStepUp(this, null, serverExceptionInfo.expectedResponse, R.string.confirm_payment_stepup_header);
            }
        }
        else {
            this.showServerError(serverExceptionInfo);
            this.confirmButton.setEnabled(true);
        }
    }

    @Override
    public void onResponse(final BaseResponse baseResponse) {
        this.confirmButton.setEnabled(true);
    }

    @Override
    public void onResult(final boolean success, final View view, final BaseResponse baseResponse, final int requestCode) {
        // A successful step-up retries the purchase with the same product and payment data. A
        // failure does nothing here, so the button stays enabled as onError left it.
        if (success) {
            this.submitPurchase();
        }
    }

    @Override
    public void onClick(final View view) {
        // Shared click handler: the back button pops the back stack, and the confirm button
        // submits the purchase.
        if (view.getId() == R.id.back_button) {
            this.getFragmentManager().popBackStack();
        }
        else if (view.getId() == R.id.confirm_purchase_payment_button) {
            this.submitPurchase();
        }
    }

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        // Read here because onCreate runs before onCreateView, which branches on storedValue.
        final Bundle arguments = this.getArguments();
        if (arguments != null) {
            this.storedValue = arguments.getBoolean("ARG_STORED_VALUE");
        }
    }

    public final void submitPurchase() {
        // Disabled before the request so that repeated taps cannot send duplicate purchases.
        // onError and onResponse re-enable it.
        this.confirmButton.setEnabled(false);
        final BuyProductRequest buyProductRequest = new BuyProductRequest();
        buyProductRequest.product = this.product;
        // Card details are attached only for card purchases. For stored-value purchases
        // paymentMethod was never loaded, and the svPayment flag is sent instead.
        if (!this.storedValue) {
            buyProductRequest.paymentMethodDetailsId = this.paymentMethod.paymentDetailId;
            buyProductRequest.paymentToken = this.paymentMethod.paymentToken;
        }
        buyProductRequest.svPayment = this.storedValue;
        this.showProgressDialog(this.getActivity(), this.getString(R.string.payment_progress_checkout));
        // autoRenew is passed to buyProduct separately from the request object.
        this.getApiService().buyProduct(this, buyProductRequest, this.autoRenew);
    }
}
