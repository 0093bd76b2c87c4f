/*
 * Signals an instruction byte the dispatcher does not handle; it always answers with status bytes
 * 6D 00, whatever the instruction was.
 */
package g.a.a.apdu.handler.error;

import g.a.a.apdu.ApduException;

/**
 * Indicates an unknown command instruction has been received.
 */
public class UnsupportedInstructionException extends ApduException {
  public UnsupportedInstructionException(byte ins) {
    super("Unsupported command instruction found. '" + ins + "'");
  }

  @Override
  public byte[] getStatusBytes() {
    return new byte[]{
        (byte) 0x6D,
        (byte) 0x00,
    };
  }
}
