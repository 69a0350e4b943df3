/* Stand-in for Niagara's javax.baja.sys.BLong. */
package javax.baja.sys;

public final class BLong extends BNumber
{
  public static final BLong DEFAULT = new BLong(0);

  private BLong(long v) { this.v = v; }

  public static BLong make(long v) { return new BLong(v); }

  public int getInt() { return (int)v; }
  public long getLong() { return v; }
  public double getDouble() { return v; }

  public String toString() { return Long.toString(v); }

  public BObject decodeFromString(String s) { return make(Long.parseLong(s.trim())); }

  private final long v;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BLong.class);
}
