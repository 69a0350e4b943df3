/* Stand-in for Niagara's javax.baja.collection.BITable: rows with named columns, read with a cursor
   (what a bql: ord resolves to, see Tables). */
package javax.baja.collection;

import javax.baja.sys.BInterface;

public interface BITable<T> extends BInterface
{
  TableCursor<T> cursor();

  ColumnList getColumns();
}
