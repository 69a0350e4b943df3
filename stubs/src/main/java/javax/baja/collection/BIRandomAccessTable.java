/* Stand-in for Niagara's javax.baja.collection.BIRandomAccessTable: a table that knows its row count. */
package javax.baja.collection;

public interface BIRandomAccessTable<T> extends BITable<T>
{
  int size();
}
