/* Stand-in for Niagara's javax.baja.ui.BBorder: the line drawn around a pane (nothing is drawn). */
package javax.baja.ui;

import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BBorder extends BSimple
{
  public static final BBorder solid = new BBorder("solid");
  public static final BBorder inset = new BBorder("inset");

  private BBorder(String style) { this.style = style; }

  public String toString() { return style; }

  private final String style;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBorder.class);
}
