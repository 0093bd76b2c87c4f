package g.a.a.apdu;

/**
 * Represents an ApduException and can be given by {@link ApduService}.
 */
public abstract class ApduException extends RuntimeException {

  public ApduException(String message) {
    super(message);
  }

  /**
   * The status bytes sent to the reader instead of a normal result.
   */
  public abstract byte[] getStatusBytes();
}
