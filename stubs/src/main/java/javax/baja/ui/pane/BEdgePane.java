/* Stand-in for Niagara's javax.baja.ui.pane.BEdgePane: a center widget with one at each edge; printed top,
   left, center, right, bottom. */
package javax.baja.ui.pane;

import java.io.PrintStream;
import javax.baja.ui.BWidget;

public class BEdgePane extends BPane
{
  public BWidget getTop() { return (BWidget)get("top"); }
  public BWidget getBottom() { return (BWidget)get("bottom"); }
  public BWidget getCenter() { return (BWidget)get("center"); }

  public void setTop(BWidget w) { put("top", w); }
  public void setBottom(BWidget w) { put("bottom", w); }
  public void setLeft(BWidget w) { put("left", w); }
  public void setRight(BWidget w) { put("right", w); }
  public void setCenter(BWidget w) { put("center", w); }

  public void print(PrintStream out, String indent)
  {
    for (String edge : new String[] { "top", "left", "center", "right", "bottom" })
    {
      BWidget w = (BWidget)get(edge);
      if (w != null && w.isVisible()) w.print(out, indent);
    }
  }
}
