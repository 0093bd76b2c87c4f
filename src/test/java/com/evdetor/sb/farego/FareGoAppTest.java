/*
 * Checks that Robolectric starts the application class declared in the manifest and that the
 * shared configuration it builds has 100 cents per currency unit, the default country code and
 * sign-up allowed.
 */
package com.evdetor.sb.farego;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import app.prefs.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FareGoAppTest {
    @Test
    public void applicationFromTheManifestBuildsTheConfiguration() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof FareGoApp);
        assertEquals(100, AppConfig.instance.currencyCentsInCurrency);
        assertEquals("US", AppConfig.instance.defaultCountryCode);
        assertTrue(AppConfig.instance.allowSignUp);
    }
}
