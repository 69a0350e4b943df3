/* Stand-in for Niagara's javax.baja.sys.BIObject: the root of every Baja type. */
package javax.baja.sys;

public interface BIObject
{
  Type getType();
}
