/* Stand-in for Niagara's javax.baja.ui.BMenuItem: an entry of a menu that runs its command. */
package javax.baja.ui;

import java.io.PrintStream;
import java.util.List;

public class BMenuItem extends BWidget
{
  /** Stand-in only: NavMenuUtil fills its menus with these. */
  public BMenuItem(Command cmd) { this.cmd = cmd; }

  BMenuItem() { this.cmd = null; }

  public void print(PrintStream out, String indent) { out.println(indent + "item " + cmd); }

  public void collectCommands(List<Command> into) { into.add(cmd); }

  private final Command cmd;
}
