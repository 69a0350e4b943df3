/* Stand-in for Niagara's javax.baja.sys.BInterface: a Baja interface type. */
package javax.baja.sys;

public interface BInterface extends BIObject
{
}
