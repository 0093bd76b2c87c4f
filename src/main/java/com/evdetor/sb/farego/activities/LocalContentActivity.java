/*
 * Shows one web content page inside the onboarding layout, choosing it from a deep link or from
 * the ARG_FRAGMENT_TYPE extra. Types 1 to 5 map to WebContentFragment pages; type 0 leaves the
 * container empty.
 */
package com.evdetor.sb.farego.activities;

import android.net.Uri;
import android.os.Bundle;

import app.prefs.ActivityHelper;
import app.prefs.FragmentNavigator;
import app.ui.base.BaseFragment;
import app.web.WebContentFragment;
import app.ui.fragments.AuthenticatedActivity;

import com.sb.nfta.prod.R;

import java.util.HashMap;
import java.util.Map;

public class LocalContentActivity
        extends AuthenticatedActivity {
    public int fragmentType = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_onboarding);

        Uri uri = getIntent().getData();

        if (uri != null) {
            // the content type is taken from the first keyword found in the link
            String uriText = ActivityHelper.getUriWithoutScheme(uri);
            // HashMap iteration order is not fixed, so a link containing more than one keyword may
            // resolve to any of them; a link with none gives 0.
            HashMap<String, Integer> keywords = new HashMap<>();
            keywords.put("security", 1);
            keywords.put("privacy", 2);
            keywords.put("tos", 3);
            keywords.put("support_team", 4);
            keywords.put("battery_info", 5);

            int typeFromUri = 0;
            if (uriText != null) {
                for (Map.Entry<String, Integer> entry : keywords.entrySet()) {
                    if (uriText.indexOf(entry.getKey()) >= 0) {
                        typeFromUri = entry.getValue();
                        break;
                    }
                }
            }
            // Example: a link whose text contains "privacy" gives type 2, the accept-terms page.
            this.fragmentType = typeFromUri;
        } else {
            // Without a link the extra is read, defaulting to 0.
            this.fragmentType = getIntent().getIntExtra(
                    "ARG_FRAGMENT_TYPE",
                    this.fragmentType);
        }

        if (this.fragmentType != 0) {
            // Only on first creation; after recreation nothing is added here.
            if (savedInstanceState == null) {
                FragmentNavigator fragmentHelper = getNavigator();

                // All five fragments are created and one is picked; types 1 and 5 show the same
                // link, as do 3 and 4.
                HashMap<Integer, BaseFragment> mapping = new HashMap<>();
                mapping.put(
                        1,
                        WebContentFragment.newInstance(getString(R.string.public_info_link)));
                mapping.put(
                        2,
                        WebContentFragment.newInstance(getString(R.string.register_accept_tos)));
                mapping.put(
                        3,
                        WebContentFragment.newInstance(getString(R.string.content_tos)));
                mapping.put(
                        4,
                        WebContentFragment.newInstance(getString(R.string.content_tos)));
                mapping.put(
                        5,
                        WebContentFragment.newInstance(getString(R.string.public_info_link)));

                BaseFragment fragment = mapping.get(fragmentType);

                // The back stack is cleared and the page added without a back-stack entry, so it
                // is the only content.
                fragmentHelper.clearBackStack();

                fragmentHelper.addFragment(R.id.onboarding_fragment_container,
                        fragment, false);
            }
        }
    }
}
