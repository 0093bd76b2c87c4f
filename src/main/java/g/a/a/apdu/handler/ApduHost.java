package g.a.a.apdu.handler;

import g.a.a.apdu.model.ApduVersion;
import g.a.a.apdu.model.message.ApduMessage;

/**
 * Inteface to convert the decoded APDU commands into to readable objects.
 *
 * TODO: Maybe add subinterfaces for the different types (storage, version, challenge).
 */
public interface ApduHost {

  /**
   * Gets the offset decoded from the data of INS 0x73.
   */
  void updateOffset(int offset);

  ApduVersion getVersionInfo();

  void reset();

  void storeData(byte[] bytes);

  void eraseData();

  /**
   * Gets the 8-byte challenge from INS 0x71. The returned message is encoded and signed as the
   * response.
   */
  ApduMessage parseMessage(byte[] challenge);
}
