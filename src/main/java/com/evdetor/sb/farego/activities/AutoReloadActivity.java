/*
 * Hosts the auto-reload flow in one container, swapping fragments as the user moves from settings
 * to payment method choice, confirmation and a payment web page. The settings screen is the root
 * and is rebuilt after clearing the back stack, while the other screens are added with true as the
 * last argument. Each fragment it shows is kept in a field so later callbacks can reach it, such
 * as reloading the picker when a payment method arrives.
 */
package com.evdetor.sb.farego.activities;

import android.os.Bundle;

import app.settings.autoreload.AutoReloadSettingsFragment;
import app.settings.autoreload.Refreshable;
import app.autoreload.ui.ConfirmPurchaseFragment;
import app.autoreload.ui.ConfirmTopUpFragment;
import app.autoreload.ui.PaymentFlowListener;
import app.autoreload.ui.PaymentMethodListFragment;
import app.autoreload.ui.PaymentWebFragment;
import app.autoreload.ui.PurchaseFragment;
import app.autoreload.ui.TopUpAmountFragment;
import app.ui.fragments.AuthenticatedActivity;
import app.prefs.FragmentNavigator;
import app.prefs.LocalSettings;
import c.c.a.a.dialog.MessageDialog;
import c.c.a.a.dialog.MessageDialogListener;

import com.evdetor.sb.farego.models.response.PaymentMethodDetail;
import com.sb.nfta.prod.R;

public class AutoReloadActivity extends AuthenticatedActivity implements PaymentFlowListener, Refreshable {
    public AutoReloadSettingsFragment settingsFragment;
    public PurchaseFragment purchaseFragment;
    public TopUpAmountFragment topUpAmountFragment;
    public PaymentMethodListFragment pickerFragment;
    public PaymentWebFragment contentFragment;
    public ConfirmTopUpFragment confirmTopUpFragment;
    public ConfirmPurchaseFragment storedValueFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_container);
        showAutoReloadFragment(true);
    }

    /**
     * Builds a fresh settings fragment on each call and passes refresh in ARG_REFRESH; onCreate
     * and the refresh dialog both pass true.
     */
    public void showAutoReloadFragment(boolean refresh) {
        this.settingsFragment = new AutoReloadSettingsFragment();
        Bundle args = new Bundle();
        args.putBoolean("ARG_REFRESH", refresh);
        this.settingsFragment.setArguments(args);
        FragmentNavigator navigator = getNavigator();
        // clearBackStack runs before the add, as in the other activities that place a root screen
        // with addFragment(..., false).
        navigator.clearBackStack();
        navigator.addFragment(R.id.base_fragment_container, this.settingsFragment, false);
    }

    /**
     * The picker gets a fixed prompt text and the three flags in the order given, placed between
     * two true values.
     */
    public void showPaymentMethodPicker(boolean isPurchase, boolean isManualDeposit, boolean isAutoReloadNewCard) {
        this.pickerFragment = PaymentMethodListFragment.newInstance("Select payment method for auto reload", true, isPurchase, isManualDeposit, isAutoReloadNewCard, true);
        getNavigator().addFragment(R.id.base_fragment_container, this.pickerFragment, true);
    }

    /**
     * Saves the chosen detail in LocalSettings before adding the confirmation screen, which
     * receives only the new-card flag in ARG_STORED_VALUE, not the detail itself.
     */
    public void showStoredValueFragment(PaymentMethodDetail detail, boolean isAutoReloadNewCard) {
        LocalSettings.getInstance().savePaymentMethodDetail(this, detail);
        this.storedValueFragment = new ConfirmPurchaseFragment();
        Bundle args = new Bundle();
        args.putBoolean("ARG_STORED_VALUE", isAutoReloadNewCard);
        this.storedValueFragment.setArguments(args);
        getNavigator().addFragment(R.id.base_fragment_container, this.storedValueFragment, true);
    }

    /**
     * Same save step as above, but the top-up confirmation screen gets no arguments.
     */
    public void showDetailFragment(PaymentMethodDetail detail) {
        LocalSettings.getInstance().savePaymentMethodDetail(this, detail);
        this.confirmTopUpFragment = new ConfirmTopUpFragment();
        getNavigator().addFragment(R.id.base_fragment_container, this.confirmTopUpFragment, true);
    }

    @Override
    public void onUrlReceived(String url) {
        this.contentFragment = PaymentWebFragment.newInstance(url);
        getNavigator().addFragment(R.id.base_fragment_container, this.contentFragment, true);
    }

    /**
     * Confirms an update with a dialog; any button press rebuilds the settings root with refresh
     * set, dropping the back stack.
     */
    @Override
    public void onRefresh() {
        new MessageDialog(this, getString(R.string.auto_reload_confirm_updated), getString(R.string.alert_title_notification), "statusNotification", false, new MessageDialogListener() {
            @Override
            public void onButtonClicked(int buttonIdx, String tag) {
                AutoReloadActivity.this.showAutoReloadFragment(true);
            }
        }).show();
    }

    /**
     * Does nothing until the picker has been shown once; the field keeps the last picker created.
     */
    @Override
    public void onPaymentMethodReceived(PaymentMethodDetail paymentMethod) {
        if (this.pickerFragment != null) {
            this.pickerFragment.reloadPaymentMethods();
        }
    }
}
