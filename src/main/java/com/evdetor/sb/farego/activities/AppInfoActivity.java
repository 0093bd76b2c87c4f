/*
 * Shows app information: the back button finishes the activity, and the version label is filled by
 * formatting the app_version string resource with a fixed version string and number.
 */
package com.evdetor.sb.farego.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.ui.fragments.AuthenticatedActivity;

import com.sb.nfta.prod.R;

public class AppInfoActivity extends AuthenticatedActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_info);
        findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppInfoActivity.this.finish();
            }
        });
        ((TextView) findViewById(R.id.app_version)).setText(getString(R.string.app_version, "1.0.74", Integer.valueOf(10079)));
    }
}
