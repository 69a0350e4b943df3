/* Stand-in for Niagara's javax.baja.workbench.mgr.MgrEditRow: one row of an MgrEdit; the target is the
   manager's row component itself, which the columns' save() changes. */
package javax.baja.workbench.mgr;

import javax.baja.sys.BComponent;

public class MgrEditRow
{
  MgrEditRow(BComponent target) { this.target = target; }

  public BComponent getTarget() { return target; }

  private final BComponent target;
}
