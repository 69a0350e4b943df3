/* Stand-in for Niagara's com.tridium.workbench.util.CollectionTableModel: the rows of a BITable read into
   a table model, a column per table column (named by it), each cell as its text in the model's context. */
package com.tridium.workbench.util;

import java.util.ArrayList;
import java.util.List;
import javax.baja.collection.BITable;
import javax.baja.collection.ColumnList;
import javax.baja.collection.TableCursor;
import javax.baja.sys.BIObject;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.ui.table.TableModel;

public class CollectionTableModel extends TableModel
{
  public CollectionTableModel(BITable t, Context cx)
  {
    columns = t.getColumns();
    TableCursor<?> c = t.cursor();
    while (c.next())
    {
      String[] row = new String[columns.size()];
      for (int i = 0; i < row.length; i++)
      {
        BIObject v = c.cell(columns.get(i));
        row[i] = v instanceof BObject ? ((BObject)v).toString(cx) : String.valueOf(v);
      }
      rows.add(row);
    }
  }

  public int getRowCount() { return rows.size(); }

  public int getColumnCount() { return columns.size(); }

  public Object getValueAt(int row, int col) { return rows.get(row)[col]; }

  public String getColumnName(int col) { return columns.get(col).getName(); }

  private final ColumnList columns;
  private final List<String[]> rows = new ArrayList<>();
}
