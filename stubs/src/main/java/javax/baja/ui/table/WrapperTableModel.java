/* Stand-in for Niagara's javax.baja.ui.table.WrapperTableModel: a model that shows another one (its root). */
package javax.baja.ui.table;

public class WrapperTableModel extends TableModel
{
  public WrapperTableModel(TableModel root) { this.root = root; }

  public TableModel getRootModel() { return root; }

  public int getRowCount() { return root.getRowCount(); }

  public int getColumnCount() { return root.getColumnCount(); }

  public Object getValueAt(int row, int col) { return root.getValueAt(row, col); }

  public String getColumnName(int col) { return root.getColumnName(col); }

  private final TableModel root;
}
