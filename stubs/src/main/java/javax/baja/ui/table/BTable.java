/* Stand-in for Niagara's javax.baja.ui.table.BTable: a table over a TableModel with a row selection.
   Printed as the column names, then one line a row ("*" marks a selected row). The console's
   "select ROW..." sets the selection of the first table of the open view (setSelectedRows). */
package javax.baja.ui.table;

import java.io.PrintStream;
import javax.baja.ui.BWidget;

public class BTable extends BWidget
{
  public BTable(TableModel m) { model = m; }

  public TableModel getModel() { return model; }

  /** Stand-in only: the selected rows, in row order. */
  public int[] getSelectedRows() { return selection.clone(); }

  /** Stand-in only: selects these rows (those outside the model are dropped). */
  public void setSelectedRows(int... rows)
  {
    selection = java.util.Arrays.stream(rows).filter(r -> r >= 0 && r < model.getRowCount()).distinct().sorted().toArray();
  }

  public void print(PrintStream out, String indent)
  {
    StringBuilder sb = new StringBuilder(indent + "table:");
    for (int c = 0; c < model.getColumnCount(); c++) sb.append(c == 0 ? " " : " | ").append(model.getColumnName(c));
    out.println(sb);
    for (int r = 0; r < model.getRowCount(); r++)
    {
      final int row = r;
      sb = new StringBuilder(indent + (java.util.Arrays.stream(selection).anyMatch(s -> s == row) ? "* " : "  ") + r + ":");
      for (int c = 0; c < model.getColumnCount(); c++) sb.append(c == 0 ? " " : " | ").append(model.getValueAt(r, c));
      out.println(sb);
    }
  }

  private final TableModel model;
  private int[] selection = new int[0];
}
