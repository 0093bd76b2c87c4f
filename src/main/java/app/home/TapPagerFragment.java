/*
 * Host screen for the tap pages: a CustomViewPager backed by PaymentPagerAdapter, with three
 * indicator buttons, the third hidden when NFC tap is not available. Selecting a page updates the
 * indicators and, when NFC is available and switched on, tells LocalSettings to listen to NFC only
 * on page 0. While resumed, the screen is kept on and a timer is scheduled that later clears that
 * flag and returns to the home fragment; onPause and onDestroy undo both. Scrolling the pager also
 * posts the barcode page's ripple runnable.
 */
package app.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import androidx.viewpager.widget.ViewPager;

import com.evdetor.sb.farego.activities.HelpActivity;
import com.evdetor.sb.farego.activities.HomeActivity;
import com.evdetor.sb.farego.models.viewModels.TravellerTypeViewModel;
import com.evdetor.sb.farego.widgets.CustomViewPager;
import com.sb.nfta.prod.R;

import app.prefs.AppConfig;
import app.prefs.LocalSettings;
import c.c.a.a.g.qrcode.NfcHelper;
import app.ui.adapters.PaymentPagerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TapPagerFragment extends HomeBaseFragment implements View.OnClickListener, ViewPager.OnPageChangeListener {

    public PaymentPagerAdapter pagerAdapter;
    public CustomViewPager viewPager;
    /**
     * Holds indicators 0 to 2 in layout order, and selectIndicator indexes this list by page
     * position.
     */
    public List<Button> indicators;

    // Timer used to hide the barcode.
    public TimerTask autoHideTask = null;
    /**
     * Both are created in setScreenOnTimer(true) and cancelled in setScreenOnTimer(false). A
     * cancelled Timer cannot schedule again, so each start makes a new one.
     */
    public Timer autoHideTimer = null;

    @Override
    // for RippleTouchView, on page scroll, the effect should be stopped (only user touch is allowed)
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        // The barcode page may not exist yet, or may be detached, while the pager scrolls.
        if (pagerAdapter.getBarcodeFragment() == null)
            return;
        TapBarcodeFragment fragment = pagerAdapter.getBarcodeFragment();
        if (fragment.getActivity() == null)
            return;
        if (fragment.rippleView != null && fragment.rippleView.animating)
                fragment.rippleView.postDelayed(fragment.rippleView.y, fragment.rippleView.n);
    }

    @Override
    public void onPageSelected(int position) {
        selectIndicator(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_tap, container, false);

        viewPager = v.findViewById(R.id.tap_pager);

        indicators = new ArrayList<>();
        indicators.add(v.findViewById(R.id.tap_indicator_1));
        indicators.add(v.findViewById(R.id.tap_indicator_2));
        indicators.add(v.findViewById(R.id.tap_indicator_3));

        // With NFC tap unavailable, only two indicators remain, and hasFirstTab below is false as
        // well.
        if (!isNfcAvailable()) {
            indicators.get(2).setVisibility(View.GONE);
        }

        // This runs before the adapter is set, so the NFC-listening choice made here is for page
        // 0.
        selectIndicator(0);

        pagerAdapter = new PaymentPagerAdapter(getHomeActivity().getSupportFragmentManager());
        pagerAdapter.hasFirstTab = isNfcAvailable();
        pagerAdapter.tapPager = this;
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);

        // When NFC is available but switched off, the pager opens on page 1 instead of page 0.
        if (isNfcAvailable() && !NfcHelper.getInstance().isNfcEnabled(getActivity())) {
            viewPager.setCurrentItem(1);
        }

        v.findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getHomeActivity().onBackPressed();
            }
        });

        v.findViewById(R.id.tap_need_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), HelpActivity.class);
                intent.putExtra("ARG_RESOURCE_HELP_FILE", "help_03.html");
                getActivity().startActivity(intent);
            }
        });

        if (getActivity()  != null) {
            LocalSettings ls = LocalSettings.getInstance();
            TravellerTypeViewModel viewModel = ls.getCompanionViewData(getActivity());
            // travellerPromptShown is a field, so the account screen opens at most once per
            // fragment instance, even when the view is recreated.
            if (viewModel.hasAdditionalTravellers() && !travellerPromptShown) {
                travellerPromptShown = true;
                ((HomeActivity)getActivity()).showAccountFragment(true);
            }
        }

        return v;
    }

    public boolean travellerPromptShown = false;

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        setScreenOnTimer(false);
        super.onDestroy();

    }

    @Override
    public void onPause() {
        setScreenOnTimer(false);
        // Leaving the screen always stops NFC listening, whichever page was shown.
        LocalSettings.getInstance().setShouldListenToNfc(getActivity(), false);
        super.onPause();
    }

    public final void setScreenOnTimer(boolean start) {

        // When the wake-lock feature is off or the fragment is detached, this does nothing, on the
        // stop path as well.
        if (!AppConfig.instance.wakeLockTapViewEnabled || getActivity() == null)
            return;

        if (start) {
            // Keeps the screen on while this screen is shown, until the timer task or
            // setScreenOnTimer(false) clears the flag.
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            autoHideTask = new TimerTask() {
                @Override
                public void run() {

                    // This runs on the timer thread, so the detach check is repeated before the
                    // activity is used.
                    if (getActivity() == null)
                        return;

                    // Run on UI thread
                    getActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            getClass().toString();

                            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                            getClass().toString();

                            getHomeActivity().showHomeFragment();
                        }
                    });
                }
            };


            autoHideTimer = new Timer();
            // The delay is given in milliseconds; for example, 30 seconds gives 30,000 ms.
            autoHideTimer.schedule(autoHideTask, AppConfig.instance.wakeLockStayAwakeSecs * 1000);

        } else {

            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            // Cancelling stops a pending hide from sending the user home later, and cancelling the
            // timer ends its thread.
            if (autoHideTask != null)
                autoHideTask.cancel();
            if (autoHideTimer != null)
                autoHideTimer.cancel();
        }
    }


    public final void selectIndicator(int selected) {

        // Every indicator is cleared and then one is selected. selected must be 0 to 2, since a
        // higher index makes get throw.
        for (int i = 0; i < indicators.size(); i++) {
            indicators.get(i).setSelected(false);
        }

        indicators.get(selected).setSelected(true);

        // Should we enable NFC listening currently?
        if (isNfcAvailable()) {

            // When NFC is switched off, the listening flag is left as it was.
            if (NfcHelper.getInstance().isNfcEnabled(getActivity())) {
                LocalSettings.getInstance().setShouldListenToNfc(getActivity(), (selected == 0));
            }
        }
    }

    /**
     * True only when the NFC tap option is on in AppConfig and the device supports both NFC and
     * HCE.
     */
    public final boolean isNfcAvailable() {

        if (AppConfig.instance.showNfcTap) {
            if (NfcHelper.getInstance().isNfcSupported(getActivity())) {
                if (NfcHelper.getInstance().isNfcHceSupported(getActivity()))
                    return true;
            }
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Resuming restarts the screen-on timer and restores NFC listening for page 0, which
        // onPause switched off.
        getHomeActivity().setCaption(getString(R.string.home_tap_caption), false);
        setScreenOnTimer(true);

        // Should NFC be enabled?
        if (isNfcAvailable())
            LocalSettings.getInstance().setShouldListenToNfc(getActivity(), (viewPager.getCurrentItem() == 0));
    }
}
