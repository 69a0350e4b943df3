/* Stand-in for Niagara's javax.baja.gx.BBrush: how a shape is filled; here only a solid colour (nothing
   is drawn). */
package javax.baja.gx;

import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BBrush extends BSimple
{
  BBrush(BColor color) { this.color = color; }

  /** Stand-in only: the colour the brush fills with. */
  public BColor getColor() { return color; }

  public String toString() { return color.toString(); }

  private final BColor color;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBrush.class);
}
