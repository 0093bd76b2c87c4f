/*
 * Runs a balance top-up in one container, with TopUpAmountFragment as the root and
 * ARG_COMES_FROM_AUTORELOAD set to false. showPaymentMethodPicker pushes the method list, and
 * selecting a method saves it in LocalSettings and pushes ConfirmTopUpFragment. Adding a card goes
 * through onUrlReceived, which pushes a web screen, then onCompleted, which removes that screen
 * and pushes ConfirmAddPaymentFragment. onPaymentMethodReceived reloads the kept list.
 */
package com.evdetor.sb.farego.activities;

import android.os.Bundle;

import app.autoreload.ui.ActionCompletedListener;
import app.autoreload.ui.ConfirmAddPaymentFragment;
import app.autoreload.ui.ConfirmTopUpFragment;
import app.autoreload.ui.PaymentFlowListener;
import app.autoreload.ui.PaymentMethodListFragment;
import app.autoreload.ui.PaymentMethodSelectionListener;
import app.autoreload.ui.PaymentWebFragment;
import app.autoreload.ui.TopUpAmountFragment;
import app.ui.fragments.AuthenticatedActivity;
import app.prefs.FragmentNavigator;
import app.prefs.LocalSettings;

import com.evdetor.sb.farego.models.response.PaymentMethodDetail;
import com.evdetor.sb.farego.models.response.TopUpAmount;
import com.sb.nfta.prod.R;

public class TopUpActivity extends AuthenticatedActivity implements PaymentFlowListener, PaymentMethodSelectionListener, ActionCompletedListener {

    /**
     * Rebuilt on every creation, so after a recreation it refers to a new instance that was not
     * added.
     */
    public TopUpAmountFragment topUpAmountFragment;
    /**
     * Set by showPaymentMethodPicker. The reload in onPaymentMethodReceived is skipped while it is
     * null.
     */
    public PaymentMethodListFragment paymentMethodsFragment;
    public ConfirmTopUpFragment confirmTopUpFragment;
    public ConfirmAddPaymentFragment newCardFragment;
    /**
     * Set by onUrlReceived and left set afterwards; onCompleted removes it when it is non-null.
     */
    public PaymentWebFragment paymentWebFragment;

    /***********  Lifecycle Methods ***********/

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_base_container);

        // The arguments are set while the fragment is still unattached, before any add.
        topUpAmountFragment = new TopUpAmountFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("ARG_COMES_FROM_AUTORELOAD", false);
        topUpAmountFragment.setArguments(bundle);

        FragmentNavigator fragmentNavigator = getNavigator();
        // Runs on a first creation only; a recreation keeps the restored screens. The stack is
        // popped and the amount screen becomes the root with a false flag.
        if (savedInstanceState == null) {
            fragmentNavigator.clearBackStack();
            fragmentNavigator.addFragment(
                    R.id.base_fragment_container,
                    topUpAmountFragment,
                    false);
        }
    }


    @Override
    public void onPaymentMethodSelected(PaymentMethodDetail paymentMethodDetail, boolean isStoredValue) {
        // isStoredValue is not used here, and the confirmation screen gets no arguments, unlike
        // the purchase flow.
        LocalSettings.getInstance().savePaymentMethodDetail(this, paymentMethodDetail);
        confirmTopUpFragment = new ConfirmTopUpFragment();
        getNavigator().addFragment(R.id.base_fragment_container, confirmTopUpFragment, true);
    }

    @Override
    public void onUrlReceived(String url) {
        paymentWebFragment = PaymentWebFragment.newInstance(url);
        getNavigator().addFragment(R.id.base_fragment_container, paymentWebFragment, true);
    }

    /**
     * The amount is already saved under PREF_TOP_AMOUNT_AMOUNT.
     */
    public void showPaymentMethodPicker(TopUpAmount amount) {
        // These are the same flags as the plain list in PaymentMethodActivity, except the last
        // one, which is true as in the purchase picker.
        paymentMethodsFragment = PaymentMethodListFragment.newInstance(getString(R.string.your_payment_methods), true, false, false, false, true);
        getNavigator().addFragment(R.id.base_fragment_container, paymentMethodsFragment, true);
    }

    @Override
    public void onPaymentMethodReceived(PaymentMethodDetail paymentMethodDetail) {
        if (paymentMethodsFragment != null)
            paymentMethodsFragment.reloadPaymentMethods();
    }

    @Override
    public void onCompleted() {
        // When no url has arrived yet, this is skipped and only the confirmation is pushed.
        if (paymentWebFragment != null)
            getNavigator().removeFragment(paymentWebFragment);
        newCardFragment = new ConfirmAddPaymentFragment();
        getNavigator().addFragment(R.id.base_fragment_container, newCardFragment, true);
    }
}
