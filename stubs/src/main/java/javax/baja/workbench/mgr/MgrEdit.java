/* Stand-in for Niagara's javax.baja.workbench.mgr.MgrEdit: the edit dialog on some rows of a manager.
   invoke() asks, row by row, for each EDITABLE column (BDialog.askValue: empty keeps, "cancel" cancels
   the whole edit and nothing is saved), then saves every answer through its column into the row. */
package javax.baja.workbench.mgr;

import java.util.ArrayList;
import java.util.List;
import javax.baja.sys.BComponent;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.ui.BDialog;
import javax.baja.ui.CommandArtifact;

public class MgrEdit
{
  MgrEdit(BAbstractManager mgr, String label)
  {
    this.mgr = mgr;
    this.label = label;
  }

  public void addRow(BComponent c) { rows.add(new MgrEditRow(c)); }

  public CommandArtifact invoke(Context cx) throws Exception
  {
    List<MgrColumn> cols = new ArrayList<>();
    for (MgrColumn c : mgr.getModel().columns) if (c.isEditable()) cols.add(c);
    BValue[][] values = new BValue[rows.size()][cols.size()];
    for (int r = 0; r < rows.size(); r++)
      for (int c = 0; c < cols.size(); c++)
      {
        BValue v = cols.get(c).load(rows.get(r));
        String q = label + " " + rows.get(r).getTarget().getName() + ": " + cols.get(c).getDisplayName(cx) + " [" + v + "]";
        if ((values[r][c] = BDialog.askValue(q, v)) == null) return null;
      }
    for (int r = 0; r < rows.size(); r++)
      for (int c = 0; c < cols.size(); c++) cols.get(c).save(rows.get(r), values[r][c], cx);
    return null;
  }

  private final BAbstractManager mgr;
  private final String label;
  private final List<MgrEditRow> rows = new ArrayList<>();
}
