/* Stand-in for Niagara's javax.baja.ui.table.TableCellRenderer: how a table paints a cell. Nothing is
   drawn: the table calls paintCellBackground with a Graphics that notes a fill (see BTable); the plain
   background is not filled. */
package javax.baja.ui.table;

import com.tridium.ui.theme.Theme;
import javax.baja.gx.BBrush;
import javax.baja.gx.Graphics;

public class TableCellRenderer
{
  public BBrush getForeground(Cell cell) { return Theme.table().getTextBrush(); }

  protected void paintCellBackground(Graphics g, Cell cell) {}

  /** The cell being painted. */
  public static class Cell
  {
    public int row;
    public int column;
    public double width;
    public double height;
    public boolean selected;
  }
}
