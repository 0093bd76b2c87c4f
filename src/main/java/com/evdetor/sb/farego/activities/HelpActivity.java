/*
 * Shows help: with no help file it places the FAQ list as a fresh root, otherwise it shows a web
 * fragment for the given file and title. The file and title are saved in onSaveInstanceState and
 * read back under the same keys on recreation.
 */
package com.evdetor.sb.farego.activities;

import android.os.Bundle;

import app.ui.fragments.AuthenticatedActivity;
import app.faq.FaqWebFragment;
import app.faq.FaqFragment;
import app.prefs.FragmentNavigator;

import com.sb.nfta.prod.R;

public class HelpActivity extends AuthenticatedActivity {
    /**
     * The default title survives only when the intent has no extras at all; with extras but no
     * title key, getString returns null.
     */
    public String helpFile = null;
    public String helpTitle = "Help";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_container);
        if (savedInstanceState == null) {
            Bundle vals = getIntent().getExtras();
            if (vals != null) {
                this.helpFile = vals.getString("ARG_RESOURCE_HELP_FILE");
                this.helpTitle = vals.getString("ARG_RESOURCE_HELP_TITLE");
            }
        } else {
            // On recreation both values come from saved state, not from the intent, and the
            // fragment restored with the activity stays.
            this.helpFile = (String) savedInstanceState.getSerializable("ARG_RESOURCE_HELP_FILE");
            this.helpTitle = (String) savedInstanceState.getSerializable("ARG_RESOURCE_HELP_TITLE");
            return;
        }
        if (this.helpFile == null) {
            FragmentNavigator navigator = getNavigator();
            FaqFragment faqFragment = new FaqFragment();
            navigator.clearBackStack();
            navigator.addFragment(R.id.base_fragment_container, faqFragment, false);
            return;
        }
        // Paths containing the raw-resource prefix are added with true as the last argument, and
        // any other path with false; the fragment is built the same way in both cases.
        if (this.helpFile.contains("file:///android_res/raw/")) {
            getNavigator().addFragment(R.id.base_fragment_container, FaqWebFragment.newFaqInstance(this.helpFile, this.helpTitle), true);
        } else {
            getNavigator().addFragment(R.id.base_fragment_container, FaqWebFragment.newFaqInstance(this.helpFile, this.helpTitle), false);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("ARG_RESOURCE_HELP_FILE", this.helpFile);
        outState.putSerializable("ARG_RESOURCE_HELP_TITLE", this.helpTitle);
    }

    /**
     * Only calls through to the superclass.
     */
    @Override
    public void onResume() {
        super.onResume();
    }
}
