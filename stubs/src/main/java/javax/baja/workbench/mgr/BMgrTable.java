/* Stand-in for Niagara's javax.baja.workbench.mgr.BMgrTable: the table of a manager's model; a new
   selection updates the controller's commands. */
package javax.baja.workbench.mgr;

import javax.baja.ui.table.BTable;
import javax.baja.ui.table.TableModel;

public class BMgrTable extends BTable
{
  BMgrTable(MgrModel m)
  {
    super(new TableModel()
    {
      public int getRowCount() { return m.rows.length; }
      public int getColumnCount() { return m.columns.length; }
      public Object getValueAt(int row, int col) { return m.columns[col].get(m.rows[row]); }
      public String getColumnName(int col) { return m.columns[col].getDisplayName(null); }
    });
    this.mgr = m.mgr;
  }

  public void setSelectedRows(int... rows)
  {
    super.setSelectedRows(rows);
    mgr.getController().updateCommands();
  }

  private final BAbstractManager mgr;
}
