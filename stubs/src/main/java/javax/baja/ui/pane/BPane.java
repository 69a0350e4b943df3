/* Stand-in for Niagara's javax.baja.ui.pane.BPane: a widget that lays out child widgets (nothing is laid
   out here; it prints its children). */
package javax.baja.ui.pane;

import javax.baja.ui.BWidget;

public class BPane extends BWidget
{
  /** Stand-in only: puts w in the named place, replacing what was there (null leaves it empty). */
  protected void put(String name, BWidget w)
  {
    if (get(name) != null) remove(name);
    if (w != null) add(name, w);
  }
}
