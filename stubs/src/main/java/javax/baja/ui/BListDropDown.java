/* Stand-in for Niagara's javax.baja.ui.BListDropDown: a drop-down of a list's items with one selected;
   printed as "drop-down: SELECTED (0: ITEM, 1: ITEM ...)". The user's pick (select, the console's
   "select N" on a view with no table) fires valueModified; setSelectedItem from code fires nothing. */
package javax.baja.ui;

import java.io.PrintStream;
import javax.baja.sys.Sys;
import javax.baja.sys.Topic;
import javax.baja.sys.Type;
import javax.baja.ui.list.BList;

public class BListDropDown extends BDropDown
{
  public static final Topic valueModified = newTopic(0, null);

  public BList getList() { return list; }

  public Object getSelectedItem() { return selected; }

  public void setSelectedItem(Object o) { selected = o; }

  public void setDropDownEnabled(boolean v) { enabled = v; }

  /** Stand-in only: the user picks item index of the list (not when the drop-down is disabled). */
  public void select(int index)
  {
    if (!enabled) throw new IllegalStateException("the drop-down is disabled");
    setSelectedItem(list.getItems().get(index));
    fire(valueModified, null, null);
  }

  public void print(PrintStream out, String indent)
  {
    StringBuilder sb = new StringBuilder(indent + "drop-down: " + selected + " (");
    for (int i = 0; i < list.getItems().size(); i++) sb.append(i == 0 ? "" : ", ").append(i).append(": ").append(list.getItems().get(i));
    out.println(sb.append(enabled ? ")" : ") (disabled)"));
  }

  private final BList list = new BList();
  private Object selected;
  private boolean enabled = true;

  private static final Type TYPE = Sys.loadType(BListDropDown.class);
}
