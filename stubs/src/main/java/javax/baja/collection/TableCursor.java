/* Stand-in for Niagara's javax.baja.collection.TableCursor: walks a table's rows. */
package javax.baja.collection;

import javax.baja.sys.BIObject;

public interface TableCursor<T>
{
  /** Moves to the next row; false after the last. */
  boolean next();

  /** The value of a column in the current row. */
  BIObject cell(Column c);
}
