/* Stand-in for Niagara's javax.baja.workbench.mgr.MgrTagDictionary (type only: no manager here makes one). */
package javax.baja.workbench.mgr;

public class MgrTagDictionary
{
}
