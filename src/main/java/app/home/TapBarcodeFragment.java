/*
 * Barcode page of the tap pager. onCreateView renders a signed barcode, a short verification code
 * and the traveller text, wires a hold-to-ripple touch effect and asks once whether to switch NFC
 * on. While the page is visible, two worker threads run: ClockUpdateThread updates the time and
 * date labels, and ExpiryCheckThread regenerates or clears the barcode once it is too old. Any
 * shared preference change updates the traveller text, and a changed traveller model also
 * regenerates the barcode. refreshBarcode stores the generation time in LocalSettings, and the
 * expiry thread reads it back from there.
 */
package app.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.fragment.app.Fragment;

import com.evdetor.sb.farego.activities.HomeActivity;
import com.evdetor.sb.farego.models.response.GetSeedResponse;
import com.evdetor.sb.farego.models.viewModels.BarCodeViewModel;
import com.evdetor.sb.farego.models.viewModels.TravellerTypeViewModel;
import com.sb.nfta.prod.R;
import com.ximedes.library.RippleTouchView;

import c.c.a.a.dialog.MessageDialog;
import app.prefs.AppConfig;
import app.prefs.DateUtils;
import app.prefs.DeviceIdentity;
import app.prefs.LocalSettings;
import c.c.a.a.g.qrcode.NfcHelper;
import c.c.a.a.g.qrcode.QrCallback;
import c.c.a.a.g.qrcode.QrImageLoader;
import g.a.a.apdu.model.message.ApduMessage;
import g.a.a.apdu.model.type.Protocol;
import app.util.AuthUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

public class TapBarcodeFragment extends Fragment implements View.OnClickListener, SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Assigned only in newInstance. The touch handlers use its viewPager to lock paging during a
     * hold.
     */
    public TapPagerFragment tapPager;
    public ImageView barcodeImage;
    public TextView timeText;
    public TextView dateText;
    public TextView verificationCodeText;
    /**
     * Snapshot of the traveller settings behind the current barcode. updateCompanionText compares
     * freshly loaded settings against it to decide whether to regenerate the barcode.
     */
    public TravellerTypeViewModel travellerModel;

    public RippleTouchView rippleView;

    /**
     * Both fields are null until startThreads first runs. stopThreads only interrupts the threads,
     * so the fields keep pointing at threads that have ended.
     */
    public Thread clockThread = null;
    public Thread expiryThread = null;

    /**
     * Tracks visibility as set in setUserVisibleHint. onResume restarts the threads only when this
     * is true.
     */
    public boolean refreshing = false;


    // Receives the rendered barcode for this fragment.
    public class BarcodeBitmapCallback implements QrCallback {
        /**
         * The enclosing fragment, exposed so that BarcodeImageUpdater can reach its views.
         */
        public final TapBarcodeFragment fragment = TapBarcodeFragment.this;

        @Override
        public void onRendered(Bitmap bitmap) {
            // Called on the render thread; the image is set on the UI thread.
            fragment.barcodeImage.post(new BarcodeImageUpdater(this, bitmap));
        }
    }

    /**
     * Factory that links this page to its pager, which the long-press and release handlers need.
     */
    public static TapBarcodeFragment newInstance(TapPagerFragment tapPager) {
        TapBarcodeFragment fragment = new TapBarcodeFragment();
        fragment.tapPager = tapPager;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_tap_barcode, container, false);

        // Load the current companion settings.
        travellerModel = LocalSettings.getInstance().getCompanionViewData(getActivity());

        // When editing is off, the edit control is hidden and never gets a click listener, so
        // onClick only ever sees it when editing is on.
        if (AppConfig.instance.travelerTypesCanEdit) {
            View view = v.findViewById(R.id.tap_edit_companion);
            view.setOnClickListener(this);
        }
        else {
            v.findViewById(R.id.tap_edit_companion).setVisibility(View.GONE);
        }

        barcodeImage = v.findViewById(R.id.barcode_image_bar_code);
        timeText = v.findViewById(R.id.barcode_time_text);
        dateText = v.findViewById(R.id.barcode_date_text);
        verificationCodeText = v.findViewById(R.id.barcode_verfication_code_text);
        rippleView = v.findViewById(R.id.tap_barcode_ripple_background);


        // Starts the ripple effect once the barcode has been held down.
        final Runnable longPress = new Runnable()
        {
            public void run()
            {
                getClass().toString();

                // Disable pager.
                tapPager.viewPager.setPagingEnabled(false);
                RippleTouchView ripple = rippleView;
                Runnable stopRipple = ripple.y;
                // Removes the runnable that an earlier release scheduled with postDelayed, so that
                // it cannot fire during this hold.
                if (stopRipple != null) {
                    ripple.removeCallbacks(stopRipple);
                }
                // The animation is started only once; while animating is true, a further hold only
                // redraws the view.
                if (!ripple.animating) {
                    Iterator<RippleTouchView.a_2> iterator = ripple.x.iterator();
                    while (iterator.hasNext()) {
                        View rippleItem = iterator.next();
                        rippleItem.setVisibility(View.VISIBLE);
                        rippleItem.bringToFront();
                    }
                    ripple.rippleAnimator.start();
                    ripple.animating = true;
                }
                ripple.invalidate();
            }
        };

        // Setup touch response.
        barcodeImage.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Every event is forwarded to the ripple view before its action is handled here.
                rippleView.onTouchEvent(event);

                switch(event.getAction() ) {
                    case MotionEvent.ACTION_DOWN:
                        getClass().toString();
                        // A hold of 300 ms runs longPress. A release or cancel before then removes
                        // it, so a short tap never starts the ripple or locks paging.
                        barcodeImage.postDelayed(longPress, 300);
                        break;

                    case MotionEvent.ACTION_POINTER_UP:
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        getClass().toString();
                        barcodeImage.removeCallbacks(longPress);
                        tapPager.viewPager.setPagingEnabled(true);
                        RippleTouchView ripple = rippleView;
                        if (ripple.animating) {
                            // ripple.y is scheduled only while the ripple runs, and longPress
                            // removes it again if a new hold starts before the delay ends.
                            ripple.postDelayed(ripple.y, ripple.n);
                        }
                        break;
                }
                // Returning true consumes the gesture, so the image also receives the later up and
                // cancel events.
                return true;
            }
        });

        refreshBarcode();
        // travellerModel was loaded from the same settings above, so this first call normally
        // finds no change and does not render a second barcode.
        updateCompanionText(v);

        ViewFlipper viewFlipper = v.findViewById(R.id.barcode_view_flipper);
        viewFlipper.setFlipInterval(650);
        viewFlipper.startFlipping();

        // Unregistered again in onDestroyView.
        LocalSettings.getInstance().getPreferences(getActivity()).registerOnSharedPreferenceChangeListener(this);


        // Ask to enable NFC once.
        if (getActivity() != null) {
            HomeActivity homeActivity = ((HomeActivity)getActivity());
            SharedPreferences sp = homeActivity.getSharedPreferences("FAREGO_LOCAL_SETTINGS", Context.MODE_PRIVATE);

            // NfcDialogCallback sets a flag of this name when the user presses a button, so until
            // then the prompt can appear each time the view is created.
            if (!sp.getBoolean("PREF_HAS_ASKED_USER_WANTS_USE_NFC", false)) {

                boolean shouldAskUser = false;

                if (AppConfig.instance.showNfcTap) {

                    // Make sure HCE is supported.
                    boolean hceSupported = NfcHelper.getInstance().isNfcHceSupported(getActivity()) ;

                    // Supported, check if NFC is switched off.
                    if (hceSupported && NfcHelper.getInstance().isNfcSupported(getActivity())) {
                        // The user is asked only when both HCE and NFC are supported and NFC is
                        // currently switched off.
                        shouldAskUser = !NfcHelper.getInstance().isNfcEnabled(getActivity());
                    }
                }

                // Prompt the user.
                if (shouldAskUser) {
                    MessageDialog dlg = new MessageDialog(getActivity(),
                            getString(R.string.home_question_active_nfc),
                            getString(R.string.alert_title_notification), "askToEnabledNfc", true,
                            new NfcDialogCallback(this, homeActivity));
                    // show can throw BadTokenException when the activity window is gone. In that
                    // case the prompt is skipped and the flag stays unset.
                    try {
                        dlg.show();
                    } catch (WindowManager.BadTokenException e) {
                    }

                }
            }
        }

        return v;
    }

    @Override
    public void onDestroyView() {
        // The listener lives as long as the view; onCreateView registers it again.
        LocalSettings.getInstance().getPreferences(getActivity()).unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Stops the worker threads before the superclass call. onPause does the same.
        stopThreads();

        super.onDestroy();
    }

    @Override
    public void onPause() {
        stopThreads();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Restart the updates while the page is visible.
        if (refreshing) {
            startThreads();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean visible) {

        // The superclass is called only on an actual change, but the thread handling below follows
        // every call.
        if (getUserVisibleHint() != visible) {
            super.setUserVisibleHint(visible);
        }

        refreshing = visible;

        // A visible page runs the clock and expiry threads and a hidden page stops them, so only
        // the page being shown keeps polling.
        if (refreshing) {
            startThreads();
        }
        else {
            stopThreads();
        }
    }



    public final void refreshBarcode() {

        BarCodeViewModel viewModel = new BarCodeViewModel(this.getActivity());

        GetSeedResponse seed = LocalSettings.getInstance().getSeed(getContext());
        viewModel.deviceId = DeviceIdentity.getInstance().getDeviceId(getActivity()).encodedId;
        viewModel.encryptedSeedResponse = seed;
        viewModel.companionViewModel = new TravellerTypeViewModel(this.getActivity());

        try {
            // The barcode content is an APDU message for the barcode protocol. Its encoding is
            // signed, and the signature is turned into hex text.
            ApduMessage barCodeMessage = AuthUtils.createApduMessage(this.getActivity(), Protocol.Barcode);

            byte [] bytes = barCodeMessage.sign(barCodeMessage.encode());
            String signatureStr = DateUtils.bytesToHex(bytes);

            // The first three characters of the signature hex are shown as the verification code,
            // or the whole string if it is shorter; for example, "abcdef" gives "abc".
            final String verificationStr = signatureStr.length() >= 3 ? signatureStr.substring(0, 3) : signatureStr;

            final QrCallback callback = new BarcodeBitmapCallback();

            // The image becomes visible only when BarcodeImageUpdater runs, which also undoes the
            // GONE set by clearBarcode.
            QrImageLoader.showQr(barCodeMessage, barcodeImage, callback);

            verificationCodeText.setText(verificationStr);
            verificationCodeText.postInvalidate();

            // Remember when this barcode was generated.
            LocalSettings.getInstance().load(getActivity());
            // The stored time is UTC truncated to the minute, so the age is counted from the start
            // of that minute: a barcode made at 10:15:40 already counts as 40 s old.
            Calendar cal = DateUtils.getUtcCalendar();
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            Date generatedAt = cal.getTime();
            LocalSettings.getInstance().lastBarCodeUpdate = generatedAt;
            LocalSettings.getInstance().save(this.getActivity());

            getClass().toString();
            generatedAt.toString();
        }
        catch (final Exception e) {
            // Any failure while building, signing or rendering hides the barcode and stops both
            // threads through clearBarcode.
            clearBarcode();
        }
    }

    /**
     * Each call stops the running pair, then creates and starts a fresh pair of threads.
     */
    public final void startThreads() {
        stopThreads();
        clockThread = new ClockUpdateThread(this);
        clockThread.start();
        expiryThread = new ExpiryCheckThread(this);
        expiryThread.start();
    }


    @Override
    public void onClick(View v) {

        // This only arrives when traveller types can be edited, since the listener is registered
        // only then.
        if (v.getId() == R.id.tap_edit_companion) {
            HomeActivity activity = ((HomeActivity)getActivity());
            activity.showAccountFragment(false);
        }
    }


    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

        if (getActivity() != null) {
            // Any key change lands here, not just the traveller settings; updateCompanionText
            // re-renders only when the traveller model differs.
            updateCompanionText(getView());
        }

    }

    public final void updateCompanionText(View view) {

        if (getActivity() == null)
            return;

        // Update the view.
        TextView tapCompanionText = view.findViewById(R.id.tap_companion_text);
        TravellerTypeViewModel viewModel = LocalSettings.getInstance().getCompanionViewData(getActivity());

        String tapCompanionTextStr = viewModel.toString(getActivity());

        // Removes the entitlement prefix, whether it is written with an en dash or a hyphen.
        tapCompanionTextStr = tapCompanionTextStr.replace("TRAVEL ENTITLEMENT \u2013 ", "");
        tapCompanionTextStr = tapCompanionTextStr.replace("TRAVEL ENTITLEMENT - ", "");

        tapCompanionText.setText(tapCompanionTextStr);

        // Check if fields have changed => update barcode if they have.

        if (travellerModel.isModified(viewModel)) {
            // On a change, the barcode is rebuilt from the new settings. Either way, the snapshot
            // becomes the latest model.
            travellerModel = viewModel;
            refreshBarcode();
        }

        travellerModel = viewModel;
    }

    /**
     * Static entry points that ExpiryCheckThread calls on the UI thread.
     */
    public static void triggerBarcodeRefresh(TapBarcodeFragment owner) {
        owner.refreshBarcode();
    }

    public static void triggerBarcodeClear(TapBarcodeFragment owner) {
        owner.clearBarcode();
    }

    /**
     * Interrupting ends each loop at its next sleep or loop check. Null fields are skipped, so a
     * call before any start does nothing.
     */
    public final void stopThreads() {

        if (expiryThread != null) {
            expiryThread.interrupt();
        }

        if (clockThread != null) {
            clockThread.interrupt();
        }
    }

    public final void clearBarcode() {

        stopThreads();
        // The image stays hidden until the next rendered bitmap makes it visible again.
        barcodeImage.setVisibility(View.GONE);
        verificationCodeText.setText("");

        barcodeImage.postInvalidate();
        verificationCodeText.postInvalidate();

        // Trigger refresh on the next expiry check.
        LocalSettings.getInstance().setLastBarCodeUpdate(0L);
        LocalSettings.getInstance().save(getActivity());
    }


}
