/*
 * Feeds hex command APDUs straight to a TapService started by Robolectric and compares the hex
 * responses. It checks the status words for a bad class, parameters, instruction, data length and
 * truncation, and how the version answer depends on whether the app is listening for NFC. It also
 * checks the data the parser reads for short and extended lengths.
 */
package g.a.a.apdu.handler;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.evdetor.sb.farego.services.TapService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.nfc.hce.apdu.parser.ApduParser;
import app.nfc.hce.apdu.util.ByteUtils;
import app.prefs.LocalSettings;

/** The APDU parser and the dispatcher's status words, as TapService answers a reader. */
@RunWith(RobolectricTestRunner.class)
public class ApduDispatcherTest {
    final TapService service = Robolectric.setupService(TapService.class);

    /**
     * Turns each pair of hex digits into one byte, so the string needs an even length, since an
     * odd trailing digit would be dropped. It passes the bytes with no extras bundle and
     * hex-encodes the reply.
     */
    String answer(String apdu) {
        byte[] b = new byte[apdu.length() / 2];
        for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(apdu.substring(2 * i, 2 * i + 2), 16);
        return ByteUtils.toHex(service.processCommandApdu(b, null));
    }

    @Test
    public void statusWords() {
        assertEquals("6E00", answer("80A4040007F000000000000100"));        // wrong CLA
        assertEquals("6A86", answer("00A4000C07F000000000000100"));        // SELECT with wrong P1/P2
        assertEquals("9000", answer("00A4040007F000000000000100"));
        assertEquals("6D00", answer("00B0000000"));                        // unknown INS
        assertEquals("6900", answer("0071000000"));                        // challenge without data
        assertEquals("6985", answer("007100000401020304"));                // challenge of 4 bytes
        assertEquals("6985", answer("0071000009010203040506070809"));      // challenge of 9 bytes
        assertEquals("6F00", answer("007100"));                            // shorter than a header
        assertEquals("6F00", answer("00710000080102"));                    // Lc larger than the data
        assertEquals("9000", answer("0008000000"));                        // not listening: status only
        // Listening is a stored setting; once it is on, the same command returns data ahead of the
        // status.
        LocalSettings.getInstance().setShouldListenToNfc(RuntimeEnvironment.getApplication(), true);
        assertEquals("009000", answer("0008000000"));                      // version 0 with its data
        assertEquals("9000", answer("00730000011E"));                      // result code 30
    }

    @Test
    public void parserReadsShortAndExtendedLengths() {
        ApduParser parser = new ApduParser();
        // A bare 4-byte header and a header followed by a zero length byte both give empty data.
        assertEquals(0, parser.parse(new byte[]{0, 8, 0, 0}).data.length);
        assertEquals(0, parser.parse(new byte[]{0, 8, 0, 0, 0}).data.length);
        assertArrayEquals(new byte[]{7, 8}, parser.parse(new byte[]{0, 0x71, 0, 0, 2, 7, 8}).data);
        // The byte after the data is not part of the data, so 7 and 8 are still read alone.
        assertArrayEquals(new byte[]{7, 8}, parser.parse(new byte[]{0, 0x71, 0, 0, 2, 7, 8, 0}).data);
        // A zero byte after the header starts the extended form, whose next two bytes, 0 and 2,
        // give a length of 2; the trailing bytes after the data are left out.
        assertArrayEquals(new byte[]{7, 8}, parser.parse(new byte[]{0, 0x71, 0, 0, 0, 0, 2, 7, 8, 0, 0}).data);
        // The P1 and P2 values do not change the instruction byte the parser reads.
        assertEquals(0x71, parser.parse(new byte[]{0, 0x71, 1, 2, 0, 0, 0}).ins);
    }
}
