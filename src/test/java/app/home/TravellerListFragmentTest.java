/*
 * Edits companion counts on the visual pass page and checks that the saved values reach every
 * page's companion text and the bytes in the barcode.
 */
package app.home;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

/** J15: companion counts per traveller type, kept within 0..99, saved from the visual pass page; the barcode and every page's text follow. */
public class TravellerListFragmentTest extends RideTest {

    @Test
    public void savedCompanionsReachTheBarcodeAndTexts() throws Exception {
        logOnReady();
        phone.click("home_cta_button").select("tap_pager", 2).click("tap_edit_companion");
        // Rows 0 to 2 are adults, children and seniors, in that order.
        assertEquals("Adults,Children,Seniors", text("adapter_manage_travelers_text#0") + ","
                + text("adapter_manage_travelers_text#1") + "," + text("adapter_manage_travelers_text#2"));
        // Typing 99 and then tapping plus must keep children at 99, the upper bound. Seniors go up
        // by one.
        phone.click("adapter_manage_minus_button#0").type("adapter_manage_qty_edit#1", "99")
                .click("adapter_manage_plus_button#1").click("adapter_manage_plus_button#2");
        assertEquals("0", text("adapter_manage_qty_edit#0"));
        assertEquals("99", text("adapter_manage_qty_edit#1"));
        // Children drop to 98 before saving.
        phone.click("adapter_manage_minus_button#1").click("manage_travelers_save_button");

        assertEquals("ADULT + 98 CHILDREN, 1 SENIOR", text("tap_visual_companion_text"));
        phone.select("tap_pager", 0);
        // Both companion labels on page 0 show the saved counts.
        assertEquals("ADULT + 98 CHILDREN, 1 SENIOR", text("tap_companion_text#0"));
        assertEquals("ADULT + 98 CHILDREN, 1 SENIOR", text("tap_companion_text#1"));
        byte[] signed = barcode();
        // Reads the five bytes just before the 16-byte signature, where the expected array
        // includes the saved 98 and 1.
        byte[] groups = Arrays.copyOfRange(signed, signed.length - 16 - 5, signed.length - 16);
        assertEquals("[2, 1, 98, 2, 1]", Arrays.toString(groups));
    }
}
