/*
 * Click listener that opens the plan-trip screen through the fragment's HomeActivity.
 */
package app.home;

import android.view.View;

public class HomeMenuClickListener implements View.OnClickListener {
    private final HomeFragment fragment;

    public HomeMenuClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.getHomeActivity().openPlanTrip();
    }
}
