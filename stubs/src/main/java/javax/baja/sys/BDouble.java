/* Stand-in for Niagara's javax.baja.sys.BDouble. */
package javax.baja.sys;

public final class BDouble extends BNumber
{
  public static final BDouble DEFAULT = new BDouble(0);
  public static final BDouble NEGATIVE_INFINITY = new BDouble(Double.NEGATIVE_INFINITY);
  public static final BDouble POSITIVE_INFINITY = new BDouble(Double.POSITIVE_INFINITY);

  private BDouble(double v) { this.v = v; }

  public static BDouble make(double v) { return new BDouble(v); }

  public static double decode(String s)
  {
    if ("+inf".equals(s)) return Double.POSITIVE_INFINITY;
    if ("-inf".equals(s)) return Double.NEGATIVE_INFINITY;
    if ("nan".equals(s)) return Double.NaN;
    return Double.parseDouble(s);
  }

  public static String encode(double v)
  {
    if (v == Double.POSITIVE_INFINITY) return "+inf";
    if (v == Double.NEGATIVE_INFINITY) return "-inf";
    if (Double.isNaN(v)) return "nan";
    if (v == Math.rint(v) && Math.abs(v) < 1e15) return Long.toString((long)v);
    return Double.toString(v);
  }

  public double getDouble() { return v; }

  public static String toString(double v, Context cx)
  {
    Object p = cx == null ? null : cx.getFacet(BFacets.PRECISION);
    if (p instanceof BNumber) return String.format("%." + ((BNumber)p).getInt() + "f", v);
    return encode(v);
  }

  public String toString() { return encode(v); }

  public BObject decodeFromString(String s) { return make(decode(s)); }

  private final double v;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDouble.class);
}
