/*
 * Stand-in for a fare reader's NFC side (a device these machines lack). It plays the reader's part
 * of a tap against the app's HostApduService under Robolectric: SELECT of the app's AID, GET
 * VERSION, CHALLENGE (8 random bytes), then RESULT with the code it worked out from the answers:
 * 255 when an answer is not 90 00, 60 when the phone answers without data (the NFC page is not shown), 70 for an unknown version,
 * 10 when the message's time is off, 20 when its signature does not check out with the seed
 * decrypted by the issuer's key, else 0. It prints each command and answer.
 */
package reader;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Duration;
import java.time.Instant;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.robolectric.Robolectric;

import com.evdetor.sb.farego.services.TapService;

public class NfcReader {
    static final byte[] AID = {(byte) 0xF0, 0, 0, 0, 0, 0, 1};
    static final int SECRET_LENGTH = 16, MAX_SKEW_MINUTES = 5;
    static final Instant REFERENCE = Instant.parse("2016-01-01T00:00:00Z");
    final SecretKey issuerKey;
    final StringBuilder log = new StringBuilder();
    TapService phone;

    /** issuerKey: the key the issuer gave its readers for decrypting the seeds in tap messages. */
    public NfcReader(SecretKey issuerKey) {
        this.issuerKey = issuerKey;
    }

    /** One tap: the phone's TapService answers the reader's APDUs; returns what was sent and got. */
    public String present() {
        phone = Robolectric.setupService(TapService.class);
        send("SELECT", concat(new byte[]{0x00, (byte) 0xA4, 0x04, 0x00, (byte) AID.length}, AID, new byte[]{0}));
        byte[] version = send("GET VERSION", new byte[]{0x00, 0x08, 0x00, 0x00, 0x00});
        byte[] challenge = new byte[8];
        new SecureRandom().nextBytes(challenge);
        byte[] message = send("CHALLENGE", concat(new byte[]{0x00, 0x71, 0x00, 0x00, 0x08}, challenge, new byte[]{0}));
        int result = judge(version, message);
        send("RESULT " + result, new byte[]{0x00, 0x73, 0x00, 0x00, 0x01, (byte) result});
        return log.toString();
    }

    byte[] send(String name, byte[] apdu) {
        byte[] answer = phone.processCommandApdu(apdu, null);
        log.append("reader> ").append(hex(apdu)).append("  ").append(name).append('\n');
        log.append("phone<  ").append(hex(answer)).append('\n');
        return answer;
    }

    /** The result code: the answers' data without the status word 90 00. */
    int judge(byte[] version, byte[] message) {
        if (!ok(version) || !ok(message)) return 255;
        if (version.length == 2 || message.length == 2) return 60;
        if (version.length != 3 || version[0] != 0) return 70;
        byte[] m = Arrays.copyOf(message, message.length - 2);
        if (m.length < 2 || (m[1] & 0xFF) != m.length - 2) return 255;
        byte[] body = Arrays.copyOf(m, m.length - 16), signature = Arrays.copyOfRange(m, m.length - 16, m.length);
        int at = 33 + SECRET_LENGTH;
        if (body.length < at + 4) return 255;
        int minutes = ((body[at] & 0xFF) << 16) | ((body[at + 1] & 0xFF) << 8) | (body[at + 2] & 0xFF);
        long now = Duration.between(REFERENCE, Instant.now()).toMinutes();
        log.append("reader: message type ").append(String.format("%02X", m[0]))
                .append(", user ").append(new String(body, 3, 10, StandardCharsets.US_ASCII))
                .append(", made at minute ").append(minutes).append(" (now ").append(now).append(')')
                .append(", companion groups ").append(body[at + 3]).append('\n');
        if (Math.abs(now - minutes) > MAX_SKEW_MINUTES) return 10;
        try {
            Cipher aes = Cipher.getInstance("AES/ECB/NoPadding");
            aes.init(Cipher.DECRYPT_MODE, issuerKey);
            byte[] seed = aes.doFinal(Arrays.copyOfRange(body, 33, at));
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(seed, "HmacSHA256"));
            return MessageDigest.isEqual(Arrays.copyOf(mac.doFinal(body), 16), signature) ? 0 : 20;
        } catch (Exception e) {
            return 20;
        }
    }

    static boolean ok(byte[] answer) {
        return answer.length >= 2 && answer[answer.length - 2] == (byte) 0x90 && answer[answer.length - 1] == 0;
    }

    static byte[] concat(byte[]... parts) {
        byte[] out = new byte[0];
        for (byte[] p : parts) {
            int n = out.length;
            out = Arrays.copyOf(out, n + p.length);
            System.arraycopy(p, 0, out, n, p.length);
        }
        return out;
    }

    static String hex(byte[] b) {
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02X", x));
        return s.toString();
    }
}
