package g.a.a.apdu.handler.error;

import g.a.a.apdu.ApduException;

/**
 * Indicates an unknown command class has been received.
 */
public class UnsupportedClassException extends ApduException {
  public UnsupportedClassException(byte cla) {
    super("Unsupported command class found. '" + cla + "'");
  }

  /**
   * In ISO 7816-4, 6E00 means the class is not supported.
   */
  @Override
  public byte[] getStatusBytes() {
    return new byte[]{
        (byte) 0x6E,
        (byte) 0x00,
    };
  }
}
