/* Stand-in for Niagara's javax.baja.ui.table.BTable: a table over a TableModel with a row selection, a
   controller for the mouse and a cell renderer. Printed as the column names, then one line a row ("*"
   marks a selected row), with the colour the renderer fills a row's background with when it fills one.
   The console's "select ROW..." sets the selection of the first table of the open view (setSelectedRows,
   which fires selectionModified). */
package javax.baja.ui.table;

import java.io.PrintStream;
import javax.baja.gx.BBrush;
import javax.baja.gx.BColor;
import javax.baja.gx.BFont;
import javax.baja.gx.Graphics;
import javax.baja.sys.Sys;
import javax.baja.sys.Topic;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;

public class BTable extends BWidget
{
  public static final Topic selectionModified = newTopic(0, null);

  public BTable() {}

  public BTable(TableModel m) { model = m; }

  public TableModel getModel() { return model; }

  public void setModel(TableModel m) { model = m; }

  public void setController(TableController c)
  {
    controller = c;
    c.table = this;
  }

  public void setCellRenderer(TableCellRenderer r) { renderer = r; }

  /** Nothing is drawn: the table prints its model as it is when printed. */
  public void fireTableModified(Object e) {}

  /** Stand-in only: the selected rows, in row order. */
  public int[] getSelectedRows() { return selection.clone(); }

  /** Stand-in only: selects these rows (those outside the model are dropped). */
  public void setSelectedRows(int... rows)
  {
    int n = model == null ? 0 : model.getRowCount();
    selection = java.util.Arrays.stream(rows).filter(r -> r >= 0 && r < n).distinct().sorted().toArray();
    fire(selectionModified, null, null);
  }

  public void print(PrintStream out, String indent)
  {
    StringBuilder sb = new StringBuilder(indent + "table:");
    if (model == null) { out.println(sb); return; }
    for (int c = 0; c < model.getColumnCount(); c++) sb.append(c == 0 ? " " : " | ").append(model.getColumnName(c));
    out.println(sb);
    for (int r = 0; r < model.getRowCount(); r++)
    {
      final int row = r;
      boolean selected = java.util.Arrays.stream(selection).anyMatch(s -> s == row);
      sb = new StringBuilder(indent + (selected ? "* " : "  ") + r + ":");
      for (int c = 0; c < model.getColumnCount(); c++) sb.append(c == 0 ? " " : " | ").append(model.getValueAt(r, c));
      BColor bg = background(r, selected);
      out.println(bg == null ? sb : sb.append("  (background ").append(bg).append(')'));
    }
  }

  /** The colour the renderer fills the row's first cell with, or null when it fills none. */
  private BColor background(int row, boolean selected)
  {
    if (renderer == null || model.getColumnCount() == 0) return null;
    TableCellRenderer.Cell cell = new TableCellRenderer.Cell();
    cell.row = row;
    cell.selected = selected;
    cell.width = 100;
    cell.height = 20;
    BColor[] brush = { null }, filled = { null };
    renderer.paintCellBackground(new Graphics()
    {
      public void setBrush(BBrush b) { brush[0] = b.getColor(); }
      public void setBrush(BColor c) { brush[0] = c; }
      public void fillRect(double x, double y, double w, double h) { filled[0] = brush[0]; }
      public void setFont(BFont f) {}
    }, cell);
    return filled[0];
  }

  private TableModel model;
  private TableController controller;
  private TableCellRenderer renderer;
  private int[] selection = new int[0];

  private static final Type TYPE = Sys.loadType(BTable.class);
}
