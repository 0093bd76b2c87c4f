package com.evdetor.sb.farego.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import app.home.RideTest;

/** J13: presented to the NFC reader stand-in, TapService answers its APDUs; the result reaches the banner. */
public class TapServiceTest extends RideTest {

    @Test
    public void readerGetsTheSignedMessageAndItsResultIsShown() {
        logOnReady();
        phone.click("home_cta_button");
        String got = phone.nfc();
        assertTrue(got, got.contains("reader> 0008000000  GET VERSION\nphone<  009000\n"));
        String screen = phone.screen();
        assertTrue(got + screen, got.contains("RESULT 0\n") && screen.contains("notification: FareGo: Tap successful\n"));
        assertEquals("Tap successful", text("nfc_feedback_text"));

        // away from the NFC page the phone answers without data: the reader reports it
        got = phone.select("tap_pager", 1).nfc();
        assertTrue(got, got.contains("CHALLENGE\nphone<  9000\n") && got.contains("RESULT 60\n"));
        screen = phone.screen();
        assertTrue(screen, screen.contains("notification: FareGo: Tap failed: open the tap screen in the app first.\n"));
    }
}
