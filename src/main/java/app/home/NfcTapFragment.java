/*
 * Runs the NFC tap screen, showing whether NFC can be used, feedback from each tap and the current
 * companion line. Two broadcast receivers are registered in onCreate and removed in onDestroy. One
 * follows the device's NFC adapter switching on and off; the other receives tap results broadcast
 * inside the app and passes them to showFeedback. The preference listener is tied to the view
 * instead: it is registered in onCreateView, removed in onDestroyView, and refreshes the companion
 * text whenever local settings change. Tap feedback is coloured by outcome and cleared again by a
 * timed runnable.
 */
package app.home;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.evdetor.sb.farego.activities.HomeActivity;
import com.evdetor.sb.farego.models.viewModels.NfcTapFeedFeedBackModel;
import com.evdetor.sb.farego.models.viewModels.TravellerTypeViewModel;
import com.sb.nfta.prod.R;
import c.c.a.a.g.qrcode.NfcHelper;
import app.prefs.AppConfig;
import app.prefs.LocalSettings;

public class NfcTapFragment extends Fragment implements View.OnClickListener, SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Filled in onCreateView; showNfcUnavailable and the adapter-state runnables dereference these
     * views.
     */
    public ImageView nfcIconView;
    public TextView nfcFeedbackText;
    public Button nfcCheckSettingsButton;

    /**
     * The pending auto-hide task and the handler it was posted to. Both are non-null only while a
     * hide is scheduled, so a new tap result can cancel it.
     */
    public Runnable hideFeedbackRunnable;
    public Handler feedbackHandler;

    public final BroadcastReceiver nfcResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Tap results arrive as a parcelable extra; a missing extra or one of another type is
            // ignored.
            Parcelable extra = intent.getParcelableExtra("NFC_TAP_RESULT_OBJECT");

            if (extra == null) {
                return;
            }

            if (!(extra instanceof NfcTapFeedFeedBackModel)) {
                return;
            }

            NfcTapFeedFeedBackModel model = (NfcTapFeedFeedBackModel) extra;

            showFeedback(model);
        }
    };

    /**
     * Follows system NFC on/off changes for the fragment's lifetime, so the screen updates without
     * being reopened.
     */
    public final BroadcastReceiver adapterStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(NfcAdapter.ACTION_ADAPTER_STATE_CHANGED.equals(intent.getAction())) {
                // A missing state extra defaults to off, which shows the unavailable message.
                final int extra = intent.getIntExtra(NfcAdapter.EXTRA_ADAPTER_STATE, NfcAdapter.STATE_OFF);
                Runnable update;

                // Only STATE_ON restores the normal look. Every other state, including the
                // turning-on and turning-off states, is shown as unavailable.
                if (NfcAdapter.STATE_ON == extra) {
                    update = new Runnable() {
                        @Override
                        public void run() {
                            nfcIconView.setAlpha(1.0f);
                            nfcFeedbackText.setText("");
                            nfcCheckSettingsButton.setVisibility(View.GONE);
                            updateCompanionText(getView());
                        }
                    };
                }
                else {
                    update = new Runnable() {
                        @Override
                        public void run() {
                            showNfcUnavailable();
                            updateCompanionText(getView());
                        }
                    };
                }

                // The view changes are posted to the UI thread; if the fragment is detached, the
                // update is dropped.
                Activity activity = getActivity();

                if (null != activity) {
                    activity.runOnUiThread(update);
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Activity activity = getActivity();
        if (activity != null) {
            // Registered against the activity for the whole fragment lifetime and paired with the
            // unregister in onDestroy.
            activity.registerReceiver(adapterStateReceiver, new IntentFilter(NfcAdapter.ACTION_ADAPTER_STATE_CHANGED));
        }

        if(getActivity() != null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("your.hce.app.action.NOTIFY_HCE_DATA");
            // Not exported, so only broadcasts from within this app reach the tap-result receiver.
            ContextCompat.registerReceiver(getActivity(), nfcResultReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_tap_nfc, container, false);
        // Companion editing is offered only when the app configuration allows it; otherwise the
        // link is hidden.
        if (AppConfig.instance.travelerTypesCanEdit) {
            rootView.findViewById(R.id.tap_edit_companion).setOnClickListener(this);
        } else {
            rootView.findViewById(R.id.tap_edit_companion).setVisibility(View.GONE);
        }

        nfcIconView = rootView.findViewById(R.id.nfc_icon_image_view);
        nfcFeedbackText = rootView.findViewById(R.id.nfc_feedback_text);
        nfcCheckSettingsButton = rootView.findViewById(R.id.nfc_button_check_settings);
        nfcCheckSettingsButton.setVisibility(View.GONE);
        nfcCheckSettingsButton.setOnClickListener(this);

        Activity activity = getActivity();

        // NFC counts as usable only when the device has it and it is switched on. A device that
        // has NFC turned off still gets the unavailable state.
        if (NfcHelper.getInstance().isNfcAvailable(activity) && NfcHelper.getInstance().isNfcEnabled(activity)) {
            nfcIconView.setAlpha(1.0f);
            nfcFeedbackText.setText("");
            nfcCheckSettingsButton.setVisibility(View.GONE);
        } else {
            showNfcUnavailable();
        }

        updateCompanionText(rootView);
        rootView.findViewById(R.id.tap_companion_text).setSelected(true);
        LocalSettings.getInstance().getPreferences(getActivity()).registerOnSharedPreferenceChangeListener(this);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // The listener lives as long as the view; onCreateView registers it again.
        LocalSettings.getInstance().getPreferences(getActivity()).unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        getActivity().unregisterReceiver(adapterStateReceiver);
        if(getActivity() != null) {
            getActivity().unregisterReceiver(nfcResultReceiver);
        }
        super.onDestroy();
    }

    public final void showFeedback(NfcTapFeedFeedBackModel model) {
        // A result can arrive when no view or activity is present; it is then discarded.
        if(getView() == null || getActivity() == null) {
            return;
        }

        TextView feedback = getView().findViewById(R.id.nfc_feedback_text);

        // A null model is the reset case used by the timer: the text is cleared, set to the
        // neutral colour and hidden.
        if (model == null) {
            feedback.setText("");
            feedback.setBackgroundColor(getResources().getColor(R.color.colorAcatoBlue));
            feedback.setVisibility(View.INVISIBLE);
        }
        else {
            if(model.isSuccess()) {
                feedback.setBackgroundColor(getResources().getColor(R.color.colorAcatoGreen));
            }
            else {
                feedback.setBackgroundColor(getResources().getColor(R.color.colorAcatoRed));
            }
            feedback.setText(model.feedbackMessage);
            feedback.setVisibility(View.VISIBLE);

            // Cancels any earlier pending hide, so each new result gets its full display time. For
            // example, a second tap 3 s after the first stays visible for 5 s more rather than 2.
            if(feedbackHandler != null) {
                feedbackHandler.removeCallbacks(hideFeedbackRunnable);
                hideFeedbackRunnable = null;
                feedbackHandler = null;
            }
            // The no-argument Handler binds to the calling thread's looper; showFeedback is
            // reached from the receiver, which runs on the main thread by default.
            feedbackHandler = new Handler();

            // Clears the feedback again after five seconds
            hideFeedbackRunnable = new Runnable() {
                @Override
                public void run() {
                    // Clears the fields before the reset call, so the next showFeedback finds
                    // nothing to cancel.
                    hideFeedbackRunnable = null;
                    feedbackHandler  = null;
                    showFeedback(null);
                }
            };

            feedbackHandler.postDelayed(hideFeedbackRunnable, 5000);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tap_edit_companion) {
            ((HomeActivity) getActivity()).showAccountFragment(false);
        }

        if (v.getId() == R.id.nfc_button_check_settings) {
            // Opens the system NFC settings so the user can switch NFC on; the adapter receiver
            // then refreshes the screen.
            startActivity(new Intent(Settings.ACTION_NFC_SETTINGS));
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        // Changes while detached are ignored, and a missing view is handled inside
        // updateCompanionText.
        if (getActivity() != null) {
            updateCompanionText(getView());
        }
    }

    /**
     * Does nothing while the fragment is detached or has no view.
     */
    public final void updateCompanionText(View rootView) {
        if (getActivity() != null && rootView != null) {
            TextView companionTextView = rootView.findViewById(R.id.tap_companion_text);
            // Reads companion data fresh on each call, so the text follows the latest stored
            // settings.
            TravellerTypeViewModel companionData = LocalSettings.getInstance().getCompanionViewData(getActivity());
            companionTextView.setText(companionData.toString(getActivity()));
        }
    }

    public final void showNfcUnavailable() {
        // Alpha 0 hides the icon but keeps its space in the layout.
        nfcIconView.setAlpha(0.0f);
        nfcFeedbackText.setText(getString(R.string.nfc_error_not_available));
        nfcCheckSettingsButton.setVisibility(View.VISIBLE);
    }
}
