/* Stand-in for Niagara's javax.baja.ui.BMenu: a labelled list of menu items (its child widgets). A popup
   opened on a widget is not drawn: it is kept as that widget's child "popup" until the next one, so the
   console's view prints it and click runs its items. */
package javax.baja.ui;

import java.io.PrintStream;

public class BMenu extends BWidget
{
  public BMenu() { this(""); }

  /** Stand-in only: a menu with a label (NavMenuUtil's "Views", "Actions"). */
  public BMenu(String label) { this.label = label; }

  public void add(String name, BMenuItem item) { super.add(name, item); }

  public void open(BWidget owner, double x, double y)
  {
    if (owner.get("popup") != null) owner.remove("popup");
    owner.add("popup", this);
  }

  public void print(PrintStream out, String indent)
  {
    out.println(indent + "menu " + label);
    super.print(out, indent + "  ");
  }

  private final String label;
}
