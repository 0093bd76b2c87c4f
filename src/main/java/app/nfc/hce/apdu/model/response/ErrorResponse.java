package app.nfc.hce.apdu.model.response;

/**
 * 6F 00: failure with no precise diagnosis.
 */
public class ErrorResponse extends StatusResponse {

  public ErrorResponse() {
    super(new byte[]{0x6F, 0x00});
  }
}
