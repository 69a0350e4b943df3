/* Stand-in for Niagara's javax.baja.ui.table.TableController: what a table does on the mouse (nothing is
   clicked with a mouse here). */
package javax.baja.ui.table;

import javax.baja.ui.event.BMouseEvent;

public class TableController
{
  protected void cellDoubleClicked(BMouseEvent e, int row, int col) {}

  protected void cellPopup(BMouseEvent e, int row, int col) {}

  public BTable getTable() { return table; }

  BTable table;
}
