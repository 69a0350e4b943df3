/* Stand-in for Niagara's javax.baja.sys.BStruct: a complex value with frozen properties only. */
package javax.baja.sys;

public abstract class BStruct extends BComplex
{
}
