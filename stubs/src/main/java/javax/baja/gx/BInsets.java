/* Stand-in for Niagara's javax.baja.gx.BInsets: the space around a widget (top, right, bottom, left);
   nothing is laid out. */
package javax.baja.gx;

import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BInsets extends BSimple
{
  public static final BInsets DEFAULT = new BInsets(0, 0, 0, 0);

  private BInsets(double top, double right, double bottom, double left)
  {
    this.top = top;
    this.right = right;
    this.bottom = bottom;
    this.left = left;
  }

  public static BInsets make(double top, double right, double bottom, double left) { return new BInsets(top, right, bottom, left); }

  public String toString() { return top + " " + right + " " + bottom + " " + left; }

  private final double top, right, bottom, left;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BInsets.class);
}
