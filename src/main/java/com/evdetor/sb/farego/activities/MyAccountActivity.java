/*
 * Hosts the account screens in one container, taking the first screen from the ARG_FRAGMENT_TYPE
 * intent extra (default 0) and pushing others on request. createFragment maps an integer key to a
 * newly built fragment. replaceFragment makes that fragment the root of an emptied back stack, and
 * showFragment pushes it on top. The payment methods list opened by showRegPaymentFragment is kept
 * in a field. The PaymentFlowListener callbacks can then push a web payment screen for a url and
 * ask that same list to reload once a method arrives.
 */
package com.evdetor.sb.farego.activities;

import android.os.Bundle;

import app.ui.base.BaseFragment;
import app.account.history.ChangeQuestionFragment;
import app.account.history.EditAccountFragment;
import app.account.history.HistoryFragment;
import app.account.history.MyAccountFragment;
import app.auth.recovery.ConfirmationFragment;
import c.c.a.a.e.changepassword.ChangePasswordFragment;
import app.autoreload.ui.PaymentFlowListener;
import app.autoreload.ui.PaymentMethodListFragment;
import app.autoreload.ui.PaymentWebFragment;
import app.ui.settings.SettingsFragment;
import app.ui.fragments.AuthenticatedActivity;
import app.prefs.FragmentNavigator;

import com.evdetor.sb.farego.models.response.PaymentMethodDetail;
import com.sb.nfta.prod.R;

import java.util.HashMap;
import java.util.Map;

public class MyAccountActivity extends AuthenticatedActivity implements PaymentFlowListener {

    /**
     * Set by showRegPaymentFragment. onPaymentMethodReceived does nothing while it is null.
     */
    public PaymentMethodListFragment paymentMethodsFragment;

    /***********  LIFECYCLE METHODS *************/

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_account);
        int fragmentType = getIntent().getIntExtra("ARG_FRAGMENT_TYPE", 0);
        // Only on a first creation; after a recreation the restored fragments stay, so the
        // starting screen is not added a second time.
        if (savedInstanceState == null) {
            replaceFragment(fragmentType);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /***********  NAVIGATION METHODS *************/

    /**
     * @param fragmentType key of the fragment built by {@link #createFragment(int)}
     */
    public void showFragment(int fragmentType) {
        getNavigator().addFragment(R.id.my_account_fragment_container, createFragment(fragmentType), true);
    }

    /**
     * Opens the payment method list on the back stack and keeps it for onPaymentMethodReceived.
     */
    public void showRegPaymentFragment() {
        paymentMethodsFragment = PaymentMethodListFragment.newInstance(getString(R.string.your_payment_methods), true, false, false, false, false);
        getNavigator().addFragment(R.id.my_account_fragment_container, paymentMethodsFragment, true);
    }

    public final BaseFragment createFragment(int fragmentType) {
        // Every call builds all seven fragments and returns one of them. Key 4, or any key not put
        // here, gives null; for example, createFragment(4) returns null.
        Map<Integer, BaseFragment> map = new HashMap<>();
        map.put(0, new MyAccountFragment());
        map.put(1, new EditAccountFragment());
        map.put(2, new HistoryFragment());
        ChangePasswordFragment changePasswordFragment = new ChangePasswordFragment();
        // Key 3 gets a password screen whose mode is set to InitiatedByUser before it is handed
        // out.
        changePasswordFragment.mode = ChangePasswordFragment.PasswordChangeMode.InitiatedByUser;
        map.put(3, changePasswordFragment);
        map.put(5, new SettingsFragment());
        map.put(6, new ChangeQuestionFragment());
        map.put(7, ConfirmationFragment.newInstance(2));
        return map.get(fragmentType);
    }

    /**
     * Replace method used when navigating from non fragments
     *
     * @param fragmentType key of the fragment built by {@link #createFragment(int)}
     */
    public void replaceFragment(int fragmentType) {
        FragmentNavigator navigator = getNavigator();
        BaseFragment fragment = createFragment(fragmentType);
        // The stack is emptied first and the fragment is then added with a false flag, so it
        // becomes the new root.
        navigator.clearBackStack();
        navigator.addFragment(R.id.my_account_fragment_container, fragment, false);
    }

    @Override
    public void onUrlReceived(String url) {
        // A url from the payment flow opens a web screen, pushed with a true flag in the same
        // container above the current screen.
        PaymentWebFragment paymentDetailFragment = PaymentWebFragment.newInstance(url);
        getNavigator().addFragment(R.id.my_account_fragment_container, paymentDetailFragment, true);
    }

    @Override
    public void finish() {

        super.finish();
    }

    @Override
    public void onPaymentMethodReceived(PaymentMethodDetail paymentMethodDetail) {
        // Reloads the list kept by showRegPaymentFragment; the received detail itself is not used
        // here.
        if (paymentMethodsFragment != null) paymentMethodsFragment.reloadPaymentMethods();
    }
}
