/*
 * Shows one introduction slide whose layout is chosen by its creator through a fragment argument.
 * It wires whichever of three buttons that layout contains: two underlined links open local
 * content pages, and the sign-up button starts onboarding.
 */
package app.ui.intro;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evdetor.sb.farego.activities.OnboardingActivity;
import com.sb.nfta.prod.R;
import app.prefs.ActivityHelper;

public class IntroductionFragment extends Fragment implements View.OnClickListener {

    /**
     * Layout resource read from the arguments; onCreate must run before onCreateView uses it.
     */
    public int layoutResId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The argument bundle must be present. A missing key yields 0, which inflate cannot
        // resolve as a layout.
        layoutResId = getArguments().getInt("ARG_INTRODUCTION_SLIDE_LAYOUT_ID");
    }

    @Override
    public void onClick(View v) {
        Intent i;
        if (v.getId() == R.id.introduction_more_about_security_button) {
            // Each link opens a different local content page, selected by the number passed.
            ActivityHelper.startLocalContent(getActivity(), 1);
        }

        if (v.getId() == R.id.intro_sign_up_button) {
            i = new Intent(getActivity(), OnboardingActivity.class);
            i.putExtra("ARG_FRAGMENT_TYPE", 0);
            startActivity(i);
        }

        if (v.getId() == R.id.introduction_more_about_battery_button) {
            ActivityHelper.startLocalContent(getActivity(), 5);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(layoutResId, container, false);

        TextView moreAboutBatteryButton = rootView.findViewById(R.id.introduction_more_about_battery_button);
        // A slide layout may leave out any of these views, so every lookup is checked for null
        // before it is wired.
        if (moreAboutBatteryButton != null) {
            // Adds the underline flag while keeping the existing paint flags.
            moreAboutBatteryButton.setPaintFlags(moreAboutBatteryButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            moreAboutBatteryButton.setOnClickListener(this);
        }

        TextView moreAboutSecurityButton = rootView.findViewById(R.id.introduction_more_about_security_button);
        if (moreAboutSecurityButton != null) {
            moreAboutSecurityButton.setPaintFlags(moreAboutSecurityButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            moreAboutSecurityButton.setOnClickListener(this);
        }

        View signUpButton = rootView.findViewById(R.id.intro_sign_up_button);
        if (signUpButton != null) {
            signUpButton.setOnClickListener(this);
        }

        return rootView;
    }
}
