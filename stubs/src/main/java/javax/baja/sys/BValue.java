/* Stand-in for Niagara's javax.baja.sys.BValue: a value that can sit in a slot. */
package javax.baja.sys;

public abstract class BValue extends BObject
{
  public BValue newCopy() { return newCopy(false); }

  public abstract BValue newCopy(boolean exact);

  public boolean isNull() { return false; }
}
