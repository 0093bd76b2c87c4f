/*
 * Shows the payment methods list as the only root screen and serves its PaymentFlowListener
 * callbacks. A url pushes a web payment screen above the list. A received method makes the kept
 * list reload.
 */
package com.evdetor.sb.farego.activities;

import android.os.Bundle;

import app.autoreload.ui.PaymentFlowListener;
import app.autoreload.ui.PaymentMethodListFragment;
import app.autoreload.ui.PaymentWebFragment;
import app.ui.fragments.AuthenticatedActivity;
import app.prefs.FragmentNavigator;

import com.evdetor.sb.farego.models.response.PaymentMethodDetail;
import com.sb.nfta.prod.R;

public class PaymentMethodActivity extends AuthenticatedActivity implements PaymentFlowListener {

    public PaymentMethodListFragment paymentMethodsFragment;

    /***********  Lifecycle Methods ***********/

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_base_container);

        // Built and added on every creation, recreations included, after the stack is cleared. The
        // field therefore always holds the instance just added, so the reload in
        // onPaymentMethodReceived always has a target once onCreate has run.
        paymentMethodsFragment = PaymentMethodListFragment.newInstance(getString(R.string.your_payment_methods), true, false, false, false, false);

        FragmentNavigator fragmentNavigator = getNavigator();
        fragmentNavigator.clearBackStack();
        fragmentNavigator.addFragment(
                R.id.base_fragment_container,
                paymentMethodsFragment,
                false);
    }

    @Override
    public void onUrlReceived(String url) {
        PaymentWebFragment paymentDetailFragment = PaymentWebFragment.newInstance(url);
        // Pushed with a true flag on top of the list, in the same container.
        getNavigator().addFragment(R.id.base_fragment_container, paymentDetailFragment, true);
    }

    @Override
    public void onPaymentMethodReceived(PaymentMethodDetail paymentMethodDetail) {
        if (paymentMethodsFragment != null) paymentMethodsFragment.reloadPaymentMethods();
    }
}
