/* Stand-in for Niagara's javax.baja.sys.BFloat (the value of a float property). */
package javax.baja.sys;

public final class BFloat extends BNumber
{
  public static final BFloat DEFAULT = new BFloat(0);

  private BFloat(float v) { this.v = v; }

  public static BFloat make(float v) { return new BFloat(v); }

  public float getFloat() { return v; }
  public double getDouble() { return v; }

  public String toString() { return BDouble.encode(v); }

  public BObject decodeFromString(String s) { return make((float)BDouble.decode(s)); }

  private final float v;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BFloat.class);
}
