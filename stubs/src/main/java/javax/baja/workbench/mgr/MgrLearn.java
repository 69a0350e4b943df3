/* Stand-in for Niagara's javax.baja.workbench.mgr.MgrLearn (type only: no manager here makes one). */
package javax.baja.workbench.mgr;

public class MgrLearn
{
}
