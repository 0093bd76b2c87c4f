/*
 * Runs the sign-up and sign-in flow in one container. onCreate chooses a step number, and showStep
 * maps that number to a fragment and decides how it joins the back stack. A deep-link launch
 * always starts at step 0, the registration screen. Otherwise ARG_FRAGMENT_TYPE picks the step,
 * and ARG_MESSAGE, if present, is kept in pendingMessage. onResume shows that message once in a
 * MessageDialog and then clears it.
 */
package com.evdetor.sb.farego.activities;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;

import c.c.a.a.dialog.MessageDialog;
import app.ui.base.BaseFragment;
import app.auth.recovery.ConfirmationFragment;
import app.auth.recovery.ForgotPasswordConfirmationFragment;
import app.auth.recovery.ForgotPasswordFragment;
import app.auth.recovery.LogonFragment;
import app.auth.recovery.RegisterFragment;
import app.ui.fragments.AuthenticatedActivity;
import app.prefs.ActivityHelper;
import app.prefs.FragmentNavigator;

import com.sb.nfta.prod.R;

import java.util.HashMap;
import java.util.Map;

public class OnboardingActivity extends AuthenticatedActivity {

    public int fragmentType = 0;
    /**
     * Read from the intent on every creation that is not a deep link, recreations included, and
     * set to null after it is shown.
     */
    public String pendingMessage;


    /***********  LIFECYCLE METHODS *************/

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_onboarding);

        Intent caller = getIntent();
        Uri uri = caller.getData();
        // Either path adds its step only on a first creation, so a restored back stack is not
        // doubled. ARG_MESSAGE is read only on the other path.
        if (uri != null) { // From a deep linked url
            String uriText = ActivityHelper.getUriWithoutScheme(uri);
            int type = 0;
            // Both branches leave type at 0, so any deep link opens RegisterFragment.
            if (uriText != null && uriText.indexOf("signup") != -1) {
                type = 0;
            }
            fragmentType = type;
            if (savedInstanceState == null) {
                showStep(fragmentType);
            }
        } else {
            fragmentType = getIntent().getIntExtra("ARG_FRAGMENT_TYPE", 0);
            pendingMessage = getIntent().getStringExtra("ARG_MESSAGE");
            if (savedInstanceState == null) {
                showStep(fragmentType);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(pendingMessage != null) {
            Dialog dialog = new MessageDialog(this,
                    pendingMessage,
                    getString(R.string.alert_title_notification),
                    "OnboardingMessage",
                    false,
                    null);
            try {
                dialog.show();
            } catch (WindowManager.BadTokenException ignored) {}
            pendingMessage = null;
        }
    }

    /*********** NAVIGATION METHODS ********/

    public void showStep(int step) {
        // Confirmation steps 4 and 6 empty the stack first, but they are still pushed with a true
        // flag below.
        if (step == 4 || step == 6) {
            getNavigator().clearBackStack();
        }

        // Step 1, or any number outside these keys, yields a null fragment.
        Map<Integer, BaseFragment> map = new HashMap<>();
        map.put(0, new RegisterFragment());
        map.put(2, new LogonFragment());
        map.put(3, new ForgotPasswordFragment());
        map.put(4, ConfirmationFragment.newInstance(0));
        map.put(5, ConfirmationFragment.newInstance(2));
        map.put(6, new ForgotPasswordConfirmationFragment());


        BaseFragment fragment = map.get(step);
        // Logon (2) becomes the root of a cleared stack with a false flag; every other step is
        // pushed on top with true.
        if (step == 2) {
            FragmentNavigator navigator = getNavigator();
            navigator.clearBackStack();
            navigator.addFragment(R.id.onboarding_fragment_container, fragment, false);
        } else {
            getNavigator().addFragment(R.id.onboarding_fragment_container, fragment, true);
        }
    }


}
