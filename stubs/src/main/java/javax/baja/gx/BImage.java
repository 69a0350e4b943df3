/* Stand-in for Niagara's javax.baja.gx.BImage: an image made from an icon (named by its ord; nothing is
   drawn). */
package javax.baja.gx;

import javax.baja.sys.BIcon;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BImage extends BSimple
{
  private BImage(BIcon icon) { this.icon = icon; }

  public static BImage make(BIcon icon) { return new BImage(icon); }

  public String toString() { return icon.toString(); }

  private final BIcon icon;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BImage.class);
}
