/*
 * Shows the account history screen. On first creation it clears the back stack and adds a
 * HistoryFragment as the root in the shared container; the activity keeps no state of its own.
 */
package com.evdetor.sb.farego.activities;

import android.os.Bundle;

import app.ui.fragments.AuthenticatedActivity;
import app.account.history.HistoryFragment;
import app.prefs.FragmentNavigator;

import com.sb.nfta.prod.R;

public class HistoryActivity extends AuthenticatedActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_container);
        // Only a first creation adds the HistoryFragment after clearBackStack; a recreation keeps the
        // restored one.
        FragmentNavigator navigator = getNavigator();
        HistoryFragment historyFragment = new HistoryFragment();
        if (savedInstanceState == null) {
            navigator.clearBackStack();
            navigator.addFragment(R.id.base_fragment_container, historyFragment, false);
        }
    }
}
