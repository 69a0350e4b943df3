/* Stand-in for Niagara's javax.baja.ui.treetable.BTreeTable: a tree table (type only; none is filled). */
package javax.baja.ui.treetable;

import javax.baja.ui.BWidget;

public class BTreeTable extends BWidget
{
}
