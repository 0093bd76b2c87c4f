package g.a.a.apdu.handler.error;

import g.a.a.apdu.ApduException;

/**
 * Indicates an unknown command p1 or p2 has been received.
 */
public class WrongParametersException extends ApduException {

  public WrongParametersException(byte p1, byte p2) {
    super("Wrong parameters given. '" + p1 + "', '" + p2 + "'");
  }

  /**
   * In ISO 7816-4, 6A86 means incorrect P1 or P2 parameters.
   */
  @Override
  public byte[] getStatusBytes() {
    // TODO: these should be more specific based on the actual exception
    return new byte[]{
        (byte) 0x6A,
        (byte) 0x86,
    };
  }
}
