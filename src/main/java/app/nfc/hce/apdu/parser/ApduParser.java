package app.nfc.hce.apdu.parser;

import java.util.Arrays;

import g.a.a.apdu.model.ApduCommand;

/**
 * Reads a command APDU as ISO 7816-4 lays it out: CLA INS P1 P2, then an optional Lc with its
 * data, then an optional Le; short (one-byte) and extended (zero byte plus two bytes) lengths.
 */
public class ApduParser {

  public ApduCommand parse(byte[] apdu) {
    if (apdu == null || apdu.length < 4) {
      throw new IllegalArgumentException("APDU shorter than its header");
    }
    byte[] data = new byte[0];
    int body = apdu.length - 4;
    boolean extended = body >= 3 && apdu[4] == 0;
    // body 0: no Lc, no Le; body 1: short Le; extended body 3: two-byte Le only
    if (body > 1 && !(extended && body == 3)) {
      int lcSize = extended ? 3 : 1;
      int lc = extended ? ((apdu[5] & 0xFF) << 8) | (apdu[6] & 0xFF) : apdu[4] & 0xFF;
      // what follows the data may only be Le: none, one byte (short) or two bytes (extended)
      int le = body - lcSize - lc;
      if (lc == 0 || le < 0 || le > (extended ? 2 : 1) || (extended && le == 1)) {
        throw new IllegalArgumentException("APDU length does not match Lc");
      }
      data = Arrays.copyOfRange(apdu, 4 + lcSize, 4 + lcSize + lc);
    }
    return new ApduCommand(apdu[0], apdu[1], apdu[2], apdu[3], data);
  }
}
