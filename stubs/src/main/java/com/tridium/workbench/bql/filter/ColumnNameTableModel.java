/* Stand-in for Niagara's com.tridium.workbench.bql.filter.ColumnNameTableModel: a root model with its
   columns renamed: the name map gives a column's lexicon key, the lexicon its text (the key itself when
   the lexicon has none); a column the map leaves out keeps its name. */
package com.tridium.workbench.bql.filter;

import javax.baja.nre.util.IntHashMap;
import javax.baja.ui.table.TableModel;
import javax.baja.ui.table.WrapperTableModel;
import javax.baja.util.Lexicon;

public class ColumnNameTableModel extends WrapperTableModel
{
  public ColumnNameTableModel(TableModel root, IntHashMap names, Lexicon lex)
  {
    super(root);
    this.names = names;
    this.lex = lex;
  }

  public String getColumnName(int col)
  {
    Object key = names.get(col);
    return key == null ? super.getColumnName(col) : lex.getText(key.toString());
  }

  private final IntHashMap names;
  private final Lexicon lex;
}
