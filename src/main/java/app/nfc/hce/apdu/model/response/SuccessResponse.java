/*
 * The plain success answer; DataResponse puts its data before these two bytes.
 */
package app.nfc.hce.apdu.model.response;

/**
 * 90 00: the command completed normally.
 */
public class SuccessResponse extends StatusResponse {

  public SuccessResponse() {
    super(new byte[]{(byte) 0x90, 0x00});
  }
}
