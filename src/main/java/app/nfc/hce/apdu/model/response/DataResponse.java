package app.nfc.hce.apdu.model.response;

import app.nfc.hce.apdu.util.ByteUtils;

/**
 * The response data followed by the success status 90 00.
 */
public class DataResponse extends SuccessResponse {

  public final byte[] data;

  public DataResponse(byte[] data) {
    this.data = data;
  }

  @Override
  public byte[] getBytes() {
    return ByteUtils.concat(this.data, super.getBytes());
  }
}
