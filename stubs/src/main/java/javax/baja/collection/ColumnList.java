/* Stand-in for Niagara's javax.baja.collection.ColumnList: the columns of a table. */
package javax.baja.collection;

public interface ColumnList
{
  Column get(int i);

  int size();

  /** The index of the column with that name, -1 if none. */
  int indexOf(String name);
}
