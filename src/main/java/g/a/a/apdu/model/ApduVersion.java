/*
 * Holds a version number limited to 0 to 255 so it fits in one response byte; this constructor
 * leaves minorVersion null, so only one version byte is sent.
 */
package g.a.a.apdu.model;

/**
 * Model for sending different kinds of version information.
 */
public class ApduVersion {

  public final int version;
  public final Integer minorVersion;

  public ApduVersion(int version) {
    if (version > 0xFF) {
      throw new IllegalArgumentException("Version number should not exceed '255'");
    }

    if (version < 0) {
      throw new IllegalArgumentException("Version number should not be negative");
    }

    this.version = version;
    this.minorVersion = null;
  }
}
