/*
 * Handles taps on the home call-to-action button by branching on the fragment's travel status
 * code. These are the same codes HomeCtaUpdater uses to pick the button's text and icon. Each case
 * sends the user to a different action: the online screen, a retry, a top-up, local content, or
 * device activation.
 */
package app.home;

import android.view.View;

import app.util.ActivityNavigator;
import app.prefs.LocalSettings;
import app.prefs.ActivityHelper;
import app.util.AuthUtils;

import com.evdetor.sb.farego.activities.HomeActivity;
import com.evdetor.sb.farego.activities.TopUpActivity;

/**
 * The type Home listener.
 */
public class HomeCtaClickListener implements View.OnClickListener {
    private final HomeFragment fragment;

    /**
     * Instantiates a new Home listener.
     *
     * @param fragment the fragment
     */
    public HomeCtaClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The pending flag is set on every tap, including codes that match no case below.
        this.fragment.seedRequestPending = true;
        Class cls = this.fragment.getClass();
        cls.toString();

        HomeActivity activity;

        // Code 0 opens the online screen. Code 1 resets the dialog flags before checking the seed.
        // Code 2 starts TopUpActivity when online. Code 3 opens local content 4. Code 4 starts the
        // device-activation prompt. Any other code does nothing.
        switch (this.fragment.getTravelState().statusCode) {
            case 0:
                activity = (HomeActivity) this.fragment.getAttachedActivity();
                activity.openOnlineFragment();
                break;
            case 1:
                this.fragment.resetDialogFlags();
                this.fragment.checkSeedAndRefresh();
                break;
            case 2:
                activity = (HomeActivity) this.fragment.getAttachedActivity();
                if (AuthUtils.isOnline(activity)) {
                    ActivityNavigator.start(activity, TopUpActivity.class);
                } else {
                    activity.showOfflineMessage();
                }
                break;
            case 3:
                ActivityHelper.startLocalContent(this.fragment.getAttachedActivity(), 4);
                break;
            case 4:
                // For code 4, going offline shows only the message. The stored asked-flag is
                // cleared, and promptSetActiveDevice runs, only when the device is online.
                if (!AuthUtils.isOnline(this.fragment.getAttachedActivity())){
                    this.fragment.showGoOnlineMessage();
                } else {
                    // Start requesting message
                    LocalSettings.getInstance().setHasAskedDeviceActive(this.fragment.getAttachedActivity(), false);
                    this.fragment.promptSetActiveDevice();
                }
                break;
        }
    }
}
