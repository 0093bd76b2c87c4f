/*
 * Buys a day pass from a balance of 3000 cents and checks that My passes lists it in use, with an
 * expiry date and no renew mark. It then takes the network away and checks that a recreated screen
 * shows the cached list without a progress dialog.
 */
package com.evdetor.sb.farego.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import com.sb.nfta.prod.R;

import org.junit.Test;

import start.Phone;
import testing.PaymentSteps;

public class MyPassesActivityTest extends PaymentSteps {
    @Test
    public void passesListedWithDatesStatusAndRenewMark_cachedListShownOffline() throws Exception {
        home(3000);
        phone.menu("nav_purchase").click("purchaseProductAdapterLayout#0").click("storedValuePayment")
                .click("confirm_purchase_payment_button").click("dialog_message_popup_button_ok");
        phone.click("home_my_passes_button");
        String s = see("productName [TextView] \"Day pass\"", "productStatus [TextView] \"Status: In use\"");
        assertTrue(s, s.matches("(?s).*productExpireDate \\[TextView] \"Expires \\d\\d/\\d\\d/\\d{4}\".*"));
        // The renew image stays invisible because the pass was bought without auto renew.
        assertEquals(View.INVISIBLE, phone.activity().findViewById(R.id.productReloadImage).getVisibility());

        // offline, a new passes screen shows the list cached by the last load
        shadowOf((ConnectivityManager) Phone.app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(1, recreateAndCount(app.home.MyPassesFragment.class));
        see("MyPassesActivity", "productName [TextView] \"Day pass\"");
        Thread.sleep(1200); // no progress dialog comes up over the cached list
        // Settling runs pending work, so a dialog scheduled during the wait would be visible
        // before the check.
        phone.settle();
        assertEquals(null, Phone.dialog());
    }
}
