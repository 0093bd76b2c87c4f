/*
 * Shows a notification text as a one-button dialog screen whose OK button is handled by
 * NotificationClickListener. goToHome closes the screen and opens HomeActivity. The text comes
 * from the ARG_NOTIFICATION_TEXT intent extra on first creation and from the saved state
 * afterwards, since onSaveInstanceState writes it back under the same key.
 */
package com.evdetor.sb.farego.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.helpers.NotificationClickListener;
import app.ui.fragments.AuthenticatedActivity;

import com.sb.nfta.prod.R;

public class NotificationActivity extends AuthenticatedActivity {

    /**
     * Stays null when neither the extras nor the saved state hold the text; null leaves the dialog
     * views as the layout defines them.
     */
    public String message = null;

    /***********  LIFECYCLE METHODS *************/

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_notification);

        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                message = extras.getString("ARG_NOTIFICATION_TEXT");
            }
        } else {
            message = (String) savedInstanceState.getSerializable("ARG_NOTIFICATION_TEXT");
        }

        if (message == null) {
            NotificationActivity.class.toString();
        } else {
            ((TextView) findViewById(R.id.dialog_message_text)).setText(message);

            ((LinearLayout) findViewById(R.id.dialog_message_button_layout)).setWeightSum(1);
            findViewById(R.id.dialog_message_popup_button_ok).setVisibility(View.VISIBLE);
            findViewById(R.id.dialog_message_popup_button_yes).setVisibility(View.GONE);
            findViewById(R.id.dialog_message_popup_button_no).setVisibility(View.GONE);
            findViewById(R.id.dialog_message_divider).setVisibility(View.GONE);

            findViewById(R.id.dialog_message_popup_button_ok).setOnClickListener(new NotificationClickListener(this));
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("ARG_NOTIFICATION_TEXT", message);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /*********** NAVIGATION METHODS ********/

    public static void goToHome(NotificationActivity activity) {
        // The screen is finished before home is started, so it does not stay below HomeActivity.
        activity.finish();
        Intent homeIntent = new Intent(activity, HomeActivity.class);
        activity.startActivity(homeIntent);
    }
}
