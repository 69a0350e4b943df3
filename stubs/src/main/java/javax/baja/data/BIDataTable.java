/* Stand-in for Niagara's javax.baja.data.BIDataTable: a table of data values (type only: none is made). */
package javax.baja.data;

import javax.baja.sys.BInterface;

public interface BIDataTable<T> extends BInterface
{
}
