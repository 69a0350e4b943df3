/* Stand-in for Niagara's javax.baja.sys.Action. */
package javax.baja.sys;

public interface Action extends Slot
{
  Type getParameterType();
  Type getReturnType();
}
