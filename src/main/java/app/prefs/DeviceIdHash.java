/*
 * Pairs the raw bytes of a device id hash with their URL-safe Base64 text; both stay null when
 * hashing fails.
 */
package app.prefs;

public class DeviceIdHash {
    public String encodedId;
    public byte[] hashBytes;
}
