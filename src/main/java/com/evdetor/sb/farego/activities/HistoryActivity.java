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
        // There is no saved-state check here, so every recreation adds a new HistoryFragment after
        // popBackStack2.
        FragmentNavigator navigator = getNavigator();
        HistoryFragment historyFragment = new HistoryFragment();
        navigator.popBackStack2();
        navigator.addFragment(R.id.base_fragment_container, historyFragment, false);
    }
}
