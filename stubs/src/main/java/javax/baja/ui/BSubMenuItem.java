/* Stand-in for Niagara's javax.baja.ui.BSubMenuItem: a menu entry that opens another menu (its child). */
package javax.baja.ui;

import java.io.PrintStream;
import java.util.List;

public class BSubMenuItem extends BMenuItem
{
  public BSubMenuItem(BMenu menu) { add("menu", menu); }

  public void print(PrintStream out, String indent) { getChildWidgets()[0].print(out, indent); }

  public void collectCommands(List<Command> into) { getChildWidgets()[0].collectCommands(into); }
}
