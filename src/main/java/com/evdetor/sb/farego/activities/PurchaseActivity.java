/*
 * Runs a product purchase in one container, with PurchaseFragment as the root.
 * showPaymentMethodPicker pushes the method list. Picking a method saves it in LocalSettings and
 * pushes ConfirmPurchaseFragment, and ARG_STORED_VALUE tells that screen whether stored value was
 * chosen. Adding a new card goes through onUrlReceived, which pushes a web screen, then
 * onCompleted, which removes that screen and pushes ConfirmAddPaymentFragment. Meanwhile
 * onPaymentMethodReceived reloads the kept list.
 */
package com.evdetor.sb.farego.activities;

import android.os.Bundle;

import app.autoreload.ui.ActionCompletedListener;
import app.autoreload.ui.ConfirmAddPaymentFragment;
import app.autoreload.ui.ConfirmPurchaseFragment;
import app.autoreload.ui.PaymentFlowListener;
import app.autoreload.ui.PaymentMethodListFragment;
import app.autoreload.ui.PaymentMethodSelectionListener;
import app.autoreload.ui.PaymentWebFragment;
import app.autoreload.ui.PurchaseFragment;
import app.ui.fragments.AuthenticatedActivity;
import app.prefs.FragmentNavigator;
import app.prefs.LocalSettings;

import com.evdetor.sb.farego.models.response.PaymentMethodDetail;
import com.evdetor.sb.farego.models.response.purchase.ProductsItem;
import com.sb.nfta.prod.R;

public class PurchaseActivity extends AuthenticatedActivity implements PaymentFlowListener, PaymentMethodSelectionListener, ActionCompletedListener {

    /**
     * Set by showPaymentMethodPicker. The reload in onPaymentMethodReceived is skipped while it is
     * null.
     */
    public PaymentMethodListFragment paymentMethodsFragment;
    /**
     * Replaced by a new instance on each onCompleted call, so it holds the latest confirmation
     * screen.
     */
    public ConfirmAddPaymentFragment confirmAddPaymentFragment;
    /**
     * Set by onUrlReceived and left set afterwards; onCompleted removes it only when it is
     * non-null.
     */
    public PaymentWebFragment paymentDetailFragment;
    public ConfirmPurchaseFragment storedValueFragment;

    /***********  Lifecycle Methods ***********/

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_base_container);

        FragmentNavigator fragmentNavigator = getNavigator();
        PurchaseFragment fragment = new PurchaseFragment();

        if (savedInstanceState == null) {
            fragmentNavigator.clearBackStack();
            fragmentNavigator.addFragment(
                    R.id.base_fragment_container,
                    fragment,
                    false);
        }
    }

    /**
     * The product is already saved under PREF_PURCHASE_PRODUCT; the stored-value row shows only
     * when showStoredValue is set.
     */
    public void showPaymentMethodPicker(ProductsItem product, boolean showStoredValue) {
        // The fourth and fifth flags are always opposite. showStoredValue true gives (false,
        // true), and false gives (true, false).
        paymentMethodsFragment = PaymentMethodListFragment.newInstance(getString(R.string.your_payment_methods), true, false, !showStoredValue, showStoredValue, true);
        getNavigator().addFragment(R.id.base_fragment_container, paymentMethodsFragment, true);
    }

    @Override
    public void onPaymentMethodReceived(PaymentMethodDetail paymentMethodDetail) {
        if (paymentMethodsFragment != null) paymentMethodsFragment.reloadPaymentMethods();
    }

    @Override
    public void onPaymentMethodSelected(PaymentMethodDetail paymentMethodDetail, boolean isStoredValue) {
        // The detail is saved first, so it is already stored by the time the confirmation screen
        // is pushed.
        LocalSettings.getInstance().savePaymentMethodDetail(this, paymentMethodDetail);
        this.storedValueFragment = new ConfirmPurchaseFragment();

        Bundle bundle = new Bundle();
        // isStoredValue passes through unchanged; for example, true from the list gives
        // ARG_STORED_VALUE true.
        bundle.putBoolean("ARG_STORED_VALUE", isStoredValue);
        this.storedValueFragment.setArguments(bundle);
        getNavigator().addFragment(R.id.base_fragment_container, this.storedValueFragment, true);
    }

    @Override
    public void onUrlReceived(String url) {
        this.paymentDetailFragment = PaymentWebFragment.newInstance(url);
        getNavigator().addFragment(R.id.base_fragment_container, this.paymentDetailFragment, true);
    }

    @Override
    public void onCompleted() {
        // When no url has arrived yet, the removal is skipped and only the confirmation is pushed.
        if (paymentDetailFragment != null)
            getNavigator().removeFragment(paymentDetailFragment);
        confirmAddPaymentFragment = new ConfirmAddPaymentFragment();
        getNavigator().addFragment(R.id.base_fragment_container, confirmAddPaymentFragment, true);
    }
}
