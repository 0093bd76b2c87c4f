/*
 * Routes taps on navigation drawer items to screens and actions of the hosting home activity. As
 * the menu callback, it finds that activity through the NavigationView's context, then switches on
 * the tapped item's id. Some items call methods on the activity, most network-backed ones open a
 * screen only when AuthUtils reports the device online and otherwise show the offline message,
 * help and app info open unconditionally, and logout asks for confirmation in a dialog. Whenever
 * an activity listener is found, the drawer is closed and the selection is reported as consumed.
 */
package app.ui.drawer;

import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.WindowManager;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.drawerlayout.widget.DrawerLayout;

import app.prefs.AppConfig;

import com.evdetor.sb.farego.activities.AddPaymentActivity;
import com.evdetor.sb.farego.activities.AppInfoActivity;
import com.evdetor.sb.farego.activities.ExternalContentActivity;
import com.evdetor.sb.farego.activities.HelpActivity;
import com.evdetor.sb.farego.activities.HistoryActivity;
import com.evdetor.sb.farego.activities.HomeActivity;
import com.evdetor.sb.farego.activities.PurchaseActivity;
import com.evdetor.sb.farego.activities.SettingsActivity;
import com.evdetor.sb.farego.activities.TopUpActivity;
import com.google.android.material.navigation.NavigationView;
import com.sb.nfta.prod.R;

import app.util.ActivityNavigator;
import app.util.AuthUtils;
import c.c.a.a.dialog.MessageDialog;
import app.ui.helpers.HomeDialogListener;

public class DrawerItemListener implements MenuBuilder.Callback {

    /**
     * Set once in the constructor; its context is the only route to the hosting activity.
     */
    public final NavigationView navigationView;

    public DrawerItemListener(NavigationView navigationView) {
        this.navigationView = navigationView;
    }

    /**
     * Menu mode changes need no handling here.
     */
    @Override
    public void onMenuModeChange(MenuBuilder item) {

    }

    @Override
    public boolean onMenuItemSelected(MenuBuilder item, MenuItem menuItem) {

        // Stays false when the view's context is not a selection listener, so the menu treats the
        // tap as unhandled and the drawer stays open.
        boolean isClicked = false;

        // The listener that HomeActivity registers is the activity hosting the view.
        NavigationView.OnNavigationItemSelectedListener listener = this.navigationView.getContext() instanceof NavigationView.OnNavigationItemSelectedListener
                ? (NavigationView.OnNavigationItemSelectedListener) this.navigationView.getContext() : null;
        if (listener != null) {

            // Assumes the listener found above is a HomeActivity; a context that implements the
            // listener interface but is another activity type fails this cast.
            HomeActivity homeActivity = (HomeActivity) listener;

            if (homeActivity == null) {
                throw null;
            }

            // Ids that match no case fall through to default and still close the drawer below.
            switch (menuItem.getItemId()) {
                case R.id.nav_my_account:
                    homeActivity.openMyAccount();
                    break;

                case R.id.nav_plan_trip:
                    homeActivity.openPlanTrip();
                    break;

                case R.id.nav_tap:
                    homeActivity.openOnlineFragment();
                    break;

                // Purchase, top up, history, payment methods, settings and tariff info all check
                // connectivity at tap time, so the same tap shows either the screen or the offline
                // message.
                case R.id.nav_purchase:
                    if (AuthUtils.isOnline(homeActivity))
                        ActivityNavigator.start(homeActivity, PurchaseActivity.class);
                    else
                        homeActivity.showOfflineMessage();
                    break;

                case R.id.nav_top_up:
                    if (AuthUtils.isOnline(homeActivity))
                        ActivityNavigator.start(homeActivity, TopUpActivity.class);
                    else
                        homeActivity.showOfflineMessage();
                    break;

                case R.id.nav_history:
                    if (AuthUtils.isOnline(homeActivity))
                        ActivityNavigator.start(homeActivity, HistoryActivity.class);
                    else
                        homeActivity.showOfflineMessage();
                    break;

                case R.id.nav_payment_methods:
                    if (AuthUtils.isOnline(homeActivity))
                        ActivityNavigator.start(homeActivity, AddPaymentActivity.class);
                    else
                        homeActivity.showOfflineMessage();
                    break;

                case R.id.nav_settings:
                    if (AuthUtils.isOnline(homeActivity))
                        ActivityNavigator.start(homeActivity, SettingsActivity.class);
                    else
                        homeActivity.showOfflineMessage();
                    break;

                case R.id.nav_tarrif_info:
                    if (AuthUtils.isOnline(homeActivity)) {
                        // The tariff page goes through a plain Intent because it needs the
                        // configured URL and a title from string resources, passed under these two
                        // keys.
                        Intent faqIntent = new Intent(homeActivity, ExternalContentActivity.class);
                        faqIntent.putExtra("ARG_RESOURCE_URI", AppConfig.instance.tariffInfoUrl);
                        faqIntent.putExtra("ARG_RESOURCE_TITLE", homeActivity.getString(R.string.menu_tariff_info));
                        homeActivity.startActivity(faqIntent);
                    } else {
                        homeActivity.showOfflineMessage();
                    }
                    break;

                case R.id.nav_help:
                    // Help and app info open without a connectivity check, so they stay reachable
                    // offline.
                    ActivityNavigator.start(homeActivity, HelpActivity.class);
                    break;

                case R.id.nav_app_info:
                    ActivityNavigator.start(homeActivity, AppInfoActivity.class);
                    break;

                case R.id.nav_logout:
                    // The "logout" string and HomeDialogListener are handed to the dialog; what
                    // confirming does is left to that listener.
                    Dialog mDialog = new MessageDialog(homeActivity, homeActivity.getString(R.string.home_confirm_logout),
                            homeActivity.getString(R.string.alert_title_notification),
                            "logout", true,
                            new HomeDialogListener(homeActivity));
                    try {
                        mDialog.show();
                    } catch (WindowManager.BadTokenException ex) {
                        // the activity window is no longer valid; the dialog is skipped
                    }
                    break;

                default:
                    break;
            }
            // Runs after every case, including default; the layout must contain drawer_layout, and
            // Gravity.START closes the drawer on the start edge in both text directions.
            DrawerLayout drawer = homeActivity.findViewById(R.id.drawer_layout);
            drawer.closeDrawer(Gravity.START);
            isClicked = true;
        }
        return isClicked;
    }
}
