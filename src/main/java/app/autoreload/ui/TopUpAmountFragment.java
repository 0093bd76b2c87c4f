/*
 * Lists top-up amounts for either auto-reload or a one-off top-up, depending on the switch, and
 * passes the tapped amount to the host activity's payment picker. loadTopUpAmounts chooses the
 * endpoint from the switch. It runs on every resume, on each toggle through
 * AutoReloadCheckListener, and after a step-up that succeeds with a top-up amount response.
 * onSuccess reads the switch again to decide which response types it accepts. Errors that need a
 * login start a step-up, with this fragment as the ResultHandler.
 */
package app.autoreload.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ResponseCallback;
import app.auth.recovery.ResultHandler;
import app.prefs.LocalSettings;
import app.settings.autoreload.Refreshable;
import app.ui.adapters.ItemClickListener;
import app.ui.adapters.TopUpAmountAdapter;
import app.ui.base.BaseFragment;
import app.ui.fragments.AuthenticatedActivity;
import app.util.AuthUtils;

import com.evdetor.sb.farego.activities.AutoReloadActivity;
import com.evdetor.sb.farego.activities.TopUpActivity;
import com.evdetor.sb.farego.models.request.TopUpAmountRequest;
import com.evdetor.sb.farego.models.response.AutoReloadTopUpResponse;
import com.evdetor.sb.farego.models.response.BaseResponse;
import com.evdetor.sb.farego.models.response.EnableAutoReloadResponse;
import com.evdetor.sb.farego.models.response.TopUpAmount;
import com.evdetor.sb.farego.models.response.TopUpAmountResponse;
import com.evdetor.sb.farego.models.response.VariableTopUpAmountsResponse;
import com.evdetor.sb.farego.models.response.meta.ServerExceptionInfo;
import com.sb.nfta.prod.R;

public class TopUpAmountFragment extends BaseFragment implements ResponseCallback, ResultHandler, ItemClickListener {
    public RecyclerView recyclerView;
    public Switch autoReloadSwitch;
    /**
     * Set from the fragment arguments; when true, the switch starts checked whatever the saved
     * preference says.
     */
    public boolean comesFromAutoReload = false;
    public ImageView backButton;
    /**
     * Latest auto-reload amounts response; rows index its list while the switch is on.
     */
    public AutoReloadTopUpResponse autoReloadResponse;
    /**
     * Latest variable amounts response; rows index its list while the switch is off.
     */
    public VariableTopUpAmountsResponse variableAmountsResponse;
    public TopUpAmount selectedAmount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getArguments must be non-null here; the flag defaults to false when the key is absent.
        comesFromAutoReload = getArguments().getBoolean("ARG_COMES_FROM_AUTORELOAD");
        View view = inflater.inflate(R.layout.fragment_top_up_amount_list, container, false);
        recyclerView = view.findViewById(R.id.top_up_amount_recycler_view);
        autoReloadSwitch = view.findViewById(R.id.auto_reload_switcher);
        backButton = view.findViewById(R.id.back_button);
        // Coming from auto-reload always starts with the switch on
        autoReloadSwitch.setChecked(comesFromAutoReload || LocalSettings.getInstance().isAutoTopUpEnabled(getHostActivity()));

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The listener is attached after the first setChecked, so restoring the state neither
        // saves nor reloads.
        autoReloadSwitch.setOnCheckedChangeListener(new AutoReloadCheckListener(this));
        backButton.setOnClickListener(new BackClickListener(this));
        return view;
    }

    @Override
    public void onItemClick(View v, int position, int extra) {
        // The position is read against the list for the current switch mode, the same list the
        // shown adapter was built from.
        selectedAmount = (autoReloadSwitch.isChecked()
                ? autoReloadResponse.topUpAmounts : variableAmountsResponse.topUpAmounts).get(position);
        // Records the mode the amount was chosen in, then the amount itself.
        LocalSettings.getInstance().saveBoolean(getActivity(),
                "PREF_AUTO_RELOAD_BALANCE",
                autoReloadSwitch.isChecked());

        LocalSettings.getInstance().saveObject(getActivity(), "PREF_TOP_AMOUNT_AMOUNT", selectedAmount);

        // The auto-reload host gets only fixed flags; the top-up host receives the amount
        // directly.
        if (getActivity() instanceof AutoReloadActivity) {
            ((AutoReloadActivity) getActivity()).showPaymentMethodPicker(true, false, false);
        }
        if (getActivity() instanceof TopUpActivity) {
            ((TopUpActivity) getActivity()).showPaymentMethodPicker(selectedAmount);
        }
    }

    @Override
    public <T extends BaseResponse> void onSuccess(T response) {
        hideProgressDialogDelayed();

        // Responses are checked against the current mode, so a late reply for the other mode is
        // dropped after the dialog closes.
        if (autoReloadSwitch.isChecked()) {
            if (response instanceof AutoReloadTopUpResponse) {
                autoReloadResponse = (AutoReloadTopUpResponse) response;
                TopUpAmountAdapter adapter = new TopUpAmountAdapter(autoReloadResponse.topUpAmounts, R.layout.adapter_top_up_amount, getActivity());
                adapter.clickListener = this;
                recyclerView.setAdapter(adapter);
            }

            // An enable-auto-reload response asks a host that implements Refreshable to refresh.
            if (response instanceof EnableAutoReloadResponse) {
                if (getActivity() instanceof Refreshable) {
                    ((Refreshable) getActivity()).onRefresh();
                }
            }
        } else {
            if (response instanceof VariableTopUpAmountsResponse) {
                variableAmountsResponse = (VariableTopUpAmountsResponse) response;
                // A null or empty variable list shows a load-error toast and leaves the existing
                // adapter in place.
                if (variableAmountsResponse.topUpAmounts != null && !variableAmountsResponse.topUpAmounts.isEmpty()) {
                    TopUpAmountAdapter adapter = new TopUpAmountAdapter(variableAmountsResponse.topUpAmounts, R.layout.adapter_top_up_amount, getActivity());
                    adapter.clickListener = this;
                    recyclerView.setAdapter(adapter);
                } else {
                    showToast(getString(R.string.general_load_data_error));
                }

            }
        }

    }

    @Override
    public void onError(ServerExceptionInfo info) {
        hideProgressDialogDelayed();
        // A login requirement starts a step-up that carries the expected response; onResult
        // handles how it ends.
        if (info.needsToLogin()) {
            ((AuthenticatedActivity) getActivity()).requestStepUp(this, null, info.expectedResponse, R.string.continue_stepup_header);
        } else {
            log("XI: onException. expected response was " + info.expectedResponse);
            showServerError(info);
        }
    }


    @Override
    public void onResponse(BaseResponse response) {
        // Any direct response closes the host activity.
        getActivity().finish();
    }

    @Override
    public void onResult(boolean success, View caller, BaseResponse response, int requestCode) {
        // After a successful step-up, only a top-up amount response triggers a reload; a failed
        // step-up closes the activity.
        if (success) {
            if (response instanceof TopUpAmountResponse) {
                loadTopUpAmounts(autoReloadSwitch.isChecked());
            }
        } else {
            getActivity().finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        loadTopUpAmounts(autoReloadSwitch.isChecked());
    }


    public final void loadTopUpAmounts(Boolean autoReload) {
        // Does nothing when detached, since the settings, dialog and API calls need the activity.
        if (getActivity() == null) return;

        TopUpAmountRequest request = new TopUpAmountRequest();
        if (AuthUtils.isOnline(getActivity())) {
            showProgressDialog(getActivity(), getString(R.string.top_up_amount_progress));
            // Auto-reload calls the auto-reload endpoint with true, otherwise the variable-amount
            // endpoint is called with false; both take a freshly built request.
            if (autoReload) {
                getApiService().autoReloadTopUp(this, request, true);
            } else {
                getApiService().getVariableTopUpAmounts(this, request, false);
            }
        } else {
            showGoOnlineMessage();
        }
    }
}
