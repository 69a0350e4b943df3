/* Stand-in for Niagara's javax.baja.ui.BMenu: a labelled list of menu items (its child widgets). Nothing is
   drawn: open shows nothing (and no mouse here right-clicks a table to make one). */
package javax.baja.ui;

import java.io.PrintStream;

public class BMenu extends BWidget
{
  public BMenu() { this(""); }

  /** Stand-in only: a menu with a label (NavMenuUtil's "Views", "Actions"). */
  public BMenu(String label) { this.label = label; }

  public void add(String name, BMenuItem item) { super.add(name, item); }

  /**
   * Nothing pops up here, unlike Niagara's menu, which opens at the given point.
   */
  public void open(BWidget owner, double x, double y) {}

  public void print(PrintStream out, String indent)
  {
    out.println(indent + "menu " + label);
    super.print(out, indent + "  ");
  }

  private final String label;
}
