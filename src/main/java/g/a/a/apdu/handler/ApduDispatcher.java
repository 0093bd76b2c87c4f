package g.a.a.apdu.handler;

import g.a.a.apdu.handler.error.ChallengeException;
import g.a.a.apdu.handler.error.UnsupportedClassException;
import g.a.a.apdu.handler.error.UnsupportedInstructionException;
import g.a.a.apdu.handler.error.WrongParametersException;
import g.a.a.apdu.model.ApduCommand;
import g.a.a.apdu.model.ApduVersion;

/**
 * Class for handling APDU commands.
 */
public class ApduDispatcher {

  public final ApduHost host;

  public ApduDispatcher(ApduHost host) {
    this.host = host;
  }

  /**
   * Returns an empty array for commands that carry no payload, which are select and offset update.
   */
  public byte[] processCommand(ApduCommand command) {
    byte[] data = new byte[0];

    // Any class byte other than 0 is rejected here. The later cla == 0x00 checks therefore always
    // hold.
    if (command.cla != 0) {
      throw new UnsupportedClassException(command.cla);
    }

    // select application (INS 0xA4)
    if (command.cla == 0x00 && command.ins == (byte) 0xA4) {
      // Select must use P1 0x04 and P2 0x00. Anything else is answered with 6A86.
      if (command.p1 != 0x04 || command.p2 != 0x00) {
        throw new WrongParametersException(command.p1, command.p2);
      }

      // Erasing first means the select data replaces earlier data instead of adding to it.
      this.host.eraseData();
      this.host.storeData(command.data);
    }
    //get version
    else if (command.cla == 0x00 && command.ins == 0x08) {
      ApduVersion version = this.host.getVersionInfo();

      // The minor byte goes first, then the major. Version 2 with minor 1 gives {0x01, 0x02}.
      if (version.minorVersion != null) {
        data = new byte[]{
            (byte) version.minorVersion.intValue(),
            (byte) version.version,
        };
      } else {
        data = new byte[]{
            (byte) version.version,
        };
      }
    }
    // challenge: answer with the signed message for an 8-byte challenge
    else if (command.cla == 0x00 && command.ins == (byte) 0x71) {
      // The challenge must be exactly 8 bytes. Null and empty data yield a different status from
      // other wrong lengths.
      if (command.data == null || command.data.length == 0 || command.data.length != 8) {
        throw new ChallengeException(command.data);
      }
      data = this.host.parseMessage(command.data).encodeSigned();
      // The host is reset only after the signed response has been built.
      this.host.reset();
    }
    else {
      // INS 0x73: the data bytes hold a big-endian offset
      // Every instruction not handled above ends up here and is rejected.
      if (command.cla != 0x00 || command.ins != 0x73) {
        throw new UnsupportedInstructionException(command.ins);
      }
      int offset = 0;
      // Reads the data as a big-endian number, so {0x01, 0x02} gives 258. Only the last four bytes
      // affect the int.
      for (int i = 0; i < command.data.length; i++) {
        offset = (offset << 8) | (command.data[i] & 0xFF);
      }
      this.host.updateOffset(offset);
    }
    return data;
  }
}
