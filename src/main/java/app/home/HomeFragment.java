/*
 * Shows the account balance and travel readiness on the home screen, and keeps them current
 * through a poll that reschedules itself. Each tick runs checkBalanceAge. When the stored status
 * is older than the configured lifetime it asks the server for a new travel status. Otherwise it
 * checks the stored seed and either fetches a new one or runs refreshStatus, which redraws from
 * cache and schedules the next tick. Every server reply arrives in onSuccess or onError, which
 * save tokens, status and seeds in LocalSettings and choose the next step: a further request,
 * step-up authentication, activating this device, or logging out. Pause state, the retry counter
 * and dialog guards are shared by these paths, and several guards live on HomeActivity next to the
 * SeedStatus that getTravelState returns.
 */
package app.home;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.evdetor.sb.farego.activities.HomeActivity;
import com.evdetor.sb.farego.activities.MyPassesActivity;
import com.evdetor.sb.farego.models.request.AccountDataRequest;
import com.evdetor.sb.farego.models.request.AuthenticateRequest;
import com.evdetor.sb.farego.models.request.GetSeedRequest;
import com.evdetor.sb.farego.models.request.SetActiveMediumRequest;
import com.evdetor.sb.farego.models.request.TravelStatusRequest;
import com.evdetor.sb.farego.models.response.AccountDataResponse;
import com.evdetor.sb.farego.models.response.AuthenticateResponse;
import com.evdetor.sb.farego.models.response.BaseResponse;
import com.evdetor.sb.farego.models.response.GetSeedResponse;
import com.evdetor.sb.farego.models.response.SetActiveMediumResponse;
import com.evdetor.sb.farego.models.response.TravelStatusResponse;
import com.evdetor.sb.farego.models.response.meta.ServerExceptionInfo;
import com.google.gson.Gson;
import com.sb.nfta.prod.R;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import app.util.ActivityNavigator;
import app.api.ResponseCallback;
import c.c.a.a.dialog.MessageDialog;
import c.c.a.a.dialog.MessageDialogListener;
import app.prefs.AppConfig;
import app.prefs.DateUtils;
import app.prefs.DeviceIdentity;
import app.prefs.LocalSettings;
import app.prefs.SeedStatus;
import app.auth.recovery.CredentialsListener;
import app.util.AuthUtils;

/**
 * Registered as the ResponseCallback for every request it sends, so all replies come back through
 * onSuccess and onError, which branch on the response type.
 */
public class HomeFragment extends HomeBaseFragment implements View.OnClickListener, ResponseCallback {

    /**
     * Read and cleared by onError: the travel status failure toast appears only while this is
     * true. onSuccess clears it on every reply.
     */
    public boolean accountStatusPending = false;
    /**
     * Set through setLoading while a set-active-medium request is in flight. promptSetActiveDevice
     * returns early while it is true, so the activation prompt cannot stack up.
     */
    public boolean isLoading = false;
    /**
     * While true, refreshStatus returns at once without rescheduling, so the poll stops. It is
     * cleared by onResume, onRefreshDone and a successful set-active-medium reply.
     */
    public boolean timerPaused = false;

    public TextView amountText2;
    public TextView amountText1;
    public TextView remainingTimeText;
    public TextView concessionTypeText;
    public TextView readyToTravelText;
    public ImageView needHelpImage;
    public AppCompatButton refreshBalanceButton;
    public Button balanceButton;
    public Button ctaButton;
    public ImageView ctaImage;
    public ProgressBar ctaProgress;
    public Resources resources;

    /**
     * Holds the single pending poll tick. Each scheduling path removes refreshRunnable before
     * posting it again, so at most one tick is queued.
     */
    public final Handler refreshHandler = new Handler();
    /**
     * Counts consecutive refreshStatus(true) calls, which come from onError. Any
     * refreshStatus(false) sets it back to 0, and the backoff in refreshStatus compares it with
     * the configured threshold.
     */
    public int refreshCount = 0;
    /**
     * One poll tick. It hops to the UI thread because the chain it starts touches views.
     */
    public Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            // Uses the activity's UI thread. The fragment must still be attached when the tick
            // fires, because pauseRefresh in onPause and onDestroy removes the pending tick.
            getAttachedActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshBalance(HomeFragment.this);
                }
            });
        }
    };

    /**
     * onSuccess clears it on every reply. onError shows the seed-update toast only while it is
     * true.
     */
    public boolean seedRequestPending = false;
    public MessageDialog timeDialog;
    public MessageDialog remainingTimeDialog;
    public MessageDialog goOnlineDialog;
    public MessageDialog activeDeviceDialog;
    /**
     * Remembers which request triggered step-up authentication. A later successful
     * AuthenticateResponse resends set-active-medium when this holds a SetActiveMediumResponse.
     */
    public BaseResponse lastResponse;

    public HomeFragment() {
        activeDeviceDialog = null;
        timeDialog = null;
        remainingTimeDialog = null;
        goOnlineDialog = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        log("");
        log("");
        // Removes the queued tick so it cannot fire after the view is gone.
        pauseRefresh();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        log("");
        log("");
        // Stops polling while the screen is hidden. onResume starts the cycle again through
        // checkBalanceAge.
        pauseRefresh();
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Captured here because getResString reads this field, so getResString only works after
        // onCreateView has run.
        resources = getResources();
        View root = inflater.inflate(R.layout.fragment_home, container, false);
        remainingTimeText =  root.findViewById(R.id.home_remaining_time_text);
        needHelpImage = root.findViewById(R.id.home_remaining_time_image_need_help);
        readyToTravelText = root.findViewById(R.id.home_ready_to_travel_text);
        // INVISIBLE keeps the label's space in the layout. updateBalanceUi later switches it
        // between VISIBLE and GONE.
        readyToTravelText.setVisibility(View.INVISIBLE);
        refreshBalanceButton = root.findViewById(R.id.home_refresh_balance_button);
        balanceButton = root.findViewById(R.id.home_button_balance);
        amountText1 = root.findViewById(R.id.home_text_amount_1);
        amountText2 = root.findViewById(R.id.home_text_amount_2);
        concessionTypeText = root.findViewById(R.id.home_concessionType_text);
        ctaButton = root.findViewById(R.id.home_cta_button);
        ctaImage = root.findViewById(R.id.home_cta_image);
        ctaProgress = root.findViewById(R.id.home_cta_progress);
        // Tints the spinner with the disabled foreground colour so it matches the greyed CTA that
        // setLoading draws.
        Drawable indeterminateDrawable = ctaProgress.getIndeterminateDrawable();
        indeterminateDrawable
                .setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorButtonForegroundDisabled), android.graphics.PorterDuff.Mode.SRC_IN);
        refreshBalanceButton.setOnClickListener(new HomeRefreshClickListener(this));
        root.findViewById(R.id.home_button_balance).setOnClickListener(new MyAccountClickListener(this));
        root.findViewById(R.id.home_plan_trip_button).setOnClickListener(new HomeMenuClickListener(this));
        AppCompatImageView arrowImg = root.findViewById(R.id.home_image_my_account);
        Button button = root.findViewById(R.id.home_my_account_button);
        Button myPasses = root.findViewById(R.id.home_my_passes_button);
        button.setOnTouchListener(new HomeTouchListener(this,arrowImg));

        // The passes button may be missing from the layout, so its listener is set only when the
        // view is found.
        if (myPasses != null) {
            myPasses.setOnClickListener(this);
        }

        ctaButton.setOnClickListener(new HomeCtaClickListener(this));
        remainingTimeText.setOnClickListener(this);
        getHomeActivity().setCaption(getString(R.string.home_caption), true);

        // Starts an account data request when the view is created. onSuccess saves the
        // AccountDataResponse in LocalSettings and does not change the UI.
        AccountDataRequest request = new AccountDataRequest();
        getApiService().getAccountData(this, request);
        return root;
    }


    @Override
    public void onResume() {
        log("");
        super.onResume();
        // Lifts any pause left by onPause, so the checkBalanceAge call below can restart the poll.
        timerPaused = false;
        // Draws the last saved travel status at once, before any network reply arrives. When
        // nothing has been stored yet, the screen keeps its layout defaults.
        TravelStatusResponse cachedStatus = LocalSettings.getInstance().getAccountStatus(this.getAttachedActivity());
        if (cachedStatus != null) {
            log("TravelStatus - Show cache. CachedStatus=" + cachedStatus);
            getTravelState().statusText = cachedStatus.travelStatus;
            updateBalanceUi(cachedStatus, true);
        }
        // When the seed needs refreshing and the device is online, the ready label is hidden until
        // a new seed or status redraws it.
        if (getTravelState().needsSeedRefresh()) {
            if (AuthUtils.isOnline(getAttachedActivity())) {
                log("Hide 'ready label'");
                readyToTravelText.setVisibility(View.GONE);
            }
        }
        // Starts the poll cycle: a status request if the stored balance is stale, otherwise the
        // seed check.
        checkBalanceAge();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Resets the activity caption each time this page becomes visible, because other pages can
        // change it.
        if (isVisibleToUser) {
            getHomeActivity().setCaption(getString(R.string.home_caption), true);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.home_remaining_time_text) {
            // Reads the stored seed so the dialog can show how long it has left.
            // getTimeBeforeExpirationString fills the template's placeholder.
            GetSeedResponse currentSeed = LocalSettings.getInstance().getSeed(getAttachedActivity());
            String explainMessageTemplate = getString(R.string.home_remaining_tap_period_explanation);
            // The template is chosen by connectivity, so the explanation differs when the user can
            // refresh online.
            if  (AuthUtils.isOnline(getActivity())) {
                explainMessageTemplate = getString(R.string.home_remaining_tap_period_explanation_online);
            }
            String msgText = String.format(explainMessageTemplate, currentSeed.getTimeBeforeExpirationString(0));
            MessageDialog dialog = new MessageDialog(getAttachedActivity(), msgText, getString(R.string.alert_title_notification),"remainingTimeExplanation", false, null);
            // A BadTokenException, thrown when the activity's window can no longer host a dialog,
            // is swallowed so the tap does nothing instead of crashing.
            try {
                dialog.show();
            } catch (WindowManager.BadTokenException e) {
            }
        } else if (v.getId() == R.id.home_my_passes_button) {
            HomeActivity home = getHomeActivity();
            // My Passes opens only when online. Otherwise the activity shows its offline message.
            if(AuthUtils.isOnline(home))
                ActivityNavigator.start(home, MyPassesActivity.class);
            else {
                home.showOfflineMessage();
            }
        }


    }

    @Override
    public <T extends BaseResponse> void onSuccess(T response) {

        // Cleared before the attached-activity check, so the flag resets even when the reply
        // arrives after the fragment has detached.
        seedRequestPending = false;
        if (getAttachedActivity() == null) {
            return;
        }

        log(response.getClass().toString() + " received");

        // Any successful reply ends the pending status state, so a later status error shows no
        // toast unless the flag is set again.
        accountStatusPending = false;

        hideProgressDialogDelayed();

        // close the step-up dialog, the request went through
        HomeActivity home = getHomeActivity();
        if (home != null) {
            Dialog stepUpDialog = home.stepUpDialog;
            if (stepUpDialog != null && stepUpDialog.isShowing()) {
                log("Dismissing navigator dialog (on success)");
                home.stepUpDialog.dismiss();
            }
        }

        if (response instanceof AuthenticateResponse) {
            log("Authentication response received");
            // A re-authentication that followed a set-active-medium failure retries that request.
            // Any other authentication, or one whose reply has issues, restarts the poll instead.
            if (!response.hasIssues() && lastResponse != null && (lastResponse instanceof SetActiveMediumResponse)) {
                log("Resending set active medium request after successful authentication");
                sendSetActiveMedium();
            } else {
                log("Refreshing status after successful authentication");
                // onRefreshDone clears the pause that showStepUpAuth set and runs checkBalanceAge
                // again.
                onRefreshDone();
            }
        } else if (response instanceof TravelStatusResponse) {
            log("Received status");
            final TravelStatusResponse travelStatus = (TravelStatusResponse) response;

            if (getAttachedActivity() == null) {
                log("Label update did not work - local state and activity is null");
                return;
            }

            refreshBalanceButton.setVisibility(View.VISIBLE);
            log("onStatus");

            // Keeps the shared SeedStatus text in step with the server, so updateBalanceUi and the
            // CTA see the new state.
            getTravelState().statusText = travelStatus.travelStatus;
            LocalSettings localSettings = LocalSettings.getInstance();
            localSettings.load(getAttachedActivity());
            // The server can return a new login token with each status. It is written into the
            // loaded settings and saved, so later seed and status requests use it.
            localSettings.loginToken = travelStatus.loginToken;
            localSettings.save(getAttachedActivity());
            // Saves the whole status as JSON. getAccountStatus reads it back for onResume and
            // refreshStatus when the device is offline.
            LocalSettings.getInstance().saveString(this.getAttachedActivity(),"PREF_ACCOUNT_STATUS",new Gson().toJson(travelStatus));

            SharedPreferences.Editor editor = LocalSettings.getInstance().getEditor(getAttachedActivity());
            Date now = new Date();
            // Timestamp that checkBalanceAge measures the balance age against. commit writes it
            // synchronously, before updateBalanceUi reads it back.
            editor.putLong("PREF_LAST_BALANCE_UPDATE", now.getTime());
            editor.commit();

            log("Set balance update to: "+now);
            updateBalanceUi(travelStatus,false);

            // Maps a status code to an alert. NO_ACTIVE_MEDIUM maps to an empty string, so it
            // shows no dialog here and is handled by the active-medium branch below. Codes not in
            // the map also leave this empty.
            String accountState = "";
            if (getAttachedActivity() != null) {
                Map<String, String> map = new HashMap<>();

                map.put("ACCOUNT_BLOCKED", getResString(R.string.home_account_blocked));
                map.put("NO_ACTIVE_MEDIUM", "");
                map.put("INSUFFICIENT_BALANCE", getResString(R.string.home_insufficient_balance));

                if (map.containsKey(travelStatus.travelStatus)) {
                    accountState = map.get(travelStatus.travelStatus);
                }
            }

            // statusDialogShown toggles. With three replies in a row saying ACCOUNT_BLOCKED, the
            // first shows the dialog and sets the flag, the second only clears it, and the third
            // shows the dialog again.
            if (accountState.length() > 0) {
                if (getHomeActivity().statusDialogShown) {
                    getHomeActivity().statusDialogShown = false;
                } else {
                    MessageDialog dlg = new MessageDialog(getAttachedActivity(), accountState, getString(R.string.alert_title_notification),"statusNotification", false, null);
                    try {
                        dlg.show();
                    } catch (WindowManager.BadTokenException e) {
                    }
                    getHomeActivity().statusDialogShown = true;
                }
            }

            // With an active medium the poll continues through the seed check. Without one, the
            // device activation prompt appears only if the home page is current (or no page name
            // is set); otherwise the travel page is redrawn.
            if (travelStatus.isActiveMedium()) {
                checkSeedAndRefresh();
            } else {
                String currentFragmentTag = getHomeActivity().getNavigator().getCurrentFragmentName();
                boolean isCurrentFragment = currentFragmentTag.equalsIgnoreCase(HomeFragment.class.toString()) || currentFragmentTag.equals("");
                log("promptSetActiveMedium:"+isCurrentFragment);
                if(isCurrentFragment) {
                    promptSetActiveDevice();
                } else {
                    getHomeActivity().refreshTravelFragment();
                }
                return;
            }
        }
        else if (response instanceof SetActiveMediumResponse) {
            log("Set active medium response received");
            log ("setActiveMedium succesfull");
            setLoading(false);
            dismissDialogs();
            timerPaused = false;
            showToast(getResString(R.string.set_active_medium_confirmation));
            // Drops the seed tied to the previous medium before asking for the new status. The
            // following status reply then runs checkSeedAndRefresh, which may fetch a fresh seed.
            LocalSettings.getInstance().clearSeed(getAttachedActivity());
            requestTravelStatus();
            return;
        }
        else if (response instanceof GetSeedResponse) {
            log("Seed response received");
            final GetSeedResponse updatedSeed = (GetSeedResponse) response;
            if (getHomeActivity() != null) {
                log("Saving new seed");
                // Saves the seed and its timestamp before resetDialogFlags, so the dialog guards
                // reopen only once the new seed is stored.
                LocalSettings.getInstance().saveSeed(getAttachedActivity(), updatedSeed);
                LocalSettings.getInstance().updateLastSeedTimestamp(getAttachedActivity());
                resetDialogFlags();
                // Runs the refresh check on the new seed. It sends another seed request only if
                // this seed still reports hasToBeRefreshed; otherwise refreshStatus resumes the
                // poll.
                refreshSeedIfNeeded(updatedSeed);
            }
        }else if (response instanceof AccountDataResponse) {
            log("Account data response received");
            AccountDataResponse accountData = (AccountDataResponse) response;
            LocalSettings.getInstance().saveAccountData(getActivity(), accountData);
        }
    }

    /**
     * Static entry point used by refreshRunnable. Each poll tick starts in checkBalanceAge.
     */
    public static void refreshBalance(HomeFragment fragment) {
        fragment.checkBalanceAge();
    }

    /**
     * Pauses the poll and closes the home dialogs, then shows a credentials popup. A successful
     * login reaches onSuccess with an AuthenticateResponse, which either resends set-active-medium
     * or restarts the poll.
     */
    public final void showStepUpAuth(BaseResponse response, final String message) {
        // Saved so that onSuccess can tell whether the re-authentication came from a
        // set-active-medium failure.
        lastResponse = response;
        pauseRefresh();
        dismissDialogs();
        HomeActivity home = getHomeActivity();
        CredentialsListener callback = new CredentialsListener() {
            @Override
            public void onCredentials(String un, String pw) {
                HomeFragment frag = HomeFragment.this;
                // Nothing is sent when validateCredentials rejects the input. The authenticate
                // request uses the stored email address and the typed password, not the typed user
                // name.
                if (AuthUtils.validateCredentials(frag.getAttachedActivity(), un, pw)) {
                    String emailAddress = LocalSettings.getInstance().emailAddress;
                    AuthenticateRequest authRequest = new AuthenticateRequest(emailAddress, pw);
                    if (frag.getAttachedActivity() != null) {
                        frag.showProgressDialog(frag.getAttachedActivity(), frag.getString(R.string.logon_progress));
                    }
                    frag.log("...");
                    frag.getApiService().authenticate(frag, authRequest);
                }
            }

            @Override
            public void onCancel() {
                // Cancelling logs the user out only for the login-expired prompt, and only when
                // the seed also needs refreshing. Any other cancel leaves the poll paused until
                // something calls onRefreshDone or onResume.
                if (message.equals(HomeFragment.this.getString(R.string.login_expired_auth_header)) && HomeFragment.this.getTravelState().needsSeedRefresh()) {
                    HomeFragment.this.getHomeActivity().logoutAndOpenOnboarding(null);
                }
            }
        };

        // The tag identifies this popup to HomeActivity. The callback receives the credentials or
        // the cancel.
        home.showPopup(message,"stepUpAuthentication", callback);

    }

    @Override
    public void onError(ServerExceptionInfo error) {
        if (getAttachedActivity() == null) {
            return;
        }
        hideProgressDialogDelayed();
        log(error.expectedResponse.getClass().toString());
        log(error.expectedResponse.getClass().toString());
        // Handles seed failures first. The later checks still run for every error type, so one
        // error can both update seed state and trigger login or logout.
        if ((error.expectedResponse instanceof GetSeedResponse)) {
            if (error.isUnableToTravel()) {
                log("Unable to travel");
            } else if (error.deviceTimeIsIncorrect()) {
                log("Invalid system time");
                // isLoggedOut makes the time dialog appear once. resetDialogFlags clears it again
                // after a new seed is saved.
                boolean doLogout = !getHomeActivity().isLoggedOut;
                if (doLogout) {

                    LocalSettings.getInstance().clearSeed(getAttachedActivity());

                    timeDialog = new MessageDialog(getAttachedActivity(), getString(R.string.code_0023), getString(R.string.alert_title_notification),"upDateTime", false, new NoOpTimeDialogListener(this));
                    try {
                        timeDialog.show();
                    } catch (WindowManager.BadTokenException e) {
                    }

                    // Set after the dialog is shown, so later seed errors skip the dialog until
                    // the flag is reset.
                    getHomeActivity().isLoggedOut = true;
                }
            } else if (seedRequestPending) {
                showToast(getResString(R.string.home_cannot_update_seed));
            }
            // Writing 0 marks the balance as stale, so the next checkBalanceAge requests a travel
            // status.
            LocalSettings.getInstance().setLastBalanceUpdate(getAttachedActivity(), 0);

            seedRequestPending = false;

        }
        // A failed status request shows the refresh button again, so the user can retry by hand.
        if ((error.expectedResponse instanceof TravelStatusResponse)) {
            refreshBalanceButton.setVisibility(View.VISIBLE);
            log("TravelStatusResponse error");
            if (accountStatusPending) {
                showToast(getResString(R.string.home_cannot_update_account_status));
            }
            accountStatusPending = false;

            getAttachedActivity();
        }
        // Expired login sends the user to step-up authentication. The prompt text shows whether a
        // set-active-medium request or the session triggered it, and setLoading(false) first
        // re-enables the CTA.
        if (error.needsToLogin()) {
            if ((error.expectedResponse instanceof SetActiveMediumResponse)) {
                log("SetActiveMediumResponse error");
                setLoading(false);
                showStepUpAuth(error.expectedResponse, getResString(R.string.step_up_set_active_medium));
            } else {
                log("..");
                showStepUpAuth(error.expectedResponse, getResString(R.string.login_expired_auth_header));
            }
            return;
        }

        // An unknown account ends the session: the error is shown and onboarding opens.
        if (error.unknownAccount()) {
            log("..");
            showServerError(error);
            getHomeActivity().logoutAndOpenOnboarding(null);
            return;
        }
        // Errors other than blocked or must-change-password keep the user signed in. Only
        // authentication and set-active-medium failures are shown. refreshStatus(true) counts the
        // failure toward the backoff threshold.
        if (!error.isBlocked() && !error.mustChangePassword()) {
            if ((error.expectedResponse instanceof AuthenticateResponse)) {
                log("AuthenticateResponse error");
                showServerError(error);
            } else if ((error.expectedResponse instanceof SetActiveMediumResponse)) {
                setLoading(false);
                showServerError(error);
            }
            refreshStatus(true);
            return;
        }
        // What remains is a blocked account or a required password change, and both log the user
        // out.
        log("..");
        showServerError(error);
        getHomeActivity().logoutAndOpenOnboarding(null);
    }

    /**
     * Without a ready travel state a stored seed is discarded and the screen only redraws. With
     * one, the seed is checked and may be refreshed.
     */
    public final void checkSeedAndRefresh() {
        if (getAttachedActivity() == null) {
            return;
        }
        GetSeedResponse seed = LocalSettings.getInstance().getSeed(getAttachedActivity());
        // isReady is read from the shared SeedStatus that HomeActivity holds, so status updates
        // made elsewhere decide this branch.
        if (!getTravelState().isReady()) {
            if (seed.isAvailable()) {
                log("Clear existing seed");
                LocalSettings.getInstance().clearSeed(getAttachedActivity());
            }
            refreshStatus(false);
            return;
        }
        refreshSeedIfNeeded(seed);
    }

    /**
     * Redraws from the stored status, raises the expiry and go-online notices when they are due,
     * and schedules the next poll tick. hangOnError is true only on the error path and drives the
     * retry counter.
     */
    public final void refreshStatus(boolean hangOnError) {
        // Returns before scheduling, so a paused poll stays stopped until something clears
        // timerPaused and calls checkBalanceAge again.
        if (timerPaused) {
            log("Status update aborted  (suspended)");
            return;
        }
        // Works from the stored status without contacting the server. When nothing is stored,
        // updateBalanceUi does nothing.
        TravelStatusResponse status = LocalSettings.getInstance().getAccountStatus(getAttachedActivity());
        updateBalanceUi(status,false);
        getTravelState().updateStatus();
        if (getAttachedActivity() != null) {
            getAttachedActivity().runOnUiThread(new HomeCtaUpdater(this));
        }
        // The seed notices apply only when travel is ready.
        if (getTravelState().isReady()) {
            GetSeedResponse currentSeed = LocalSettings.getInstance().getSeed(getAttachedActivity());
            // hasUpdateDialog on HomeActivity limits the expiry warning to one showing until
            // resetDialogFlags clears it.
            if (!getHomeActivity().hasUpdateDialog && currentSeed.hasToNotifyUserAboutRemainingTime(LocalSettings.getInstance().getSeedExpiryLength(getActivity()))) {
                log("Notify: Seed will expire soon");
                getHomeActivity().hasUpdateDialog = true;
                String msgText;
                String explainMessageTemplate = getString(R.string.home_remaining_tap_period_explanation);
                if  (AuthUtils.isOnline(getActivity())) {
                    explainMessageTemplate = getString(R.string.home_remaining_tap_period_explanation_online);
                }
                msgText = String.format(explainMessageTemplate, currentSeed.getTimeBeforeExpirationString(0));
                log("" + msgText);
                remainingTimeDialog = new MessageDialog(getAttachedActivity(), msgText, getString(R.string.alert_title_notification),"remainingTimeExplanation", false, null);
                try {
                    remainingTimeDialog.show();
                } catch (WindowManager.BadTokenException e) {
                }

            }
            // isRegistering makes the expired-seed path run once. It closes the expiry warning,
            // brings the home page forward, shows a go-online or unable-to-refresh message
            // depending on connectivity, and asks for a new status.
            if (!getHomeActivity().isRegistering && currentSeed.isExpired()) {
                log("Notify: Seed refresh required");
                getHomeActivity().isRegistering = true;
                if (remainingTimeDialog != null && remainingTimeDialog.isShowing()) {
                    remainingTimeDialog.dismiss();
                }
                getHomeActivity().showHomeFragment();
                String goOnlineCaption = getString(R.string.home_go_online_to_refresh);
                if  (AuthUtils.isOnline(getAttachedActivity())) {
                    goOnlineCaption = getString(R.string.home_unable_to_refresh);
                }
                goOnlineDialog = new MessageDialog(getAttachedActivity(), goOnlineCaption, getString(R.string.alert_title_notification),"goOnline", false, new NoOpHomeListener(this));
                try {
                    goOnlineDialog.show();
                } catch (WindowManager.BadTokenException e) {
                }

                requestTravelStatus();
            }
            // The remaining-time label shows only in the same case as the expiry warning.
            // Otherwise it and the help icon are hidden.
            if (getAttachedActivity() != null) {
                if (getTravelState().isReady() && currentSeed.hasToNotifyUserAboutRemainingTime(LocalSettings.getInstance().getSeedExpiryLength(getActivity()) )) {
                    remainingTimeText.setVisibility(View.VISIBLE);
                    String expLabel = getResString(R.string.home_remaining_tap_period) + " " + currentSeed.getTimeBeforeExpirationString(0);
                    remainingTimeText.setText(expLabel);
                } else {
                    needHelpImage.setVisibility(View.GONE);
                    remainingTimeText.setVisibility(View.GONE);
                }
            }
        }

        // refreshStatus(true) comes only from onError, so the counter grows with consecutive
        // failures. Any successful path calls refreshStatus(false), which sets it back to 0.
        if (hangOnError) {
            refreshCount++;
        } else {
            refreshCount = 0;
        }

        // Removes any queued tick first, so the post below leaves exactly one pending.
        refreshHandler.removeCallbacks(refreshRunnable);

        // After more than refreshCountThreshold consecutive failed refreshes the poll slows to
        // delayAutoUpdatesErrorMinutes minutes; a value of 5 gives 5 * 60000 = 300000 ms. Below the
        // threshold it polls every second.
        if (refreshCount > AppConfig.instance.refreshCountThreshold) { // back off as it has been many failures
            log("Too many attempts at talking to the server! backing off...");
            int intervalMillis = 60 * 1000;
            refreshHandler.postDelayed(refreshRunnable, (AppConfig.instance.delayAutoUpdatesErrorMinutes * intervalMillis));
        } else {
            refreshHandler.postDelayed(refreshRunnable, 1000);
        }
    }

    /**
     * Sends a seed request only when the seed needs refreshing, travel is ready and the device is
     * online. Offline, or with a fresh seed, the screen only redraws from cache.
     */
    public final void refreshSeedIfNeeded(GetSeedResponse seed) {
        boolean needsSeedRefresh = seed.hasToBeRefreshed(LocalSettings.getInstance().getSeedExpiryLength(getAttachedActivity()));
        // The refresh window comes from the stored seed expiry length. Whether the seed is due is
        // decided by hasToBeRefreshed.
        boolean shouldRefreshSeed = (needsSeedRefresh && getTravelState().isReady()) && AuthUtils.isOnline(getAttachedActivity());

        if (shouldRefreshSeed) {
            updateBalanceUi(LocalSettings.getInstance().getAccountStatus(getAttachedActivity()),false);
            getTravelState().updateStatus();
            if (getAttachedActivity() != null) {
                getAttachedActivity().runOnUiThread(new HomeCtaUpdater(this));
            }
            log("Retrieving new seed");

            // Reloads stored settings before the seed request is built from the login token and
            // device id.
            LocalSettings.getInstance().load(getAttachedActivity());

            GetSeedRequest request = new GetSeedRequest();
            request.loginToken = LocalSettings.getInstance().getLoginToken(getAttachedActivity());
            // The device id is sent in its encoded form, the same form used by status and
            // set-active-medium requests.
            String deviceId = DeviceIdentity.getInstance().getDeviceId(this.getAttachedActivity()).encodedId;

            request.deviceId = deviceId;
            log("");
            getApiService().getSeed(this, request);
        } else {
            // No seed request is needed, so the cycle continues by redrawing and scheduling the
            // next tick.
            this.refreshStatus(false);
        }
    }

    /**
     * Decides each tick between asking the server for status and working from the stored seed,
     * based on the age of the last balance update.
     */
    public final void checkBalanceAge() {
        if (getAttachedActivity() == null) {
            return;
        }
        // A stored time of 0, as onError writes after a seed error, makes the age span from the
        // epoch. The next check then always reaches maxBalanceLifeTimeMinutes and requests a fresh
        // travel status.
        Date lastBalanceUpdate = LocalSettings.getInstance().getLastBalanceUpdate(getAttachedActivity());
        Date now = new java.util.Date();
        long diff = now.getTime() - lastBalanceUpdate.getTime();

        // The age is in whole minutes, truncated by integer division. A difference of 185000 ms
        // gives 185000 / 1000 = 185 s, and 185 / 60 = 3 minutes.
        int min = (int) Math.floor(diff / 1000 / 60);


        // At or past the configured lifetime a new status is requested. Below it the stored seed
        // is checked.
        if (min >= AppConfig.instance.maxBalanceLifeTimeMinutes) {
            log("Span is less then max. Span = " + min + ", lastBalanceUpdate = " + lastBalanceUpdate + ", currentTime = " + now.getTime());
            requestTravelStatus();
        } else {
            checkSeedAndRefresh();
        }
    }

    /**
     * Stops the poll without clearing refreshCount, so the backoff state carries over when polling
     * resumes.
     */
    public final void pauseRefresh() {
        log("");
        log("");
        // Setting timerPaused also stops a refreshStatus that is already running from rescheduling
        // itself.
        timerPaused = true;
        if (refreshHandler != null) {
            refreshHandler.removeCallbacks(refreshRunnable);
        }
    }

    /**
     * Restarts polling after a pause: clears the pause flag and the failure count, removes any
     * queued tick, then runs a fresh check.
     */
    public final void onRefreshDone() {
        log("");
        log("");
        timerPaused = false;
        refreshCount = 0;
        if (refreshHandler != null) {
            log("");
            refreshHandler.removeCallbacks(refreshRunnable);
        }
        // checkBalanceAge restarts the chain that ends in refreshStatus rescheduling the next
        // tick.
        checkBalanceAge();
    }

    /**
     * Online, it asks the server for status and the reply arrives in onSuccess or onError.
     * Offline, it continues the cycle from the stored seed.
     */
    public final void requestTravelStatus() {

        log("");
        if (getAttachedActivity() == null) {
            log("Label update did not work - local state and activity is null");
            return;
        }
        // Offline, no request is sent, so the poll keeps running from stored data.
        if (!AuthUtils.isOnline(getAttachedActivity())) {
            log("You are offline - application might not work as expected");
            checkSeedAndRefresh();
        } else {
            String loginToken = LocalSettings.getInstance().getLoginToken(getAttachedActivity());
            String deviceId = DeviceIdentity.getInstance().getDeviceId(this.getAttachedActivity()).encodedId;

            TravelStatusRequest message = new TravelStatusRequest(loginToken,deviceId);

            log("");
            getApiService().getTravelStatus(this, message);
        }
    }

    /**
     * Closes every home dialog that is open. Fields that are null or not showing are skipped.
     */
    public final void dismissDialogs() {
        if (remainingTimeDialog != null && remainingTimeDialog.isShowing()) {
            remainingTimeDialog.dismiss();
        }
        if (goOnlineDialog != null && goOnlineDialog.isShowing()) {
            goOnlineDialog.dismiss();
        }
        if (timeDialog != null && timeDialog.isShowing()) {
            timeDialog.dismiss();
        }
        if (activeDeviceDialog != null && activeDeviceDialog.isShowing()) {
            activeDeviceDialog.dismiss();
        }
    }

    /**
     * Clears the HomeActivity guards for the go-online, expiry and time dialogs, so each can
     * appear again after a new seed or before the activation prompt.
     */
    public final void resetDialogFlags() {
        dismissDialogs();
        getHomeActivity().isRegistering = false;
        getHomeActivity().hasUpdateDialog = false;
        getHomeActivity().isLoggedOut = false;
    }

    /**
     * Does nothing until a status has been stored. Reads the stored balance timestamp and falls back
     * to the current time when it is 0.
     */
    public final void updateBalanceUi(TravelStatusResponse status, boolean isOfflineStatus) {
        if (getAttachedActivity() == null || status == null) {
            return;
        }
        getTravelState().updateStatus();
        if (getAttachedActivity() != null) {
            getAttachedActivity().runOnUiThread(new HomeCtaUpdater(this));
        }

        LocalSettings settings = LocalSettings.getInstance();
        Date date = settings.getLastBalanceUpdate(getAttachedActivity());

        if(date.getTime() == 0) {
            date = new Date();
        }
        // The stored timestamp is formatted for the refresh button label.
        String updateTxt = DateUtils.formatDateTime(getAttachedActivity(), date, 5);

        // A remaining value of 0 or less shows both amounts in red; only a positive value uses
        // light blue.
        if (status.remainValue > 0) {
            amountText1.setTextColor(getAttachedActivity().getResources().getColor(R.color.textLightBlue));
            amountText2.setTextColor(getAttachedActivity().getResources().getColor(R.color.textLightBlue));
        } else {
            amountText1.setTextColor(getAttachedActivity().getResources().getColor(R.color.textRed));
            amountText2.setTextColor(getAttachedActivity().getResources().getColor(R.color.textRed));
        }

        // Index 0 and index 1 of getBalanceValue fill the two amount views.
        amountText1.setText(status.getBalanceValue(getAttachedActivity(),0));
        amountText2.setText(status.getBalanceValue(getAttachedActivity(),1));
        refreshBalanceButton.setText(updateTxt);
        if (AppConfig.instance.showConcessionTypeOnHome) {
            if (status.concessionType!=null) {
                // Upper-cases the type and removes the prefix written with either an en dash or a
                // hyphen. For example, "Travel Entitlement - Senior" becomes "TRAVEL ENTITLEMENT -
                // SENIOR" and then "SENIOR". A null type leaves the text as it was.
                String typeTxt = status.concessionType.toUpperCase().replace("TRAVEL ENTITLEMENT – ", "").replace("TRAVEL ENTITLEMENT - ", "");
                concessionTypeText.setText(typeTxt);
            }
        } else {
            concessionTypeText.setText("");
        }
        // The balance button is enabled only after a stored status has been drawn.
        balanceButton.setEnabled(true);

        SeedStatus travelState = getTravelState();

        // no status yet, or state 4 / -1: hide the ready label
        boolean isUnableToTravel = true;
        if (travelState.statusText != null) {
            int state = travelState.statusCode;
            if (state != 4 && state != -1) {
                isUnableToTravel = false;
            }
        }

        // When the label is shown, updateReadyLabel picks the ready or unable text from isUsable.
        if (isUnableToTravel) {
            readyToTravelText.setVisibility(View.GONE);
        } else {
            readyToTravelText.setVisibility(View.VISIBLE);
            updateReadyLabel(getTravelState());
        }
    }

    /**
     * Asks the user whether to make this device the active medium. The stored seed is cleared
     * first. The dialog is skipped while a request is loading, and also when
     * hasAskedUserIfWantsDeviceActive returns true, in which case it only redraws.
     */
    public final void promptSetActiveDevice() {

        log("");

        if (getAttachedActivity() == null) {
            return;
        }
        // Stops a second prompt while a set-active-medium request is in flight.
        if (isLoading) {
            log("Request already pending..");
            return;
        }

        log("");

        getHomeActivity().refreshTravelFragment();

        // Clears the seed before asking, because a seed held without an active medium is not used.
        LocalSettings.getInstance().clearSeed(this.getAttachedActivity());

        // Whether to ask is remembered in LocalSettings. The answer buttons below store it again.
        boolean hasAskedInTheLastDay = LocalSettings.getInstance().hasAskedUserIfWantsDeviceActive(this.getAttachedActivity());

        if (!hasAskedInTheLastDay) {


            showSessionDialog();

            // The poll is paused while the dialog is open.
            pauseRefresh();

            HomeActivity home = getHomeActivity();
            Dialog stepUpDialog = home.stepUpDialog;
            if (stepUpDialog != null && stepUpDialog.isShowing()) {
                log("Dismissing navigator dialog (on promptSetActiveDevice)");
                home.stepUpDialog.dismiss();
            }


            // Resets the dialog guards, so notices can appear again after the user answers.
            resetDialogFlags();

            log("");
            activeDeviceDialog = new MessageDialog(getAttachedActivity(), getAttachedActivity().getString(R.string.set_active_medium_title), getAttachedActivity().getString(R.string.alert_title_activate_tap_go), "setActiveDevice", true, new MessageDialogListener() {
                @Override
                public void onButtonClicked(int buttonId, String tag) {
                    log("");
                    // Yes sends the activation and clears the stored answer. No stores the answer,
                    // redraws, and restarts the poll; onRefreshDone is the call that lifts the
                    // pause set above.
                    if (buttonId == R.id.dialog_message_popup_button_yes) {
                        sendSetActiveMedium();
                        LocalSettings.getInstance().setHasAskedDeviceActive(getAttachedActivity(), false);
                    } else {
                        LocalSettings.getInstance().setHasAskedDeviceActive(getAttachedActivity(), true);
                        getHomeActivity().refreshTravelFragment();
                        refreshStatus(false);
                        onRefreshDone();
                    }
                }
            });
            try {
                activeDeviceDialog.show();
            } catch (WindowManager.BadTokenException e) {
            }
        } else {
            log("");
            refreshStatus(false);
        }
    }

    /**
     * Sends the activation request and shows the CTA as loading. setLoading(false) runs on a
     * SetActiveMediumResponse reply and on the set-active-medium error paths.
     */
    public final void sendSetActiveMedium() {
        if (getAttachedActivity() == null) {
            log("Host activity is null");
            return;
        }

        // Sets isLoading, so promptSetActiveDevice returns early until the reply arrives.
        setLoading(true);
        SetActiveMediumRequest message = new SetActiveMediumRequest();

        // Load before reading subscriberToken, which is a field of the settings singleton.
        LocalSettings.getInstance().load(getHomeActivity());
        message.subscriberToken = LocalSettings.getInstance().subscriberToken;
        message.loginToken = LocalSettings.getInstance().getLoginToken(this.getAttachedActivity());
        message.phoneId = DeviceIdentity.getInstance().getDeviceId(this.getAttachedActivity()).encodedId;


        log("");
        getApiService().setActiveMedium(this, message);
    }

    /**
     * SeedStatus lives on HomeActivity, so this fragment and the activity share one travel state.
     */
    public final SeedStatus getTravelState() {
        return getHomeActivity().seedStatus;
    }

    /**
     * isUsable picks the label text and its background: the ok label for ready, the nok label for
     * unable.
     */
    public final void updateReadyLabel(SeedStatus status) {
        if (getAttachedActivity() == null || status == null) {
            return;
        }
        if (status.isUsable()) {
            readyToTravelText.setText(R.string.home_ready_to_travel);
            readyToTravelText.setBackgroundResource(R.drawable.bg_home_ok_label);
        } else {
            readyToTravelText.setText(R.string.home_unable_to_travel);
            readyToTravelText.setBackgroundResource(R.drawable.bg_home_nok_label);
        }
    }

    /**
     * Shows the spinner and greys out the CTA while loading. Turning loading off clears the colour
     * filters and sets the text colour to white. The CTA image is tinted only when it has a
     * drawable.
     */
    public final void setLoading(boolean isLoading) {
        this.isLoading = isLoading;

        ctaProgress.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        ctaButton.setEnabled(!isLoading);
        Drawable drawable = ctaImage.getDrawable();
        if (isLoading) {
            int backgroundColor = ContextCompat.getColor(ctaButton.getContext(), R.color.colorButtonBackgroundDisabled);
            int textColor = ContextCompat.getColor(ctaButton.getContext(), R.color.colorButtonForegroundDisabled);
            ctaButton.getBackground().setColorFilter(backgroundColor, PorterDuff.Mode.SRC_ATOP);
            ctaButton.setTextColor(textColor);
            if (drawable != null) {
                drawable.setColorFilter(textColor, PorterDuff.Mode.SRC_ATOP);
            }
        } else {
            int textColor = ContextCompat.getColor(ctaButton.getContext(), android.R.color.white);
            ctaButton.getBackground().clearColorFilter();
            ctaButton.setTextColor(textColor);
            if (drawable != null) {
                drawable.clearColorFilter();
            }
        }
    }

    /**
     * Reads from the Resources captured in onCreateView, so this works only after that method has
     * run.
     */
    public final String getResString(int id) {
        return resources.getString(id);
    }
}
