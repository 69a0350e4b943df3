/* Stand-in for Niagara's javax.baja.collection.Column: a column of a table, by name. */
package javax.baja.collection;

public interface Column
{
  String getName();
}
