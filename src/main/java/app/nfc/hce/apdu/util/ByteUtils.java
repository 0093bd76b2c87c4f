package app.nfc.hce.apdu.util;

import java.util.Arrays;

import app.prefs.DateUtils;

/**
 * Byte-array helpers for the APDU messages; hex, concatenation and int encoding are DateUtils'.
 */
public class ByteUtils {

  public static String toHex(byte[] data) {
    return DateUtils.bytesToHex(data);
  }

  public static byte[] concat(byte[] first, byte[]... rest) {
    return DateUtils.concatBytes(first, rest);
  }

  /**
   * Big-endian, the lowest nb bytes of value.
   */
  public static byte[] fromInt(int value, int nb) {
    return DateUtils.intToBytes(value, nb);
  }

  public static byte[] fromByte(byte value) {
    return new byte[]{value};
  }

  /**
   * Exactly length bytes: cut at the end, or filled up with zeros at the end.
   */
  public static byte[] fitLength(byte[] bytes, int length) {
    return Arrays.copyOf(bytes, length);
  }
}
