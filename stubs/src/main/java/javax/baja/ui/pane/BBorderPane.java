/* Stand-in for Niagara's javax.baja.ui.pane.BBorderPane: one widget with a border, padding and a fill
   (none of them drawn). */
package javax.baja.ui.pane;

import javax.baja.gx.BBrush;
import javax.baja.gx.BInsets;
import javax.baja.ui.BBorder;
import javax.baja.ui.BWidget;

public class BBorderPane extends BPane
{
  public BBorderPane(BWidget content) { put("content", content); }

  public BBorderPane(BWidget content, double top, double right, double bottom, double left) { this(content); }

  public BBorderPane(BWidget content, BInsets padding) { this(content); }

  public BBorderPane(BWidget content, BBorder border, BInsets padding) { this(content); }

  public void setFill(BBrush b) {}
}
