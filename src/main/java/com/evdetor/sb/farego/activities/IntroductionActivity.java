/*
 * Shows the introduction pager with four indicator buttons, plus sign-up and login buttons that
 * open OnboardingActivity. Page changes from the ViewPager drive selectIndicator, and the
 * configuration decides whether sign-up and its divider are shown and how the button row's weight
 * is split.
 */
package com.evdetor.sb.farego.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.ui.adapters.IntroPagerAdapter;
import app.prefs.AppConfig;
import app.prefs.AppVersion;
import app.ui.fragments.AuthenticatedActivity;

import com.sb.nfta.prod.R;

import java.util.ArrayList;
import java.util.List;

public class IntroductionActivity
        extends AuthenticatedActivity
        implements
        ViewPager.OnPageChangeListener,
        View.OnClickListener {
    public ViewPager pager;
    public List<Button> indicators;

    public PagerAdapter pagerAdapter;

    @Override
    public void onClick(View view) {
        // Sign-up opens onboarding with fragment type 0 and login with type 2; the same listener
        // serves both buttons.
        if (view.getId() == R.id.intro_sign_up_button) {
            Intent registerIntent = new Intent(IntroductionActivity.this,
                    OnboardingActivity.class);
            registerIntent.putExtra(
                    "ARG_FRAGMENT_TYPE",
                    0);
            startActivity(registerIntent);
        }

        if (view.getId() == R.id.intro_login_button) {
            Intent loginIntent = new Intent(IntroductionActivity.this,
                    OnboardingActivity.class);
            loginIntent.putExtra(
                    "ARG_FRAGMENT_TYPE",
                    2);
            startActivity(loginIntent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_introduction);

        // Pager
        this.pager = findViewById(R.id.introduction_pager);
        this.pagerAdapter = new IntroPagerAdapter(getSupportFragmentManager());
        this.pager.setAdapter(pagerAdapter);

        this.pager.addOnPageChangeListener(this);

        // Order here is page order: indicator 1 for page 0 through indicator 4 for page 3.
        this.indicators = new ArrayList<Button>();
        indicators.add(findViewById(R.id.introduction_indicator_1));
        indicators.add(findViewById(R.id.introduction_indicator_2));
        indicators.add(findViewById(R.id.introduction_indicator_3));
        indicators.add(findViewById(R.id.introduction_indicator_4));

        // The first page starts selected, before any page change event arrives.
        selectIndicator(0);

        Button signUpButton = findViewById(R.id.intro_sign_up_button);

        if (signUpButton != null) {
            signUpButton.setOnClickListener(this);
        }

        AppConfig config = AppConfig.instance;

        // With sign-up off, the button and divider are hidden and the weight sum drops from 2 to
        // 1, so the login button fills the row.
        signUpButton.setVisibility((config.allowSignUp) ?
                View.VISIBLE :
                View.GONE);

        View buttonDivider = findViewById(R.id.intro_button_divider);

        buttonDivider.setVisibility((config.allowSignUp) ?
                View.VISIBLE :
                View.GONE);

        LinearLayout buttonLayout =
                findViewById(R.id.intro_layout_buttons);

        buttonLayout.setWeightSum((config.allowSignUp) ? 2.0F : 1.0F);

        Button loginButton = findViewById(R.id.intro_login_button);
        loginButton.setOnClickListener(this);

        TextView versionText =
                (TextView) findViewById(R.id.intro_text_version);

        // The version line comes from AppVersion for this context.
        String versionTextValue = AppVersion.getVersionText(this);

        versionText.setText(versionTextValue);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Clears every indicator, then selects the one at position; positions outside 0 to 3 throw
     * IndexOutOfBoundsException.
     */
    public final void selectIndicator(int position) {
        for (int i = 0; i < indicators.size(); i++) {
            indicators.get(i).setSelected(false);
        }

        indicators.get(position).setSelected(true);
    }

    @Override
    public void onPageScrolled(int position,
                               float positionOffset,
                               int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the indicators in step with swipes.
        selectIndicator(position);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
