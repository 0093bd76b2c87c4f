/*
 * Opens external content given by a resource URI and title. On first creation both come from the
 * intent extras, and on recreation from saved state under the same keys. An ExternalContentTask
 * holding this activity is started only when a URI was found.
 */
package com.evdetor.sb.farego.activities;

import android.os.Bundle;

import app.ui.helpers.ExternalContentTask;
import app.ui.fragments.AuthenticatedActivity;

import com.sb.nfta.prod.R;

public class ExternalContentActivity extends AuthenticatedActivity {
    public String resourceTitle = null;
    public String resourceUri = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_container);
        if (savedInstanceState == null) {
            Bundle vals = getIntent().getExtras();
            if (vals != null) {
                this.resourceUri = vals.getString("ARG_RESOURCE_URI");
                this.resourceTitle = vals.getString("ARG_RESOURCE_TITLE");
            }
        } else {
            this.resourceUri = (String) savedInstanceState.getSerializable("ARG_RESOURCE_URI");
            this.resourceTitle = (String) savedInstanceState.getSerializable("ARG_RESOURCE_TITLE");
        }
        // With no URI the screen keeps only its empty container.
        if (this.resourceUri != null) {
            new ExternalContentTask(this).execute(null, null, null);
            return;
        }
    }
}
