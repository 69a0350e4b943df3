/* Stand-in for Niagara's javax.baja.ui.BButton: a button that runs its command; printed as
   "button LABEL" with "(disabled)" when its command is off. */
package javax.baja.ui;

import java.io.PrintStream;
import java.util.List;

public class BButton extends BWidget
{
  public BButton(Command cmd) { this.cmd = cmd; }

  /** Label and icon shown or not: nothing is drawn, the button prints its label. */
  public BButton(Command cmd, boolean showLabel, boolean showIcon) { this(cmd); }

  public void print(PrintStream out, String indent) { out.println(indent + "button " + cmd); }

  public void collectCommands(List<Command> into) { into.add(cmd); }

  private final Command cmd;
}
