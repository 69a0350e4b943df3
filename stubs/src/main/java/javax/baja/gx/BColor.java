/* Stand-in for Niagara's javax.baja.gx.BColor: a colour as an ARGB int, text "#rrggbb" (or "#aarrggbb"
   when not opaque); nothing is drawn. */
package javax.baja.gx;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BColor extends BSimple
{
  public static final BColor DEFAULT = make("#000000");
  public static final BColor white = make("#ffffff");

  private BColor(int argb) { this.argb = argb; }

  public static BColor make(String s)
  {
    String h = s.trim().substring(1);
    int v = (int)Long.parseLong(h, 16);
    return new BColor(h.length() <= 6 ? v | 0xff000000 : v);
  }

  /** A colour from its ARGB int (alpha in the top byte, then red, green, blue). */
  public static BColor make(int rgb) { return new BColor(rgb); }

  public int getRGB() { return argb; }

  public BBrush toBrush() { return new BBrush(this); }

  public boolean equals(Object o) { return o instanceof BColor && ((BColor)o).argb == argb; }

  public int hashCode() { return argb; }

  public String toString()
  {
    return (argb >>> 24) == 0xff ? String.format("#%06x", argb & 0xffffff) : String.format("#%08x", argb);
  }

  public BObject decodeFromString(String s) { return make(s); }

  private final int argb;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BColor.class);
}
