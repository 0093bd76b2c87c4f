package g.a.a.apdu.model;

/**
 * A command APDU: the four header bytes and the command data (empty when there is none).
 */
public class ApduCommand {

  public final byte cla;
  public final byte ins;
  public final byte p1;
  public final byte p2;
  public final byte[] data;

  public ApduCommand(byte cla, byte ins, byte p1, byte p2, byte[] data) {
    this.cla = cla;
    this.ins = ins;
    this.p1 = p1;
    this.p2 = p2;
    this.data = data;
  }
}
