package com.evdetor.sb.farego.activities;

import android.os.Bundle;

import app.ui.settings.SettingsFragment;
import app.ui.fragments.AuthenticatedActivity;
import app.prefs.FragmentNavigator;

import com.sb.nfta.prod.R;

public class SettingsActivity extends AuthenticatedActivity {

    /***********  LIFECYCLE METHODS *************/

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_base_container);

        FragmentNavigator fragmentNavigator = getNavigator();
        SettingsFragment fragment = new SettingsFragment();

        // Runs on a first creation only; a recreation keeps the restored screens. The stack is
        // popped and SettingsFragment becomes the root with a false flag.
        if (savedInstanceState == null) {
            fragmentNavigator.clearBackStack();
            fragmentNavigator.addFragment(
                    R.id.base_fragment_container,
                    fragment,
                    false);
        }

    }

    @Override
    public void onResume() {
        super.onResume();

    }

}
