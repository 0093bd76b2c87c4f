/*
 * Holds one traveler group as two bytes; the casts keep only the low 8 bits, so 256 is stored as
 * 0.
 */
package g.a.a.apdu.model.message;

/**
 * Class for holding a traveler group.
 */
public class TravelerEntry {

  public final byte type;
  public final byte amount;

  public TravelerEntry(int type, int amount) {
    this.type = (byte) type;
    this.amount = (byte) amount;
  }

  @Override
  public String toString(){
    return " type = " + this.type + " amount = " + this.amount;
  }
}
