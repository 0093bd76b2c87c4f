package com.evdetor.sb.farego.activities;

import android.os.Bundle;

import app.home.MyPassesFragment;
import app.ui.fragments.AuthenticatedActivity;
import app.prefs.FragmentNavigator;

import com.sb.nfta.prod.R;

public class MyPassesActivity extends AuthenticatedActivity{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_container);

        FragmentNavigator fragmentNavigator = getNavigator();
        MyPassesFragment fragment = new MyPassesFragment();

        // Runs on a first creation only; a recreation keeps the restored list. The passes list is
        // made the root with a false flag.
        if (savedInstanceState == null) {
            fragmentNavigator.clearBackStack();
            fragmentNavigator.addFragment(
                    R.id.base_fragment_container,
                    fragment,
                    false);
        }
    }

}
