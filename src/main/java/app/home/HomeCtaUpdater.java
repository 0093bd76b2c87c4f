/*
 * Refreshes the home call-to-action button, its icon, the ready label and the navigation drawer
 * from the fragment's current travel status. It does nothing if the fragment has no view. Status
 * codes 1 to 4 map to fixed text and icons, and any other code falls back to the tap text and tap
 * icon. It can also open the online screen once at startup, using HomeActivity.isFirstLaunch as
 * the flag that keeps it from running again.
 */
package app.home;

import android.view.Menu;
import android.widget.Button;
import android.widget.ImageView;

import app.prefs.LocalSettings;

import com.google.android.material.navigation.NavigationView;
import com.sb.nfta.prod.R;

import java.util.HashMap;

/**
 * The type Home cta updater.
 */
public class HomeCtaUpdater implements Runnable{
    private final HomeFragment fragment;

    /**
     * Instantiates a new Home cta updater.
     *
     * @param fragment the fragment
     */
    public HomeCtaUpdater(HomeFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void run() {
        if(this.fragment.getView() != null) {
            Button ctaButton = this.fragment.getView().findViewById(R.id.home_cta_button);
            ImageView ctaImage = this.fragment.getView().findViewById(R.id.home_cta_image);

            // The button's tag carries the travel state object at the time of this refresh.
            ctaButton.setTag(this.fragment.getTravelState());
            // For example, status 2 gives the top-up text and, below, the top-up icon. Status 0
            // matches no key, so it gets home_tap and the tap icon.
            HashMap<Integer, String> ctaMap = new HashMap<>();
            ctaMap.put(3, this.fragment.getResString(R.string.home_cta_contact_support));
            ctaMap.put(4, this.fragment.getResString(R.string.home_cta_setup_phone));
            ctaMap.put(2, this.fragment.getResString(R.string.home_cta_top_up));
            ctaMap.put(1, this.fragment.getResString(R.string.home_cta_retry));

            int lookupState = this.fragment.getTravelState().statusCode;

            if (ctaMap.containsKey(Integer.valueOf(lookupState))){
                ctaButton.setText(ctaMap.get(Integer.valueOf(lookupState)));
            } else {
                ctaButton.setText(this.fragment.getResString(R.string.home_tap));
            }

            ctaButton.setEnabled(true);

            // CTA icons per travel state
            HashMap<Integer, Integer> ctaIconMap = new HashMap<>();
            ctaIconMap.put(3, R.mipmap.withelpicon);
            ctaIconMap.put(4, R.mipmap.wittapicon);
            ctaIconMap.put(2, R.mipmap.wittopupicon);
            // Status 1 maps to resource id 0, so the retry state shows no icon.
            ctaIconMap.put(1, 0);

            if (ctaIconMap.containsKey(Integer.valueOf(this.fragment.getTravelState().statusCode))){
                ctaImage.setImageResource(ctaIconMap.get(Integer.valueOf(this.fragment.getTravelState().statusCode)));
            } else {
                ctaImage.setImageResource(R.mipmap.wittapicon);
            }

            this.fragment.updateReadyLabel(this.fragment.getTravelState());

            // The drawer is touched only while an activity is reachable. The startup check below
            // calls getHomeActivity again.
            if(this.fragment.getAttachedActivity() != null) {
                NavigationView navigationView = this.fragment.getHomeActivity().findViewById(R.id.nav_view);
                final Menu menu = navigationView.getMenu();

                // Every item is re-enabled first, so a previous state's restrictions are cleared.
                // Codes 1, 3 and 4 then pass their own value to updateNavigationMenu; other codes
                // leave all items enabled.
                for (int i = 0; i < menu.size(); i++) {
                    menu.getItem(i).setEnabled(true);
                }

                switch (this.fragment.getTravelState().statusCode) {
                    case 1:
                        this.fragment.getHomeActivity().updateNavigationMenu(4);
                        break;
                    case 3:
                        this.fragment.getHomeActivity().updateNavigationMenu(1);
                        break;
                    case 4:
                        this.fragment.getHomeActivity().updateNavigationMenu(5);
                        break;
                }
            }

            // Open the online screen once at launch when the setting is on and the user is ready to travel
            if (LocalSettings.getInstance().isShowBarcodeAtStartUp(this.fragment.getAttachedActivity()) &&
                    !this.fragment.getHomeActivity().isFirstLaunch &&
                    this.fragment.getTravelState().isUsable()) {
                // Setting the flag before opening makes later runs fail the !isFirstLaunch test,
                // so the screen opens only once.
                this.fragment.getHomeActivity().isFirstLaunch = true;
                Class homeFragment = this.fragment.getClass();
                homeFragment.toString();
                this.fragment.getHomeActivity().openOnlineFragment();
            }
        }
    }
}
