/* Stand-in for Niagara's javax.baja.ui.BTextDropDown: a text field with a list to fill it from; printed as
   "text: TEXT (list: ITEM, ITEM ...)". Its text field is its child, so the console's "type" fills it. */
package javax.baja.ui;

import java.io.PrintStream;
import javax.baja.ui.list.BList;

public class BTextDropDown extends BDropDown
{
  public BTextDropDown(BTextField field, BList list)
  {
    this.field = field;
    this.list = list;
    add("field", field);
  }

  public void print(PrintStream out, String indent)
  {
    StringBuilder sb = new StringBuilder();
    for (Object o : list.getItems()) sb.append(sb.length() == 0 ? "" : ", ").append(o);
    out.println(indent + "text: " + field.getText() + " (list: " + sb + ")");
  }

  private final BTextField field;
  private final BList list;
}
