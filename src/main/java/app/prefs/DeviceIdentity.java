/*
 * Derives a short device identifier from ANDROID_ID and caches it in a lazily created shared
 * instance. getDeviceId reads ANDROID_ID through the given context, passes it to hashDeviceId, and
 * keeps the result in deviceIdHash so later calls skip the lookup. hashDeviceId keeps the first 8
 * bytes of a SHA-256 digest of the UTF-8 id and encodes them as URL-safe Base64.
 */
package app.prefs;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

public class DeviceIdentity {
    public static DeviceIdentity instance = null;

    public DeviceIdHash deviceIdHash = null;

    public DeviceIdentity()
    {
        String model = Build.MODEL;
        String product = Build.PRODUCT;
        String board = Build.BOARD;
        String bootloader = Build.BOOTLOADER;
        String brand = Build.BRAND;
        String device = Build.DEVICE;
        String display = Build.DISPLAY;
        String fingerprint = Build.FINGERPRINT;
        String hardware = Build.HARDWARE;
        String host = Build.HOST;
        String id = Build.ID;
        String manufacturer = Build.MANUFACTURER;
        String tags = Build.TAGS;
        String codeName = Build.VERSION.CODENAME;
        String releaseVersion = Build.VERSION.RELEASE;
    }

    /**
     * Creates the shared instance on the first call and returns that same object afterwards.
     */
    public static DeviceIdentity getInstance() {
        if (instance == null) {
            instance = new DeviceIdentity();
        }
        return instance;
    }

    /**
     * The first result with an id is cached for good. A call with a null context, or one where
     * hashing fails, returns an empty hash, and the next call tries again.
     */
    public DeviceIdHash getDeviceId(Context context) {
        if (deviceIdHash == null || deviceIdHash.encodedId == null) {
            deviceIdHash = new DeviceIdHash();

            if(context == null)
            {
                return deviceIdHash;
            }

            String androidId = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);

            try {
                // A null androidId makes getBytes throw a NullPointerException, which the catch
                // below absorbs, leaving the empty hash created above in the cache.
                deviceIdHash = hashDeviceId(androidId);
                // If hashDeviceId returned an empty result, encodedId is null here, and the
                // resulting exception is caught below with that empty result kept.
                String s = getClass().toString() + " DeviceHash is " + deviceIdHash.encodedId.toString();
            } catch (Exception e) {
                String s = DeviceIdentity.class.toString() + " Cannot obtain device id :" + e;
            }

        }
        return deviceIdHash;
    }

    /**
     * A missing algorithm or encoding returns a DeviceIdHash with both fields null, while a null
     * rawId throws NullPointerException to the caller.
     */
    public DeviceIdHash hashDeviceId(String rawId) {
        DeviceIdHash result = new DeviceIdHash();
        try {
            MessageDigest hash = MessageDigest.getInstance("SHA-256");
            byte[] rawBytes = rawId.getBytes("UTF-8");
            hash.update(rawBytes, 0, rawBytes.length);
            byte[] hashValue = hash.digest();
            // Keeps only 8 of the 32 digest bytes, so the id carries 64 bits.
            byte[] cuttedHash = Arrays.copyOfRange(hashValue, 0, 8);
            // URL_SAFE swaps + and / for - and _. Without NO_PADDING or NO_WRAP, 8 bytes encode to
            // 12 characters ending in one "=", followed by a newline.
            String encodedId = Base64.encodeToString(cuttedHash, Base64.URL_SAFE);
            String s = getClass().toString() + " encoded ID is " + encodedId.toString();
            result.encodedId = encodedId;
            result.hashBytes = cuttedHash;
        } catch     (NoSuchAlgorithmException e) {
            String s = DeviceIdentity.class.toString() + "NoSuchAlgorithmException " +e;
        } catch (UnsupportedEncodingException e) {
            String s = DeviceIdentity.class.toString() + "UnsupportedEncodingException " +e;
        }
        return result;
    }
}
