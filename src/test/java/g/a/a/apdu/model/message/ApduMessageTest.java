/*
 * Builds one message from fixed fields and checks its encoded bytes against a hand-written layout.
 * It then checks that the signature is the first 16 bytes of an HMAC-SHA256 over those bytes, and
 * that the signed form appends that signature.
 */
package g.a.a.apdu.model.message;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import g.a.a.apdu.model.type.Protocol;

/** The tap message's byte layout and its truncated HMAC-SHA256 signature. */
@RunWith(RobolectricTestRunner.class)
public class ApduMessageTest {

    @Test
    public void layoutAndSignature() throws Exception {
        byte[] nonce = {1, 2, 3, 4, 5, 6, 7, 8};
        byte[] phoneId = {9, 9, 9, 9, 9, 9, 9, 9};
        ApduMessage m = new ApduMessage((byte) 1, "0000001001".getBytes(), phoneId, 0x0102, 10, nonce, 0,
                "AAEC", 0x0A0B0C, Arrays.asList(new TravelerEntry(0, 2), new TravelerEntry(0, 1)), Protocol.Nfc, "a2V5");
        byte[] body = m.encode();
        byte[] expected = new byte[]{0x40, 0, 1, '0', '0', '0', '0', '0', '0', '1', '0', '0', '1', 9, 9, 9, 9, 9, 9, 9, 9,
                1, 2, 10, 1, 2, 3, 4, 5, 6, 7, 8, 0, 0, 1, 2, 0x0A, 0x0B, 0x0C, 2, 0, 2, 0, 1};
        // The second byte counts everything after the first two bytes, signature included: 44
        // bytes + 16 - 2 = 58.
        expected[1] = (byte) (expected.length + 16 - 2);
        assertArrayEquals(expected, body);

        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec("key".getBytes(), "HmacSHA256"));
        // HMAC-SHA256 yields 32 bytes, and only the first 16 are kept.
        byte[] signature = Arrays.copyOf(mac.doFinal(body), 16);
        assertArrayEquals(signature, m.sign(body));
        byte[] signed = m.encodeSigned();
        assertEquals(body.length + 16, signed.length);
        // The signed form is the body followed directly by the signature.
        assertArrayEquals(signature, Arrays.copyOfRange(signed, body.length, signed.length));
    }
}
