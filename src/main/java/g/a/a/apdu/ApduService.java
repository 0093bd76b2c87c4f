/*
 * Receives command APDUs from Android host card emulation, parses each one, passes it to the
 * dispatcher, which calls back into this service as its ApduHost, and turns the outcome into
 * response bytes. Subclasses supply the host callbacks and use usesExtendedResponse to choose
 * whether the dispatcher's data is sent back. An ApduException becomes its own status bytes, and
 * any other exception becomes a generic error response.
 */
package g.a.a.apdu;

import android.annotation.TargetApi;
import android.nfc.cardemulation.HostApduService;
import android.os.Bundle;

import g.a.a.apdu.handler.ApduDispatcher;
import g.a.a.apdu.handler.ApduHost;
import g.a.a.apdu.model.ApduCommand;
import app.nfc.hce.apdu.model.response.DataResponse;
import app.nfc.hce.apdu.model.response.ErrorResponse;
import app.nfc.hce.apdu.model.response.StatusResponse;
import app.nfc.hce.apdu.model.response.SuccessResponse;
import app.nfc.hce.apdu.parser.ApduParser;
import app.nfc.hce.apdu.util.ByteUtils;

/**
 * Abstract service class for handling an APDU service on a device.
 * This class needs to be sub classed and declared in the manifest file.
 */
@TargetApi(19)
public abstract class ApduService extends HostApduService implements ApduHost {

  public static final String TAG = ApduService.class.getSimpleName();

  public ApduParser parser;

  public ApduDispatcher handler;

  public ApduService() {
    this.parser = new ApduParser();
    this.handler = new ApduDispatcher(this);
  }

  @Override
  public void onDeactivated(int reason) {
    // maybe do some wipe or pre-cleanup here
  }

  @Override
  public byte[] processCommandApdu(byte[] commandApdu, Bundle extras) {
    ByteUtils.toHex(commandApdu);

    StatusResponse out;

    try {
      ApduCommand cmd = this.parser.parse(commandApdu);
      byte[] result = this.handler.processCommand(cmd);

      ByteUtils.toHex(result);
      if (this.usesExtendedResponse()) {
        out = new DataResponse(result);
      } else {
        // With extended responses off, the dispatcher's bytes are dropped and only a success
        // status is sent back.
        out = new SuccessResponse();
      }
    } catch (ApduException e) {
      out = new StatusResponse(e.getStatusBytes());
    } catch (Exception e) {
      out = new ErrorResponse();
    }

    ByteUtils.toHex(out.getBytes());
    return out.getBytes();
  }

  public abstract boolean usesExtendedResponse();
}
