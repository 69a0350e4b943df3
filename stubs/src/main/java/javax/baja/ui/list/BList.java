/* Stand-in for Niagara's javax.baja.ui.list.BList: a list of items (icons are not drawn). */
package javax.baja.ui.list;

import java.util.ArrayList;
import java.util.List;
import javax.baja.gx.BImage;
import javax.baja.ui.BWidget;

public class BList extends BWidget
{
  public void addItem(Object item) { items.add(item); }

  public void addItem(BImage icon, Object item) { items.add(item); }

  /** Stand-in only: the items in the order added. */
  public List<Object> getItems() { return items; }

  private final List<Object> items = new ArrayList<>();
}
