/*
 * Click listener that opens MyAccountActivity with a fragment type of 2 when the device is online,
 * and otherwise shows the fragment's go-online message.
 */
package app.home;

import android.content.Intent;
import android.view.View;

import app.util.AuthUtils;

import com.evdetor.sb.farego.activities.MyAccountActivity;

/**
 * The type My account click listener.
 */
public class MyAccountClickListener implements View.OnClickListener {
    private final HomeFragment fragment;

    /**
     * Instantiates a new My account click listener.
     *
     * @param fragment the fragment
     */
    public MyAccountClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (AuthUtils.isOnline(this.fragment.getAttachedActivity())) {
            Intent intent = new Intent(this.fragment.getAttachedActivity(), MyAccountActivity.class);
            intent.putExtra("ARG_FRAGMENT_TYPE", 2);
            // The activity is started from the fragment, but the intent uses the attached activity
            // as its context, so the intent can still be built after the fragment has been
            // detached.
            this.fragment.startActivity(intent);
        } else {
            this.fragment.showGoOnlineMessage();
        }
    }
}
