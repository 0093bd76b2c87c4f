package app.nfc.hce.apdu.model.response;

/**
 * A response APDU made only of its two status bytes (SW1 SW2).
 */
public class StatusResponse {

  public final byte[] sw;

  public StatusResponse(byte[] sw) {
    this.sw = sw;
  }

  public byte[] getBytes() {
    return this.sw;
  }
}
