package g.a.a.apdu.handler.error;

import g.a.a.apdu.ApduException;

/**
 * Indicates an invalid challenge has been given.
 */
public class ChallengeException extends ApduException {

  public final byte[] challenge;

  public ChallengeException(byte[] challenge) {
    super("Given challenge was invalid");

    this.challenge = challenge;
  }

  /**
   * Returns 6900 when the challenge is null or empty, and 6985 for any other invalid length.
   */
  @Override
  public byte[] getStatusBytes() {
    // TODO: these should be more specific based on the actual exception
    return new byte[]{
        0x69,

        (this.challenge == null || this.challenge.length == 0) ? (byte) 0x00 : (byte) 0x85,
    };
  }
}
