/* Stand-in for Niagara's javax.baja.sys.BInteger. */
package javax.baja.sys;

public final class BInteger extends BNumber
{
  public static final BInteger DEFAULT = new BInteger(0);

  private BInteger(int v) { this.v = v; }

  public static BInteger make(int v) { return new BInteger(v); }

  public int getInt() { return v; }
  public long getLong() { return v; }
  public double getDouble() { return v; }

  public String toString() { return Integer.toString(v); }

  public BObject decodeFromString(String s) { return make(Integer.parseInt(s.trim())); }

  private final int v;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BInteger.class);
}
