package app.home;

import android.view.View;

import app.util.AuthUtils;

/**
 * The type Home refresh click listener.
 */
public class HomeRefreshClickListener implements View.OnClickListener {
    private final HomeFragment fragment;

    /**
     * Instantiates a new Home refresh click listener.
     *
     * @param fragment the fragment
     */
    public HomeRefreshClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Offline, no request is made and only the go-online message shows.
        if (AuthUtils.isOnline(this.fragment.getAttachedActivity())) {
            this.fragment.refreshBalanceButton.setVisibility(View.INVISIBLE);

            // The refresh button is hidden and the pending flag is set before the request starts.
            this.fragment.accountStatusPending = true;
            this.fragment.requestTravelStatus();
        } else {
            this.fragment.showGoOnlineMessage();
        }
    }
}
