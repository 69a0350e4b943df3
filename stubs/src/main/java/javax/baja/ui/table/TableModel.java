/* Stand-in for Niagara's javax.baja.ui.table.TableModel: rows and columns of a BTable. */
package javax.baja.ui.table;

public abstract class TableModel
{
  public abstract int getRowCount();

  public abstract int getColumnCount();

  public abstract Object getValueAt(int row, int col);

  public abstract String getColumnName(int col);
}
