/* Stand-in for Niagara's javax.baja.sys.Property. */
package javax.baja.sys;

public interface Property extends Slot
{
  Type getType();
  BValue getDefaultValue();
}
