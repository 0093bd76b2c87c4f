/*
 * Shows the signed-in account's name, email and address. It binds the copy cached in LocalSettings
 * at once, then sends an account-data request whose result replaces that cache and rebinds the
 * views. Responses arrive through onSuccess and onError. A login-required error starts step-up
 * auth with this fragment as the ResultHandler, and onResult then either repeats the request or
 * closes the activity. Menu taps go through onClick to MyAccountActivity screens or other
 * activities, most of them only when AuthUtils reports the device online. Every successful
 * response posts a SettingsVisibilityRunnable that shows the settings button only after account
 * data.
 */
package app.account.history;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.auth.recovery.ResultHandler;
import app.api.ResponseCallback;
import app.prefs.AppConfig;
import app.prefs.LocalSettings;
import app.ui.base.BaseFragment;

import com.evdetor.sb.farego.activities.AutoReloadActivity;
import com.evdetor.sb.farego.activities.MyAccountActivity;
import com.evdetor.sb.farego.models.request.AccountDataRequest;
import com.evdetor.sb.farego.models.response.AccountDataResponse;
import com.evdetor.sb.farego.models.response.BaseResponse;
import com.evdetor.sb.farego.models.response.GetPaymentMethodURLResponse;
import com.evdetor.sb.farego.models.response.TravelStatusResponse;
import com.evdetor.sb.farego.models.response.UnregisterMediumResult;
import com.evdetor.sb.farego.models.response.meta.ServerExceptionInfo;
import com.sb.nfta.prod.R;

import c.c.a.a.dialog.MessageDialog;
import app.util.AuthUtils;

public class MyAccountFragment extends BaseFragment implements View.OnClickListener, ResponseCallback, ResultHandler
{
	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.fragment_my_account, container, false);

		v.findViewById(R.id.my_account_unregister_device_button).setOnClickListener(this);
		v.findViewById(R.id.my_account_button_change_pw).setOnClickListener(this);
		v.findViewById(R.id.my_account_button_history).setOnClickListener(this);
		v.findViewById(R.id.my_account_button_payment_method).setOnClickListener(this);
		v.findViewById(R.id.my_account_button_settings).setOnClickListener(this);
		v.findViewById(R.id.my_account_edit).setOnClickListener(this);
		v.findViewById(R.id.my_account_button_change_security_questions).setOnClickListener(this);
		v.findViewById(R.id.my_account_button_device_info).setOnClickListener(this);

		v.findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener()
		{
			@Override public void onClick(View view)
			{
				getActivity().finish();
			}
		});

		// The address row is hidden when the app config turns address fields off;
		// bindAccountDetails still fills its text view.
		if (!AppConfig.instance.showAddressFields)
		{
			v.findViewById(R.id.my_account_layout_address).setVisibility(View.GONE);
		}

		// Cached account data, if any, is bound at once so the screen shows details while the
		// fresh request is still in flight.
		AccountDataResponse savedAccountData = LocalSettings.getInstance().getAccountData(getActivity());
		if (savedAccountData != null)
		{
			// Passes v explicitly because getView() still returns null until onCreateView has
			// returned.
			bindAccountDetails(v, savedAccountData);
		}

		AccountDataRequest request = new AccountDataRequest();
		// The response arrives later through onSuccess or onError.
		getApiService().getAccountData(this, request);

		return v;
	}

	@Override public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override public void onError(ServerExceptionInfo errorInfo)
	{
		// Callbacks may arrive after the fragment has left its activity; with no activity there is
		// nothing to show or finish.
		if (getActivity() == null) return;

		// The expected response goes to the step-up flow so onResult can tell which request to
		// repeat once the user has signed in again.
		if (errorInfo.needsToLogin())
		{
			//invoke Step-up auth flow
			getAccountActivity().requestStepUp(this, null, errorInfo.expectedResponse, 0);
		}
		else
		{
			// show the error message
			showServerError(errorInfo);

			// Only a failed account-data load closes the screen; any other failed request just
			// shows its error.
			if (errorInfo.expectedResponse instanceof AccountDataResponse)
			{
				// exit "My Account" on error fetching account data
				if (getActivity() != null)
				{
					getActivity().finish();
				}
			}
		}
	}

	@Override public <T extends BaseResponse> void onSuccess(T response)
	{
		if (getActivity() == null) return;

		AccountDataResponse accountData = null;
		boolean showSettingsButton = false;

		// Fresh account data replaces the cache read by the next onCreateView and is bound into
		// the current view through getView().
		if (response instanceof AccountDataResponse)
		{
			accountData = (AccountDataResponse) response;
			LocalSettings.getInstance().saveAccountData(getActivity(), accountData);
			showSettingsButton = true;
			bindAccountDetails(null, accountData);
		}
		else if (response instanceof UnregisterMediumResult)
		{
			// nothing to do
		}
		else if (response instanceof GetPaymentMethodURLResponse)
		{
			// pass the payment method URL on to the activity
			String value = ((GetPaymentMethodURLResponse) response).getUrl();
			getAccountActivity().onUrlReceived(value);
		}
		else
		{
			response.getClass().toString();
		}

		// showSettingsButton is true only for an account-data response, so any other successful
		// response hides the settings button again.
		if (getActivity() != null)
		{
			getActivity().runOnUiThread(new SettingsVisibilityRunnable(this, showSettingsButton? View.VISIBLE : View.GONE));
		}

		hideProgressDialogDelayed();
	}

	public final MyAccountActivity getAccountActivity()
	{
		return (MyAccountActivity) getActivity();
	}

	/**
	 * Writes name, email and address into rootView. When rootView is null it falls back to
	 * getView(), which must then already exist. Each call overwrites the previous values.
	 */
	public final void bindAccountDetails(View rootView, AccountDataResponse accountData)
	{
		if (rootView == null)
		{
			rootView = getView();
		}

		TextView name = rootView.findViewById(R.id.my_account_name);
		TextView email = rootView.findViewById(R.id.my_account_email);
		TextView address = rootView.findViewById(R.id.my_account_address);

		name.setText(accountData.getFullName());
		email.setText(accountData.username);
		address.setText(accountData.getFullAddress(getActivity()));
	}

	@Override
	public void onClick(View v)
	{
		// Each id gets its own check. Screens that need the server first test AuthUtils.isOnline
		// and show the go-online toast when the device is offline.
		if(v.getId() == R.id.my_account_button_payment_method) {
			if(AuthUtils.isOnline(getActivity())) {
				getAccountActivity().showRegPaymentFragment();
			}else{
				showToast(getString(R.string.home_need_to_go_online));
			}
		}

		if(v.getId() == R.id.my_account_button_history) {
			if(AuthUtils.isOnline(getActivity())) {
				getAccountActivity().showFragment(2);
			}else{
				showToast(getString(R.string.home_need_to_go_online));
			}
		}

		if(v.getId() == R.id.my_account_button_change_pw) {
			if(AuthUtils.isOnline(getActivity())) {
				getAccountActivity().showFragment(3);
			}else{
				showToast(getString(R.string.home_need_to_go_online));
			}
		}

		if(v.getId() == R.id.my_account_button_settings) {
			if(AuthUtils.isOnline(getActivity())) {
				// Auto-reload settings open only when account data is cached; without it the tap
				// does nothing and shows no message.
				AccountDataResponse accountData = LocalSettings.getInstance().getAccountData(getActivity());
				if (accountData != null) {
					startActivity(new Intent(getActivity(), AutoReloadActivity.class));
				}
			}
			else
			{
				showToast(getString(R.string.home_need_to_go_online));
			}
		}

		if(v.getId() == R.id.my_account_unregister_device_button)
		{
			// todo: implement unregister device flow
			showToast("onUnregisterDevice not implemented yet");
		}

		if (v.getId() == R.id.my_account_button_change_security_questions)
		{
			if(AuthUtils.isOnline(getActivity())) {
				getAccountActivity().showFragment(6);
			}
			else
			{
				showToast(getString(R.string.home_need_to_go_online));
			}
		}

		if (v.getId() == R.id.my_account_edit)
		{
			if(AuthUtils.isOnline(getActivity())) {
				getAccountActivity().showFragment(1);
			}
			else
			{
				showToast(getString(R.string.home_need_to_go_online));
			}
		}

		if (v.getId() == R.id.my_account_button_device_info)
		{
			// Device info works offline from the cached travel status: a non-empty masked id is
			// shown, otherwise the placeholder text.
			TravelStatusResponse travelStatusResponse = LocalSettings.getInstance().getAccountStatus(getActivity());
			String mediaIdIfKnown = "Not available yet";
			if (travelStatusResponse.maskedId != null && !travelStatusResponse.maskedId.equals(""))
			{
				mediaIdIfKnown = travelStatusResponse.maskedId;
			}
			new MessageDialog(getActivity(), mediaIdIfKnown, "Device ID", "deviceNotification", false, new DeviceInfoDialogCallback(this)).show();
		}
	}

	/**
	 * Any response delivered through this callback closes the hosting activity.
	 */
	@Override public void onResponse(BaseResponse response)
	{
		getActivity().finish();
	}

	/**
	 * Receives the outcome of the step-up started in onError. On success the account-data request
	 * is repeated, on failure the screen closes, and other result types are ignored.
	 */
	@Override public void onResult(boolean isOk, View v, BaseResponse result, int resultCode)
	{
		if (isOk)
		{
			if (result instanceof AccountDataResponse)
			{
				// repeat request for account data
				AccountDataRequest request = new AccountDataRequest();
				getApiService().getAccountData(this, request);
			}
		}
		else
		{
			if (result instanceof AccountDataResponse)
			{
				getActivity().finish();
			}
		}
	}
}
