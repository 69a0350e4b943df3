/* Stand-in for Niagara's javax.baja.sys.BMarker: the value of a marker tag. */
package javax.baja.sys;

public final class BMarker extends BSimple
{
  public static final BMarker MARKER = new BMarker();
  public static final BMarker DEFAULT = MARKER;

  private BMarker() {}

  public String toString() { return "M"; }

  public BObject decodeFromString(String s) { return MARKER; }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BMarker.class);
}
