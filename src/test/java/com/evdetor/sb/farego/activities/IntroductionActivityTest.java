/*
 * Checks the launch screen before any log-on: the introduction activity with its sign-up and
 * log-in buttons and the first slide's indicator selected.
 */
package com.evdetor.sb.farego.activities;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import testing.AppTest;

public class IntroductionActivityTest extends AppTest {
    @Test
    public void launcherShowsTheFirstSlideWithSignUpAndLogIn() {
        String screen = screen();
        assertTrue(screen, screen.startsWith("== IntroductionActivity"));
        assertTrue(screen, screen.contains("intro_sign_up_button [Button] \"Sign up\""));
        assertTrue(screen, screen.contains("intro_login_button [Button] \"Log in\""));
        assertTrue(screen, phone.find("introduction_indicator_1").isSelected());
    }
}
