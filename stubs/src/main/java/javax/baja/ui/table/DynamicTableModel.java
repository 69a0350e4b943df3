/* Stand-in for Niagara's javax.baja.ui.table.DynamicTableModel: a root model with only some columns shown
   (those listed, or all, that are showable) and its rows in a sorted order; the root keeps its own order. */
package javax.baja.ui.table;

import java.util.Arrays;
import java.util.Comparator;
import java.util.stream.IntStream;

public class DynamicTableModel extends WrapperTableModel
{
  public DynamicTableModel(TableModel root) { this(root, IntStream.range(0, root.getColumnCount()).toArray()); }

  public DynamicTableModel(TableModel root, int[] showColumns)
  {
    super(root);
    show = showColumns.clone();
    showable = new boolean[root.getColumnCount()];
    Arrays.fill(showable, true);
  }

  public void setColumnShowable(int col, boolean v) { showable[col] = v; }

  public void sortByColumn(int col, boolean ascending)
  {
    int c = columns()[col];
    Comparator<Integer> cmp = Comparator.comparing(r -> String.valueOf(getRootModel().getValueAt(r, c)));
    order = IntStream.range(0, getRootModel().getRowCount()).boxed().sorted(ascending ? cmp : cmp.reversed()).mapToInt(i -> i).toArray();
  }

  public int getColumnCount() { return columns().length; }

  public String getColumnName(int col) { return getRootModel().getColumnName(columns()[col]); }

  public Object getValueAt(int row, int col)
  {
    return getRootModel().getValueAt(order != null && order.length == getRowCount() ? order[row] : row, columns()[col]);
  }

  private int[] columns() { return Arrays.stream(show).filter(c -> c < showable.length && showable[c]).toArray(); }

  private final int[] show;
  private final boolean[] showable;
  private int[] order;
}
