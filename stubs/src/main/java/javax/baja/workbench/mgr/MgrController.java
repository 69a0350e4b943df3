/* Stand-in for Niagara's javax.baja.workbench.mgr.MgrController: a manager's commands. makeToolBar puts
   a button for each command of makeCommands() on the manager's tool bar; the selection is the manager
   table's. The built-in edit and add commands are kept (a controller may disable them). */
package javax.baja.workbench.mgr;

import javax.baja.sys.BComponent;
import javax.baja.ui.BButton;
import javax.baja.ui.BToolBar;
import javax.baja.ui.BWidget;
import javax.baja.ui.Command;
import javax.baja.ui.event.BMouseEvent;

public class MgrController
{
  public MgrController(BAbstractManager mgr)
  {
    this.mgr = mgr;
    edit = new MgrCommand(mgr, "Edit");
    add = new MgrCommand(mgr, "Add");
  }

  public BAbstractManager getManager() { return mgr; }

  public void updateCommands() {}

  public int[] getSelectedRows() { return mgr.table.getSelectedRows(); }

  public BComponent[] getSelectedComponents()
  {
    int[] sel = getSelectedRows();
    BComponent[] r = new BComponent[sel.length];
    for (int i = 0; i < sel.length; i++) r[i] = mgr.getModel().rows[sel[i]];
    return r;
  }

  public BToolBar makeToolBar()
  {
    BToolBar tb = new BToolBar();
    for (IMgrCommand c : makeCommands()) tb.add(null, new BButton((Command)c));
    return tb;
  }

  protected IMgrCommand[] makeCommands() { return new IMgrCommand[0]; }

  protected IMgrCommand[] makeTagCommands() { return new IMgrCommand[0]; }

  public MgrEdit makeEdit(String label) { return new MgrEdit(mgr, label); }

  public void cellDoubleClicked(BMgrTable table, BMouseEvent event, int row, int col) {}

  public void cellDoubleClicked(BLearnTable table, BMouseEvent event, int row, int col) {}

  public final MgrCommand edit;
  public final MgrCommand add;
  private final BAbstractManager mgr;

  public interface IMgrCommand
  {
  }

  public static class MgrCommand extends Command implements IMgrCommand
  {
    public MgrCommand(BWidget owner, String label) { super(owner, label); }
  }
}
