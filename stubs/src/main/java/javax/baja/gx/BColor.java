/* Stand-in for Niagara's javax.baja.gx.BColor: a colour by its #rrggbb text (nothing is drawn). */
package javax.baja.gx;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BColor extends BSimple
{
  public static final BColor DEFAULT = new BColor("#000000");

  private BColor(String s) { this.s = s; }

  public static BColor make(String s) { return new BColor(s); }

  public String toString() { return s; }

  public BObject decodeFromString(String s) { return make(s); }

  private final String s;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BColor.class);
}
