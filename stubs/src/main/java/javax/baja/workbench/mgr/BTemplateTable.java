/* Stand-in for Niagara's javax.baja.workbench.mgr.BTemplateTable (type only: no manager here makes one). */
package javax.baja.workbench.mgr;

import javax.baja.ui.treetable.BTreeTable;

public class BTemplateTable extends BTreeTable
{
}
