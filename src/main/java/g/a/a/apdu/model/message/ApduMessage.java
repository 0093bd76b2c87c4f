/*
 * Builds and signs the byte payload that answers a challenge. encode() lays out fixed-width fields
 * in order: payload type, a length byte filled in last, kind, user id fitted to 10 bytes, phone id
 * to 8, issuer id to 2, sequence, nonce to 8, category, the decoded secret, a 3-byte timestamp and
 * a group count, then two bytes per traveler group. sign() takes HMAC-SHA256 of those bytes with
 * the decoded signing key and keeps 16 bytes, and encodeSigned appends them to the body.
 */
package g.a.a.apdu.model.message;

import android.util.Base64;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import g.a.a.apdu.model.type.Protocol;
import app.nfc.hce.apdu.util.ByteUtils;

/**
 * Main NFC:APDU message.
 */
public class ApduMessage {

  public final List<TravelerEntry> travelerGroups = new ArrayList<>();

  public byte kind;
  public byte[] userId;
  public byte[] phoneId;
  public byte[] issuerId;
  public byte sequence;
  public byte[] nonce;
  public byte category;
  public String encodedSecret;
  public final int timestamp;
  public Protocol payloadType;
  public String signingKey;

  public final byte[] encode(){
    byte[] out;

    try {
      // The secret is not fitted to a fixed length, so its size moves the timestamp and every
      // later field.
      byte[] secret = Base64.decode(this.encodedSecret, Base64.URL_SAFE);

      out = ByteUtils.concat(
          ByteUtils.fromByte((byte) this.payloadType.code),
          ByteUtils.fromByte((byte) 0x00),
          ByteUtils.fromByte(this.kind),
          ByteUtils.fitLength(this.userId, 10),
          ByteUtils.fitLength(this.phoneId, 8),
          ByteUtils.fitLength(this.issuerId, 2),
          ByteUtils.fromByte(this.sequence),
          ByteUtils.fitLength(this.nonce, 8),
          ByteUtils.fromByte(this.category),
          secret,
          ByteUtils.fromInt(this.timestamp, 3),
          ByteUtils.fromByte((byte) this.travelerGroups.size())
      );

      // Each group adds its type and amount bytes. For example, a 16-byte secret and one group
      // give 33 + 16 + 3 + 1 + 2 = 55 bytes, so the length byte becomes 55 + 16 - 2 = 69. The byte
      // cast wraps any result above 127.
      for (TravelerEntry group : this.travelerGroups) {
        out = ByteUtils.concat(out, new byte[][]{
            {group.type, group.amount},
        });
      }

      // second byte: length of the message plus its 16-byte signature, without the first two bytes
      out[1] = (byte) (out.length + 16 - 2);
    } catch (Exception e){
      e.toString();
      // Any failure while encoding, such as a null field or undecodable Base64, makes encode
      // return null instead of throwing.
      return null;
    }
    return out;
  }

  @Override
  public String toString(){
    StringBuilder reading = new StringBuilder();
    reading.append(" userId=" + this.userId);
    reading.append(" phoneId=" + this.phoneId );
    reading.append(" issuerId = " + this.issuerId);
    reading.append(" generation time =" + this.timestamp);
    reading.append(" payload type= " + this.payloadType.code);
    if(this.travelerGroups != null) {
      for (TravelerEntry tEnt : this.travelerGroups) {
        reading.append(" traveler group " + tEnt.toString());
      }
    }
    // Both lines encode and sign the message again, so toString depends on the secret and signing
    // key decoding successfully.
    reading.append(" byte array length=" + this.encodeSigned().length);
    reading.append(" signature length= " + this.sign(this.encode()).length);

    return reading.toString();
  }

  public ApduMessage(byte kind, byte[] userId, byte[] phoneId, int issuerId, int sequence, byte[]
      nonce, int category,
                     String secret, int timestamp, List<TravelerEntry> travelerGroups, final
                     Protocol payloadType, String signingKey) {
    this.kind = kind;
    this.userId = userId;
    this.phoneId = phoneId;
    // The issuer id is stored as 2 bytes here, and the casts keep only the low 8 bits of sequence
    // and category, so 300 becomes 44.
    this.issuerId = ByteUtils.fromInt(issuerId, 2);
    this.sequence = (byte) sequence;
    this.nonce = nonce;
    this.category = (byte) category;
    this.encodedSecret = secret;
    this.timestamp = timestamp;
    // The groups are copied into this instance's own list, so later changes to the caller's list
    // do not affect the message.
    this.travelerGroups.addAll(travelerGroups);
    this.payloadType = payloadType;
    this.signingKey = signingKey;
  }

  /**
   * Unlike encode, sign wraps any failure, such as an unavailable algorithm or an undecodable key,
   * in a RuntimeException.
   */
  public final byte[] sign(byte[] body) {
    try {
      Mac mac = Mac.getInstance("HmacSHA256");
      byte[] decoded = Base64.decode(this.signingKey, Base64.URL_SAFE);

      mac.init(new SecretKeySpec(decoded, "HmacSHA256"));

      byte[] signature = mac.doFinal(body);

      // Only the first 16 of the 32 MAC bytes are kept, which matches the 16 bytes the length byte
      // counts for the signature.
      return Arrays.copyOfRange(signature, 0, 16);
    } catch (Exception ex) {
      throw new RuntimeException("Could not create signature", ex);
    }
  }

  public byte[] encodeSigned() {
    byte[] raw = this.encode();

    // The signature follows the body it covers, so the receiver can split off the last 16 bytes.
    return ByteUtils.concat(raw, new byte[][]{
        this.sign(raw)
    });
  }
}
