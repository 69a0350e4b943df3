/* Stand-in for Niagara's javax.baja.workbench.mgr.MgrEdit: the edit dialog on some rows of a manager.
   invoke() asks, row by row, for each EDITABLE column (BWbFieldEditor.askValue with the facets of a Prop
   column's property: empty keeps, "cancel" cancels the whole edit and nothing is saved), then saves every
   answer through its column into the row. */
package javax.baja.workbench.mgr;

import java.util.ArrayList;
import java.util.List;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.ui.CommandArtifact;
import javax.baja.workbench.fieldeditor.BWbFieldEditor;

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
        BComponent t = rows.get(r).getTarget();
        BFacets f = cols.get(c) instanceof MgrColumn.Prop ? t.getSlotFacets(t.getProperty(((MgrColumn.Prop)cols.get(c)).prop.getName())) : null;
        if ((values[r][c] = BWbFieldEditor.askValue(q, v, f)) == null) return null;
      }
    for (int r = 0; r < rows.size(); r++)
      for (int c = 0; c < cols.size(); c++) cols.get(c).save(rows.get(r), values[r][c], cx);
    return null;
  }

  private final BAbstractManager mgr;
  private final String label;
  private final List<MgrEditRow> rows = new ArrayList<>();
}
