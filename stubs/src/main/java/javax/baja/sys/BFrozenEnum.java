/* Stand-in for Niagara's javax.baja.sys.BFrozenEnum: an enum whose range is made of the public static
   instances its class declares, each tagged with its field's name. */
package javax.baja.sys;

public abstract class BFrozenEnum extends BEnum
{
  protected BFrozenEnum(int ordinal) { this.ordinal = ordinal; }

  public int getOrdinal() { return ordinal; }

  public final BEnumRange getRange() { return BEnumRange.make(getType()); }

  public boolean equals(Object o) { return o == this || o != null && o.getClass() == getClass() && ((BFrozenEnum)o).ordinal == ordinal; }

  public int hashCode() { return ordinal; }

  private final int ordinal;
}
