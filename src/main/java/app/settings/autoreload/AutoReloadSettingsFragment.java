/*
 * Settings screen that shows the auto reload state from account data and the auto renew state from
 * the pass list, and lets the user turn either off or start enrolling. onCreate reads ARG_REFRESH,
 * onCreateView binds the views with both detail panels hidden, and onResume asks for passes and
 * either fetches account data or draws the cached copy. Server answers come back through onSuccess
 * or onError. When onError starts a step-up login, onResult re-sends the request that matches the
 * expected response type. Switch taps go through confirmation dialogs handled by the listener
 * classes in this package.
 */
package app.settings.autoreload;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.api.ResponseCallback;
import app.auth.recovery.ResultHandler;
import app.autoreload.ui.PurchaseFragment;
import app.autoreload.ui.TopUpAmountFragment;
import app.prefs.AppConfig;
import app.prefs.DateUtils;
import app.prefs.LocalSettings;
import app.ui.base.BaseFragment;

import c.c.a.a.dialog.MessageDialog;

import com.evdetor.sb.farego.activities.AutoReloadActivity;
import com.evdetor.sb.farego.models.request.AccountDataRequest;
import com.evdetor.sb.farego.models.request.DisableAutoReloadRequest;
import com.evdetor.sb.farego.models.response.AccountDataResponse;
import com.evdetor.sb.farego.models.response.BaseResponse;
import com.evdetor.sb.farego.models.response.DisableAutoReloadResponse;
import com.evdetor.sb.farego.models.response.DisableAutoRenewResponse;
import com.evdetor.sb.farego.models.response.meta.ServerExceptionInfo;
import com.evdetor.sb.farego.models.response.passes.MyPassesResponse;
import com.evdetor.sb.farego.models.response.passes.ProductsItem;
import com.sb.nfta.prod.R;

import java.util.Date;
import java.util.List;

import app.util.AuthUtils;

/**
 * onSuccess and onError receive API answers, onResult receives the outcome of a step-up login, and
 * onClick handles the back button and both switches.
 */
public class AutoReloadSettingsFragment extends BaseFragment implements ResponseCallback, ResultHandler,
  View.OnClickListener {

  public SwitchCompat autoReloadSwitch;
  public TextView autoReloadBelowText;
  public TextView autoReloadTopUpText;
  public TextView autoReloadPaymentMethodText;
  public TextView autoReloadCardExpireDate;
  public ConstraintLayout autoReloadLayout;

  public SwitchCompat autoRenewSwitch;
  public TextView autoRenewProductName;
  public TextView autoRenewNextDate;
  public TextView autoRenewNextTitle;
  public TextView autoRenewPaymentMethodText;
  public TextView autoRenewCardExpireDate;
  public ConstraintLayout autoRenewLayout;

  /**
   * Last pass list received; the auto renew section reads its first payment method entry.
   */
  public MyPassesResponse myPasses;
  /**
   * First product whose auto renew is enabled, or null; onClick and
   * DisableAutoRenewConfirmListener read it.
   */
  public ProductsItem renewProduct;
  /**
   * Taken from ARG_REFRESH in onCreate; when true, the next onResume fetches account data from the
   * server.
   */
  public boolean refreshOnResume;

  /**
   * Set from the local cache by onResume and refreshAccountView; onClick dereferences it, so it
   * must be loaded before a switch tap.
   */
  public AccountDataResponse accountData;

  @Override
  public void onResult(boolean success, View viewClicked, BaseResponse result, int id) {
    if (success) {
      if (result instanceof DisableAutoReloadResponse) {
        // This shows the progress dialog again, and its answer arrives in onSuccess.
        disableAutoReload();
      }
      if (result instanceof AccountDataResponse && getActivity() != null) {
        // The account data fetched here is saved to the cache in onSuccess, so a later onResume
        // can draw from the cache.
        refreshOnResume = false;
        AccountDataRequest request = new AccountDataRequest();
        getApiService().getAccountData(this, request);
      }
      if (result instanceof MyPassesResponse && getActivity() != null) {
        getApiService().getMyPasses(this);
      }
    }
  }

  @Override
  public <T extends BaseResponse> void onSuccess(T result) {
    // Closes the progress dialog opened by disableAutoReload or DisableAutoRenewConfirmListener,
    // and runs for every response type.
    hideProgressDialogDelayed();

    if (result instanceof DisableAutoReloadResponse && getActivity() != null) {
      // The switch turns off only once the server confirms; the notice's listener then asks the
      // activity to show the auto reload screen.
      autoReloadSwitch.setChecked(false);
      MessageDialog dialog = new MessageDialog(getActivity(), getString(R.string.auto_reload_confirm_updated), getString(R.string.alert_title_notification), "statusNotification", false, new AutoReloadConfirmListener(this));
      dialog.show();
    }
    if (result instanceof DisableAutoRenewResponse && getActivity() != null) {
      autoRenewSwitch.setChecked(false);
      MessageDialog dialog = new MessageDialog(getActivity(), getString(R.string.auto_renew_confirm_updated), getString(R.string.alert_title_notification), "statusNotification", false, new AutoRenewConfirmListener(this));
      dialog.show();
    }
    if (result instanceof AccountDataResponse) {
      // The response goes into LocalSettings first, because refreshAccountView reads it back from
      // there and not from this result.
      LocalSettings.getInstance().saveAccountData(getActivity(), (AccountDataResponse) result);
      refreshAccountView();
    }

    if (result instanceof MyPassesResponse) {
      myPasses = (MyPassesResponse) result;

      List<ProductsItem> list = myPasses.getProducts();
      // Picks the first product with auto renew enabled, or none. Entries without preferences are
      // skipped.
      renewProduct = null;
      for (int i = 0; i < list.size(); i++) {
        if (list.get(i).getPreferences() != null) {
          if (list.get(i).getPreferences().getAutoRenew().isEnabled()) {
            renewProduct = list.get(i);
            break;
          }
        }
      }

      // The selection above runs even when detached, but views are only touched while an activity
      // is attached.
      if (getActivity() == null) return;

      // With no enabled product, the auto renew views keep their state from onCreateView, so the
      // panel stays hidden.
      if (renewProduct != null) {
        // renewProduct is only picked when its auto renew is enabled, so this normally checks the
        // switch and shows the panel.
        autoRenewSwitch.setChecked(renewProduct.getPreferences().getAutoRenew().isEnabled());
        if (renewProduct.getPreferences().getAutoRenew().isEnabled()) {
          autoRenewLayout.setVisibility(View.VISIBLE);
        } else {
          autoRenewLayout.setVisibility(View.GONE);
        }
        autoRenewProductName.setText(renewProduct.getNameInfo().getName());
        // The next date appears only for status "1" with a termination time; otherwise the title
        // and date keep their earlier visibility.
        if (renewProduct.getProductStatus().equals("1")) {
          if (renewProduct.getValidity().getTerminatedAt() != null) {
            Date terminatedDate = DateUtils.parseIsoDateTime(renewProduct.getValidity().getTerminatedAt());
            String renewText = DateUtils.formatDateTime(this.getActivity(), terminatedDate, 6);
            autoRenewNextTitle.setVisibility(View.VISIBLE);
            autoRenewNextDate.setVisibility(View.VISIBLE);
            autoRenewNextDate.setText(renewText);
          }

        }

        // Uses the first payment method entry, so the list must hold at least one entry or get(0)
        // throws.
        Date expireTime = DateUtils.parseIsoDateTime(myPasses.getPaymentMethodDetails().get(0).getExpiryDate());
        String expiryDescr = getActivity().getString(R.string.expiring_date_title_short) + DateUtils.formatDateTime(this.getActivity(), expireTime, 7);
        autoRenewPaymentMethodText.setText(myPasses.getPaymentMethodDetails().get(0).getPaymentMethodType() + " " + myPasses.getPaymentMethodDetails().get(0).getMaskedCardNumber());
        autoRenewCardExpireDate.setText(expiryDescr);
      }
    }
  }

  @Override
  public void onError(ServerExceptionInfo exception) {
    hideProgressDialogDelayed();

    // Needs customer login -> start stepup login procedure
    if (exception.needsToLogin()) {
      ((AutoReloadActivity) getActivity()).requestStepUp(this, null, exception.expectedResponse, R.string.confirm_payment_stepup_header);
    } else {
      // Any other error is reported through the base class.
      showServerError(exception);
    }
  }

  @Override
  public void onClick(View view) {
    if (view.getId() == R.id.back_button) {
      getActivity().finish();
    }
    if (view.getId() == R.id.autoReloadSwitch) {
      // A tap toggles the switch before this runs, so it is reset to the stored state; it only
      // changes when the server confirms or the view is redrawn.
      autoReloadSwitch.setChecked(accountData.autoReload.isEnabled());
      if (AuthUtils.isOnline(getActivity())) {
        if (accountData.autoReload.isEnabled()) {
          // If auto reload is on, confirming with yes lets DisableAutoReloadConfirmListener hide
          // the panel and call disableAutoReload.
          MessageDialog dialog = new MessageDialog(getActivity(), getString(R.string.auto_reload_question_confirm_disable), getString(R.string.alert_title_notification), "disableAutoReload", true, new DisableAutoReloadConfirmListener(this));
          dialog.show();
        } else {
          // If auto reload is off, TopUpAmountFragment opens with ARG_COMES_FROM_AUTORELOAD set to
          // true, and the activity keeps a reference to it.
          AutoReloadActivity activity = (AutoReloadActivity) getActivity();
          TopUpAmountFragment topUpFragment = new TopUpAmountFragment();
          Bundle arguments = new Bundle();
          arguments.putBoolean("ARG_COMES_FROM_AUTORELOAD", true);
          topUpFragment.setArguments(arguments);
          activity.topUpAmountFragment = topUpFragment;
          activity.getNavigator().addFragment(R.id.base_fragment_container, activity.topUpAmountFragment, true);
        }
      } else {
        showGoOnlineMessage();
      }
    }
    if (view.getId() == R.id.autoRenewSwitch) {
      // The same reset as for auto reload, but with no product the switch is forced off.
      if (renewProduct == null) {
        autoRenewSwitch.setChecked(false);
      } else {
        autoRenewSwitch.setChecked(renewProduct.getPreferences().getAutoRenew().isEnabled());
      }
      if (AuthUtils.isOnline(getActivity())) {
        // The disable dialog is offered only when a product is present, which
        // DisableAutoRenewConfirmListener relies on when it reads renewProduct.
        if (renewProduct != null && renewProduct.getPreferences().getAutoRenew().isEnabled()) {
          MessageDialog dialog = new MessageDialog(getActivity(), getString(R.string.auto_renew_question_confirm_disable), getString(R.string.alert_title_notification), "disableAutoReload", true, new DisableAutoRenewConfirmListener(this));
          dialog.show();
        } else {
          // Without an enabled product, the tap opens the purchase screen instead.
          openAutoRenewFragment();
        }
      } else {
        showGoOnlineMessage();
      }
    }
  }

  @Override
  public void onResume() {
    super.onResume();

    // Passes are always reloaded on resume. Account data comes from the server only when
    // refreshOnResume is set, and otherwise from the local cache; a tap before the server answers
    // uses the cache.
    getApiService().getMyPasses(this);
    if (refreshOnResume) {
      accountData = LocalSettings.getInstance().getAccountData(getActivity());
      AccountDataRequest request = new AccountDataRequest();
      getApiService().getAccountData(this, request);
    } else {
      refreshAccountView();
    }
  }

  @Override
  public void onResponse(BaseResponse result) {
    // Any result passed here closes the whole activity.
    getActivity().finish();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // getArguments() must be non-null; a missing key reads as false, so the cached account data is
    // used.
    refreshOnResume = getArguments().getBoolean("ARG_REFRESH");
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_auto_reload_settings, container, false);

    autoReloadSwitch = view.findViewById(R.id.autoReloadSwitch);
    autoReloadBelowText = view.findViewById(R.id.auto_reload_enabled_below_text);
    autoReloadTopUpText = view.findViewById(R.id.auto_reload_enabled_top_up_amount_text);
    autoReloadPaymentMethodText = view.findViewById(R.id.auto_reload_enabled_payment_method_text);
    autoReloadLayout = view.findViewById(R.id.autoReloadLayout);

    autoRenewSwitch = view.findViewById(R.id.autoRenewSwitch);
    autoRenewProductName = view.findViewById(R.id.autoRenewProductName);
    autoRenewNextDate = view.findViewById(R.id.autoRenewProductNextDate);
    autoRenewNextTitle = view.findViewById(R.id.autoRenewProductNextTitle);
    autoRenewPaymentMethodText = view.findViewById(R.id.auto_renew_enabled_payment_method_text);
    autoRenewCardExpireDate = view.findViewById(R.id.auto_renew_card_expire_date);
    autoReloadCardExpireDate = view.findViewById(R.id.auto_reload_card_expire_date);
    autoRenewLayout = view.findViewById(R.id.autoRenewLayout);

    view.findViewById(R.id.back_button).setOnClickListener(this);

    autoReloadSwitch.setOnClickListener(this);
    autoRenewSwitch.setOnClickListener(this);
    // Both detail panels start hidden and are shown only when refreshAccountView or the pass list
    // finds the feature enabled.
    autoReloadLayout.setVisibility(View.GONE);
    autoRenewLayout.setVisibility(View.GONE);

    return view;
  }

  /**
   * Called from DisableAutoReloadConfirmListener on yes and from onResult after step-up; the
   * answer goes to onSuccess or onError.
   */
  public final void disableAutoReload() {
    // The progress dialog is closed in onSuccess or onError.
    showProgressDialog(getActivity(), getString(R.string.auto_reloading_progress_disabling));
    DisableAutoReloadRequest request = new DisableAutoReloadRequest();
    getApiService().disableAutoReload(this, request);
  }

  public final void openAutoRenewFragment() {
    // A new PurchaseFragment is created with no arguments, stored on the activity and added to the
    // base container.
    AutoReloadActivity activity = (AutoReloadActivity)getActivity();
    activity.purchaseFragment = new PurchaseFragment();
    activity.getNavigator().addFragment(R.id.base_fragment_container, activity.purchaseFragment, true);
  }

  public final void refreshAccountView() {
    // Nothing is drawn while detached, and accountData then keeps its previous value.
    if (getActivity() == null) return;

    accountData = LocalSettings.getInstance().getAccountData(getActivity());
    autoReloadSwitch.setChecked(accountData.autoReload.isEnabled());
    if (accountData.autoReload.isEnabled()) {
      autoReloadLayout.setVisibility(View.VISIBLE);
    } else {
      autoReloadLayout.setVisibility(View.GONE);
    }

    AppConfig params = AppConfig.instance;
    // With currency symbol "$" and getThreshHold() giving 10, the text is "$ 10"; the top-up text
    // is built the same way.
    String belowText = params.currencySymbol + " " + accountData.autoReload.getThreshHold();
    String topUpText = params.currencySymbol + " " + accountData.autoReload.getTopUp();

    // Type and masked number are joined with a space, so "CARD" and "xx12" give "CARD xx12"; with
    // only a number it becomes " xx12" with a leading space, and with neither the fallback text is
    // used.
    StringBuilder paymentMethod = new StringBuilder();
    if (accountData.paymentMethodDetail != null
            && accountData.paymentMethodDetail.paymentMethodType != null) {
      paymentMethod.append(accountData.paymentMethodDetail.paymentMethodType);
    }
    if (accountData.paymentMethodDetail != null
            && accountData.paymentMethodDetail.maskedCardNumber != null) {
      paymentMethod.append(" " + accountData.paymentMethodDetail.maskedCardNumber);
    }
    if (paymentMethod.length() == 0) {
      paymentMethod.append("* No payment information available!");
    }
    // The expiry text changes only when an expiry date is present; otherwise the earlier text
    // stays.
    if (this.accountData.paymentMethodDetail != null &&
            this.accountData.paymentMethodDetail.expiryDate != null) {
      Date expireTime = DateUtils.parseIsoDateTime(this.accountData.paymentMethodDetail.expiryDate);
      String expiryDescr = getActivity().getString(R.string.expiring_date_title_short) + DateUtils.formatDateTime(this.getActivity(), expireTime, 7);
      autoReloadCardExpireDate.setText(expiryDescr);
    }

    autoReloadBelowText.setText(belowText);
    autoReloadTopUpText.setText(topUpText);
    autoReloadPaymentMethodText.setText(paymentMethod.toString());
  }
}
