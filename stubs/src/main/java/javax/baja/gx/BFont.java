/* Stand-in for Niagara's javax.baja.gx.BFont: a font by name and size (nothing is drawn). */
package javax.baja.gx;

import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BFont extends BSimple
{
  /** Stand-in only: the font of the Theme's table cells. */
  public BFont(String name, double size)
  {
    this.name = name;
    this.size = size;
  }

  public String toString() { return size + "pt " + name; }

  private final String name;
  private final double size;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BFont.class);
}
