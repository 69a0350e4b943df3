/* Stand-in for Niagara's javax.baja.sys.BBoolean. */
package javax.baja.sys;

public final class BBoolean extends BSimple
{
  public static final BBoolean TRUE = new BBoolean(true);
  public static final BBoolean FALSE = new BBoolean(false);
  public static final BBoolean DEFAULT = FALSE;

  private BBoolean(boolean v) { this.v = v; }

  public static BBoolean make(boolean v) { return v ? TRUE : FALSE; }

  public boolean getBoolean() { return v; }

  public String toString() { return Boolean.toString(v); }

  public BObject decodeFromString(String s) { return make(Boolean.parseBoolean(s.trim())); }

  private final boolean v;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBoolean.class);
}
