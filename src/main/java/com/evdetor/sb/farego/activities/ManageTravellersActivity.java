/*
 * Hosts the traveller list, passing the TRAVEL_TYPE_RECONFIRM flag from the intent, or from saved
 * state after recreation, as the fragment's canSwitchStack argument.
 */
package com.evdetor.sb.farego.activities;

import android.os.Bundle;

import app.home.TravellerListFragment;
import app.ui.fragments.AuthenticatedActivity;

import com.sb.nfta.prod.R;

public class ManageTravellersActivity
        extends AuthenticatedActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_travellers);
        boolean canSwitchStack = false;
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if(extras == null) {
                canSwitchStack= false;
            } else {
                // getBoolean gives false when the extra is absent.
                canSwitchStack= extras.getBoolean("TRAVEL_TYPE_RECONFIRM");
            }
        } else {
            // After recreation the flag comes from the bundle written in onSaveInstanceState,
            // which mirrors the intent extra.
            canSwitchStack= (boolean) savedInstanceState.getSerializable("TRAVEL_TYPE_RECONFIRM");
        }

        // Traveller list fragment
        TravellerListFragment travellerListFragment = TravellerListFragment.newInstance(canSwitchStack);
        // The fragment is replaced on every creation, including recreation.
        getNavigator()
                .replaceFragment(R.id.manage_travellers_fragment_container,
                        travellerListFragment);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the intent extra, defaulting to false, so recreation always finds a value.
        outState.putSerializable("TRAVEL_TYPE_RECONFIRM", getIntent().getBooleanExtra("TRAVEL_TYPE_RECONFIRM", false));
    }
}
