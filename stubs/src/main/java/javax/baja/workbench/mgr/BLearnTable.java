/* Stand-in for Niagara's javax.baja.workbench.mgr.BLearnTable (type only: no manager here makes one). */
package javax.baja.workbench.mgr;

import javax.baja.ui.treetable.BTreeTable;

public class BLearnTable extends BTreeTable
{
}
