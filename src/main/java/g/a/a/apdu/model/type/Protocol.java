package g.a.a.apdu.model.type;

/**
 * Different protocol types to encode in the payload.
 */
public enum Protocol {
  /**
   * The code is written as the first byte of every encoded message.
   */
  Barcode(0x00), Nfc(0x40)
  ;

  public final int code;

  Protocol(int code) {
    this.code = code;
  }
}
