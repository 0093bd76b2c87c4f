/*
 * onCreateView reads local settings once to fill the email and user id fields, and it registers a
 * preference listener that onDestroyView removes. The visual companion text is filled only by
 * updateVisualCompanion, which onResume and the listener call. That text is therefore rebuilt from
 * local settings each time rather than from state kept in the fragment.
 */
package app.home;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evdetor.sb.farego.activities.HomeActivity;
import com.evdetor.sb.farego.models.viewModels.TravellerTypeViewModel;
import com.evdetor.sb.farego.models.viewModels.VisualTapViewModel;
import com.sb.nfta.prod.R;
import app.prefs.AppConfig;
import app.prefs.DateUtils;
import app.prefs.LocalSettings;

/**
 * Visual alternative to tapping. Shows the stored email and user id, plus a companion line that is
 * refreshed on resume and on every preference change while the view exists.
 */
public class VisualTapFragment extends Fragment implements View.OnClickListener, SharedPreferences.OnSharedPreferenceChangeListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_tap_visual, container, false);

        if (AppConfig.instance.travelerTypesCanEdit) {
            rootView.findViewById(R.id.tap_edit_companion).setOnClickListener(this);
        } else {
            rootView.findViewById(R.id.tap_edit_companion).setVisibility(View.GONE);
        }

        rootView.findViewById(R.id.tap_companion_text).setSelected(true);

        LocalSettings localSettings = LocalSettings.getInstance();
        TravellerTypeViewModel companionData = localSettings.getCompanionViewData(getActivity());
        // Loads stored settings, which fills the emailAddress field read below.
        localSettings.load(getActivity());
        VisualTapViewModel viewModel = new VisualTapViewModel();
        viewModel.companion = companionData.toString(getActivity());
        viewModel.email  = localSettings.emailAddress;
        viewModel.userID = localSettings.getSeed(getContext()).userId;
        // The name slot also takes the email address.
        viewModel.name = localSettings.emailAddress;
        TextView companionTextView = rootView.findViewById(R.id.tap_companion_text);
        // This header view gets a fixed string; the companion itself goes into a different view,
        // filled by updateVisualCompanion.
        companionTextView.setText(getString(R.string.tap_visual_header_small));
        TextView email  = rootView.findViewById(R.id.tap_visual_email);
        TextView userid = rootView.findViewById(R.id.tap_visual_user_id_last);
        email.setText(viewModel.email);
        // The user id is shown with its characters reversed.
        userid.setText(DateUtils.reverseString(viewModel.getUserId(0)));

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
    public void onClick(View v) {
        if (v.getId() == R.id.tap_edit_companion) {
            ((HomeActivity) getActivity()).showAccountFragment(false);
        }
    }

    @Override
    public void onResume() {
        // Runs before super.onResume, so the companion line is current each time the screen
        // returns.
        updateVisualCompanion(getView());
        super.onResume();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        if (getActivity() != null) {
            updateVisualCompanion(getView());
        }
    }

    /**
     * Expects a non-null rootView; only the activity is checked here.
     */
    public final void updateVisualCompanion(View rootView) {
        if (getActivity() != null) {
            TravellerTypeViewModel companionData = LocalSettings.getInstance().getCompanionViewData(getActivity());
            String companion = companionData.toString(getActivity());
            // Strips the prefix in both its en-dash and hyphen forms, e.g. "TRAVEL ENTITLEMENT -
            // Adult" becomes "Adult"; text without the prefix is left unchanged.
            companion = companion.replace("TRAVEL ENTITLEMENT – ", "").replace("TRAVEL ENTITLEMENT - ", "");
            TextView textView = rootView.findViewById(R.id.tap_visual_companion_text);
            textView.setText(companion);
        }
    }
}
