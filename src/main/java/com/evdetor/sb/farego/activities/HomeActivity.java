/*
 * Hosts the main screen after sign-in: a navigation drawer, a toolbar caption with an optional
 * help button, and one fragment container whose content is switched among the home, tap-pager and
 * traveller-list fragments through the inherited navigator. The activity is the ResponseCallback
 * for its own API calls, so registerPushToken, the app-version check in onResume and onSuccess
 * work together through stored preferences: a request goes out, and only on success is the token
 * or check time written, which throttles the next attempt. onResume also logs the user out when an
 * encrypted seed is stored without a usable account status. Screen brightness is raised while the
 * tap pager is opened and reset when home is shown.
 */
package com.evdetor.sb.farego.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import app.api.AccountApi;
import app.api.ApiClient;
import app.api.ResponseCallback;
import app.auth.recovery.CredentialsListener;
import app.api.stub.StubApiService;
import app.constants.FeatureFlags;
import c.c.a.a.dialog.StepUpDialog;
import app.notification.NotificationHelper;
import app.prefs.AppConfig;
import app.prefs.DateUtils;
import app.prefs.DeviceIdentity;
import app.prefs.LocalSettings;
import app.prefs.SeedStatus;
import app.ui.base.BaseFragment;
import app.home.HomeFragment;
import app.home.TapPagerFragment;
import app.home.TravellerListFragment;
import app.ui.helpers.GcmRegistrationTask;
import app.ui.drawer.DrawerItemListener;
import app.ui.fragments.NavigationActivity;
import app.util.AuthUtils;

import com.evdetor.sb.farego.models.request.AppVersionRequest;
import com.evdetor.sb.farego.models.request.RegisterPushRequest;
import com.evdetor.sb.farego.models.response.AppVersionResponse;
import com.evdetor.sb.farego.models.response.AuthenticateResponse;
import com.evdetor.sb.farego.models.response.BaseResponse;
import com.evdetor.sb.farego.models.response.GetSeedResponse;
import com.evdetor.sb.farego.models.response.RegisterPushResult;
import com.evdetor.sb.farego.models.response.TravelStatusResponse;
import com.evdetor.sb.farego.models.response.meta.ServerExceptionInfo;
import com.evdetor.sb.farego.models.viewModels.AppVersionViewModel;
import com.google.android.material.navigation.NavigationView;
import com.sb.nfta.prod.R;

import java.util.Date;

public class HomeActivity
        extends NavigationActivity
        implements
        NavigationView.OnNavigationItemSelectedListener,
        ResponseCallback {
    /**
     * Container layout params captured in onCreate; setCaption resets the container margins to
     * zero only once this is non-null.
     */
    public DrawerLayout.LayoutParams drawerLayoutParams;
    public ActionBarDrawerToggle drawerToggle;
    /**
     * Built during field initialisation with this activity; openOnlineFragment consults it before
     * opening the tap pager.
     */
    public SeedStatus seedStatus = new SeedStatus(this);

    /**
     * Set by createFragment each time the matching fragment is built; onBackPressed needs both
     * homeFragment and travelFragment non-null before it restores the caption.
     */
    public HomeFragment homeFragment = null;
    public TapPagerFragment travelFragment = null;
    public TravellerListFragment profileFragment = null;

    public boolean isRegistering = false;
    public boolean hasUpdateDialog = false;
    public boolean isLoggedOut = false;
    public boolean statusDialogShown = false;

    public boolean isFirstLaunch = false;

    /**
     * Token of the registration in flight; onSuccess stores this value, so it must be set before
     * registerPush is called.
     */
    public String pendingPushToken = null;
    public StepUpDialog stepUpDialog;

    static {
        // Lets AppCompat inflate vector drawables referenced from resources; the setting is
        // process-wide, so it runs once when the class loads.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Sends the push token only when it differs from the stored one (ignoring case) or the stored
     * registration is at least the configured number of days old. The stored token and date are
     * written later in onSuccess, not here. An empty token is ignored, and an interval above 90
     * days throws.
     */
    public static void registerPushToken(HomeActivity context,
                                         String pushToken) throws Exception {
        if (AppConfig.instance.pushTokenRegistrationIntervalDays > 90) {
            throw new Exception(
                    "Invalid flavor configuration! Expected max value for " +
                            "PUSH_TOKEN_REGISTRATION_WITH_ENDPOINT_INTERVAL_DAYS is 90. Actual " +
                            "value is" + AppConfig.instance
                            .pushTokenRegistrationIntervalDays);
        }

        if (pushToken.length() > 0) {
            String storedPushToken =
                    context.getSharedPreferences("FAREGO_LOCAL_SETTINGS", 0)
                            .getString("PREF_PUSH_TOKEN", "");
            // A missing date reads as 0, the epoch, so the day count becomes very large and a
            // first registration always goes through.
            Date tokenRegistrationDate =
                    new Date(context.getSharedPreferences("FAREGO_LOCAL_SETTINGS", 0)
                            .getLong("PREF_PUSH_TOKEN_DATE", 0L));

            Date currentDate = new Date();

            // whole days since the last registration
            int daysSinceRegistration =
                    (int) ((currentDate.getTime() - tokenRegistrationDate.getTime()) /
                            1000L) / 86400;

            // Example: with an interval of 7 and the same token stored 3 days ago, 3 < 7 and
            // nothing is sent; at 7 days, or with a different token, the request is made.
            if (storedPushToken.equalsIgnoreCase(pushToken) &&
                    daysSinceRegistration < AppConfig.instance
                    .pushTokenRegistrationIntervalDays) {
                // registration is still recent enough, nothing to do
            } else {
                // Recorded even when no device ID is available, so a later success callback stores
                // whichever token was requested last.
                context.pendingPushToken = pushToken;

                // get the device identity
                String deviceId = DeviceIdentity
                        .getInstance()
                        .getDeviceId(context).encodedId;

                // check if device ID is valid
                if (deviceId == null ||
                        deviceId.length() <= 0) {
                    // no device ID yet, registration cannot be performed now
                } else {
                    // build/send the request to the server.
                    RegisterPushRequest registerPushRequest =
                            new RegisterPushRequest(pushToken,
                                    deviceId);
                    String loginToken =
                            LocalSettings.getInstance().getLoginToken(context);
                    // The stored login token travels with the request as returned by
                    // LocalSettings.
                    registerPushRequest.loginToken = loginToken;

                    // execute the call
                    AccountApi apiService = (FeatureFlags.ON.booleanValue()) ?
                            StubApiService.getInstance(context) :
                            ApiClient.getInstance(context);
                    // The result arrives in this activity's onSuccess or onError, because the
                    // activity is passed as the context of the call.
                    apiService.registerPush(context, registerPushRequest);
                }
            }
        }
    }

    // Fragment creator
    public final BaseFragment createFragment(int fragmentType) {
        // Types 0, 1 and 3 build the home, tap-pager and traveller-list fragments and keep each in
        // its field; any other value, including 2, returns null. The traveller list here is built
        // with stack switching off.
        BaseFragment fragment = null;
        switch (fragmentType) {
            case 0:
                homeFragment = new HomeFragment();
                fragment = homeFragment;
                break;
            case 1:
                travelFragment = new TapPagerFragment();
                fragment = travelFragment;
                break;
            case 3:
                profileFragment = TravellerListFragment.newInstance(false);
                fragment = profileFragment;
                break;
        }
        return fragment;
    }

    /**
     * Opens the plan-trip page in ExternalContentActivity with the configured URL and the menu
     * title, or shows the offline toast when AuthUtils reports no connectivity.
     */
    public void openPlanTrip() {
        // check connectivity
        if (AuthUtils.isOnline(this)) {

            Intent resourceIntent = new Intent(this, ExternalContentActivity.class);
            resourceIntent.putExtra(
                    "ARG_RESOURCE_URI",
                    AppConfig.instance.planTripUrl);
            resourceIntent.putExtra(
                    "ARG_RESOURCE_TITLE",
                    getString(R.string.menu_plan_trip));

            startActivity(resourceIntent);
        } else {
            showOfflineMessage();
        }
    }

    public void openOnlineFragment() {
        // Returns when the tap pager is already current; the name is compared, ignoring case, with
        // Class.toString(), which carries the "class " prefix.
        if (getNavigator().getCurrentFragmentName()
                .equalsIgnoreCase(TapPagerFragment.class.toString())) {
            return;
        }

        // When the seed status is not usable or no seed is available, nothing happens and no
        // message is shown.
        if (seedStatus.isUsable()) {
            // show travel fragment
            LocalSettings localSettings = LocalSettings.getInstance();
            GetSeedResponse seed = localSettings.getSeed(this);

            // Only an available seed opens the pager; it is added with the back-stack flag set, so
            // Back can leave it.
            if (seed.isAvailable()) {
                int fragmentId = 1;
                BaseFragment fragment = createFragment(fragmentId);

                getNavigator()
                        .addFragment(R.id.home_fragment_container, fragment, true);

                // set screen brightness to max
                setScreenBrightness(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL);
            }
        }
    }

    /**
     * Adds a new traveller list on every call, passing canSwitchStack through to the fragment.
     */
    public void showAccountFragment(boolean canSwitchStack) {
        TravellerListFragment travellerListFragment = TravellerListFragment.newInstance(canSwitchStack);
        getNavigator()
                .addFragment(R.id.home_fragment_container,
                        travellerListFragment,
                        true);
    }

    /**
     * Shows the step-up dialog and keeps it in stepUpDialog, so HomeFragment can dismiss it.
     */
    public void showPopup(String message, String tag, CredentialsListener listener) {
        // one dialog at a time: the newest request replaces a dialog still open
        if (stepUpDialog != null && stepUpDialog.isShowing()) stepUpDialog.dismiss();
        // Stored before show so a later call or HomeFragment can dismiss it, even when showing
        // fails.
        stepUpDialog = new StepUpDialog(this, message, tag, listener);
        try {
            stepUpDialog.show();
        } catch (WindowManager.BadTokenException ex) {
            // the activity window is no longer valid; the dialog is skipped
        }
    }

    /**
     * Drawer selections are routed by DrawerItemListener.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        return new DrawerItemListener((NavigationView) findViewById(R.id.nav_view)).onMenuItemSelected(null, item);
    }

    public void showOfflineMessage() {
        Toast.makeText(this,
                getString(R.string.home_need_to_go_online),
                Toast.LENGTH_LONG).show();
    }

    @Override
    public <T extends BaseResponse> void onSuccess(T successResponse) {
        // Push registration succeeded: the pending token and the current time are saved, and
        // registerPushToken compares against these next time.
        if (successResponse instanceof RegisterPushResult) {
            LocalSettings localSettings = LocalSettings.getInstance();
            String pushToken = pendingPushToken;
            SharedPreferences.Editor editor = localSettings.getEditor(this);
            editor.putString("PREF_PUSH_TOKEN", pushToken);
            editor.putLong("PREF_PUSH_TOKEN_DATE", new Date().getTime());
            // commit writes synchronously, so the values are stored before the method returns.
            editor.commit();
        } else if (successResponse instanceof AppVersionResponse) {
            AppVersionResponse response =
                    ((AppVersionResponse) successResponse);

            Date checkDate = new Date();
            SharedPreferences.Editor editor =
                    getSharedPreferences("FAREGO_LOCAL_SETTINGS", 0).edit();
            // The check time is saved on every version response, starting the interval that
            // onResume waits out before checking again.
            editor.putLong("PREF_LAST_CHECK_APP_UPDATE", checkDate.getTime());
            editor.commit();

            if (response.isLatest()) {
                // update not needed
            } else {
                // Default message for an optional update; a required update replaces it with the
                // app or OS message, chosen by mandatoryAppUpdate.
                String message = getString(
                        R.string.app_version_string_could_update);

                if (response.mustUpdate()) {
                    message = getString(
                            (response.mandatoryAppUpdate()) ?
                                    R.string.app_version_string_must_update :
                                    R.string.os_version_string_must_update);

                    // A required update clears the session, starts onboarding and finishes this
                    // activity before the toast is shown.
                    logoutAndOpenOnboarding(null);
                }

                Toast.makeText(this, message, Toast.LENGTH_LONG).show();
            }
        } else if (successResponse instanceof AuthenticateResponse) {
            // nothing to do
        }
    }

    @Override
    public void onBackPressed() {
        // The help button is hidden on every Back press before deciding what Back does.
        setHelpButton(false, null);

        DrawerLayout drawer =
                findViewById(R.id.drawer_layout);

        // close the navigation drawer first if it is open
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (getNavigator()
                .getCurrentFragmentName()
                .length() == 0 ||
                getNavigator()
                        .getCurrentFragmentName()
                        .equalsIgnoreCase(HomeFragment.class.toString())) {
            // On the home fragment, or with no fragment name recorded, Back sends the user to the
            // launcher home screen instead of finishing this activity.
            Intent startMain = new Intent(Intent.ACTION_MAIN);
            startMain.addCategory(Intent.CATEGORY_HOME);
            startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(startMain);
        } else {
            // Otherwise the default handling pops the back stack; the name read afterwards belongs
            // to the new top fragment.
            super.onBackPressed();

            String fragmentTag =
                    getNavigator()
                            .getCurrentFragmentName();

            // When the new top is the tap pager and both fragments were created here, the home
            // caption with help is set and brightness returns to the system default.
            if (homeFragment != null &&
                    travelFragment != null &&
                    fragmentTag.equalsIgnoreCase(TapPagerFragment.class.toString())) {
                homeFragment.getHomeActivity()
                        .setCaption(homeFragment.getString(R.string.home_caption), true);
                setScreenBrightness(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before any findViewById below.
        setContentView(R.layout.activity_home);

        DrawerLayout drawer;

        AppConfig config = AppConfig.instance;

        // Push registration work runs only when the configuration enables it; both blocks test the
        // same flag.
        if (config.doRegisterPush) {
            Class gcmRegistrar = NotificationHelper.class;
            String projectId = config.gcmProjectNumber;
            new c.f.a.a.b_2(gcmRegistrar, this, projectId).execute();
        }

        if (config.doRegisterPush) {
            c.d.a.b.g.a_2.a(this);

            new GcmRegistrationTask(this, this)
                    .execute(null, null, null);
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        drawer = findViewById(R.id.drawer_layout);
        // Links the drawer to the toolbar; the two overrides only call through to the base
        // behaviour.
        drawerToggle = new ActionBarDrawerToggle(
                this,
                drawer,
                toolbar,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close) {
            /** Called when a drawer has settled in a completely closed state. */
            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
            }
            /** Called when a drawer has settled in a completely open state. */
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        };

        drawer.setDrawerListener(drawerToggle);

        // Replace the drawer indicator with the hamburger icon
        drawerToggle.setHomeAsUpIndicator(R.mipmap.hamburger);
        // syncState aligns the indicator with the drawer's current open or closed state.
        drawerToggle.syncState();

        // The cast requires the container's params to be DrawerLayout.LayoutParams, that is, the
        // container sits directly in the DrawerLayout.
        drawerLayoutParams =
                (DrawerLayout.LayoutParams) ((FrameLayout) findViewById(R.id.home_fragment_container)).getLayoutParams();

        NavigationView navView = findViewById(R.id.nav_view);
        navView.setNavigationItemSelectedListener(this);

        // Runs on every creation; showHomeFragment skips the replace when the home fragment is
        // already current.
        showHomeFragment();
    }

    @Override
    public void onResume() {
        super.onResume();

        // A missing check time reads as 0, so the first resume always calls the version endpoint.
        Date lastAppUpdateCheckDate =
                new Date(getSharedPreferences("FAREGO_LOCAL_SETTINGS", 0)
                        .getLong("PREF_LAST_CHECK_APP_UPDATE", 0L));

        Date currentDate = new Date();

        // check remote only if enough minutes have passed
        int aggregatedMinutes =
                (int) ((currentDate.getTime() - lastAppUpdateCheckDate.getTime()) /
                        1000L) /
                        60;
        // Example: a check 45 minutes ago gives 2,700,000 ms, 2,700 s, 45 minutes; with a
        // configured minimum of 60 nothing is sent, at 60 or more the request goes out and
        // onSuccess saves the new time.
        if (aggregatedMinutes >=
                AppConfig.instance.minTimeBetweenAppUpdateCheckMinute) {
            AccountApi apiService =
                    (FeatureFlags.ON.booleanValue()) ?
                            StubApiService.getInstance(this) :
                            ApiClient.getInstance(this);

            // The request reports the platform, the OS release string and a fixed app version code
            // of 10079.
            AppVersionViewModel versionData = new AppVersionViewModel();
            versionData.operatingSystem = "ANDROID";
            versionData.osVersion = Build.VERSION.RELEASE;
            versionData.appVersion = String.valueOf(10079);
            apiService.getAppVersion(this, new AppVersionRequest(
                    versionData));
        }

        // get the account status including possibly booked travels
        boolean accountStatusAvailable = false;

        // accountStatusAvailable stays false unless a login token exists, the stored email matches
        // Android's email pattern, and the stored travel status is a non-empty string.
        String loginToken =
                LocalSettings.getInstance().getLoginToken(this);
        if (loginToken != null &&
                loginToken.length() > 0) {
            LocalSettings localSettings = LocalSettings.getInstance();
            // Settings are loaded first so emailAddress reflects what is stored.
            localSettings.load(this);

            String emailAddress = localSettings.emailAddress;
            if (emailAddress != null && Patterns.EMAIL_ADDRESS.matcher(emailAddress).matches()) {
                TravelStatusResponse travelStatusResponse =
                        LocalSettings.getInstance().getAccountStatus(this);
                boolean travelStatusAvailable = travelStatusResponse != null &&
                        travelStatusResponse.travelStatus != null && travelStatusResponse.travelStatus.length() > 0;
                accountStatusAvailable = travelStatusAvailable;
            }
        }


        GetSeedResponse seed =
                LocalSettings.getInstance().getSeed(this);

        // possible synchronization issue
        if (seed.encryptedSeedIsAvailable() && !accountStatusAvailable) {
            // An encrypted seed without a usable account status means stored data disagree, so the
            // user is logged out with the inconsistency message.
            logoutAndOpenOnboarding(getString(R.string.home_logout_reason_inconsistent));
        }
    }

    /**
     * Disables drawer items by seed status: 1 and 2 disable tap, top-up and purchase; 3 disables
     * tap and purchase; 4 and 5 disable tap only; other values change nothing. No item is enabled
     * here.
     */
    public void updateNavigationMenu(int seedStatus) {
        NavigationView navView = findViewById(R.id.nav_view);
        Menu menu = navView.getMenu();
        switch (seedStatus) {
            case 1:
            case 2:
                menu.findItem(R.id.nav_tap).setEnabled(false);
                menu.findItem(R.id.nav_top_up).setEnabled(false);
                menu.findItem(R.id.nav_purchase).setEnabled(false);
                break;
            case 3:
                menu.findItem(R.id.nav_tap).setEnabled(false);
                menu.findItem(R.id.nav_purchase).setEnabled(false);
                break;
            case 4:
            case 5:
                menu.findItem(R.id.nav_tap).setEnabled(false);
                break;
        }
    }

    public void refreshTravelFragment() {
        // Only when the tap pager is current is the home fragment shown again; otherwise nothing
        // changes.
        if (getNavigator()
                .getCurrentFragmentName()
                .equalsIgnoreCase(TapPagerFragment.class.toString())) {
            showHomeFragment();
        }
    }

    /**
     * Hides help and resets brightness on every call, then replaces the container with a new
     * HomeFragment unless the home fragment is already current.
     */
    public void showHomeFragment() {
        setHelpButton(false, null);

        // set screen brightness to normal
        setScreenBrightness(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE);

        if (!getNavigator()
                .getCurrentFragmentName()
                .equalsIgnoreCase(HomeFragment.class.toString())) {
            getNavigator().replaceFragment(R.id.home_fragment_container,
                    createFragment(0));
        }
    }

    /**
     * Clears stored settings, login token and seed, then opens onboarding with fragment type 2,
     * the type IntroductionActivity uses for login, and finishes this activity. A null reason
     * leaves out the message extra.
     */
    public final void logoutAndOpenOnboarding(String reason) {
        LocalSettings.getInstance().reset(this);
        LocalSettings.getInstance().clearLoginToken(this);
        LocalSettings.getInstance().clearSeed(this);

        Intent loginIntent =
                new Intent(this, OnboardingActivity.class);
        // CLEAR_TOP reuses an onboarding instance already in the task and removes the activities
        // above it.
        loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        loginIntent.putExtra(
                "ARG_FRAGMENT_TYPE",
                2);

        if (reason != null) {
            loginIntent.putExtra("ARG_MESSAGE", reason);
        }
        startActivity(loginIntent);

        finish();
    }



    /**
     * Opens MyAccountActivity with fragment type 0, or shows the offline toast when there is no
     * connectivity.
     */
    public void openMyAccount() {
        // check connectivity
        if (AuthUtils.isOnline(this)) {
            Intent accountIntent = new Intent(this, MyAccountActivity.class);
            accountIntent.putExtra(
                    "ARG_FRAGMENT_TYPE",
                    0);
            startActivity(accountIntent);
        } else {
            showOfflineMessage();
        }
    }

    /**
     * Sets the caption text and shows the header bar only with help; the container then gets a 52
     * dp top margin to sit below the bar, or zero margins when the bar is hidden.
     */
    public void setCaption(String caption, boolean shouldShowHelp) {
        TextView captionText =
                findViewById(R.id.app_bar_main_caption);
        captionText.setText(caption);
        View toolbar =
                findViewById(R.id.home_app_bar_main);
        toolbar.setVisibility((shouldShowHelp) ? View.VISIBLE : View.GONE);

        ViewGroup.MarginLayoutParams containerParams =
                (DrawerLayout.LayoutParams) ((FrameLayout) findViewById(R.id.home_fragment_container)).getLayoutParams();

        if (shouldShowHelp) {
            containerParams.setMargins(0, DateUtils.dpToPx(52), 0, 0);
        } else {
            // Zero margins are applied only after onCreate has stored drawerLayoutParams.
            if (drawerLayoutParams != null) {

                containerParams.setMargins(0, 0, 0, 0);
            }
        }
    }

    public void setHelpButton(boolean shouldShow, View.OnClickListener listener) {
        ImageButton helpButton =
                findViewById(R.id.app_bar_main_image_button_help);

        // Tolerates layouts without the help button; the listener is set only when showing, so
        // hiding keeps the previous listener attached.
        if (helpButton != null) {
            helpButton.setVisibility((shouldShow) ? View.VISIBLE : View.GONE);

            if (shouldShow) {
                helpButton.setOnClickListener(listener);
            }
        }
    }

    /**
     * Sets a window-only brightness: BRIGHTNESS_OVERRIDE_FULL (1.0) forces maximum,
     * BRIGHTNESS_OVERRIDE_NONE returns to the user's setting.
     */
    public final void setScreenBrightness(float brightness) {
        Window window = getWindow();
        WindowManager.LayoutParams windowLayoutParams =
                window
                        .getAttributes();
        windowLayoutParams.screenBrightness = brightness;  // (-1 = reset to default)
        window
                .setAttributes(windowLayoutParams);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onError(ServerExceptionInfo errorInfo) {
        BaseResponse baseResponse = errorInfo.response;
        String message = baseResponse.message;
        String status = baseResponse.getClass().toString();
    }
}
