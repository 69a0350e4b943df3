/* Stand-in for Niagara's javax.baja.sys.BDynamicEnum: an ordinal with an optional range. */
package javax.baja.sys;

public final class BDynamicEnum extends BEnum
{
  public static final BDynamicEnum DEFAULT = new BDynamicEnum(0, BEnumRange.DEFAULT);

  private BDynamicEnum(int ordinal, BEnumRange range)
  {
    this.ordinal = ordinal;
    this.range = range == null ? BEnumRange.DEFAULT : range;
  }

  public static BDynamicEnum make(int ordinal) { return new BDynamicEnum(ordinal, BEnumRange.DEFAULT); }

  public static BDynamicEnum make(int ordinal, BEnumRange range) { return new BDynamicEnum(ordinal, range); }

  public static BDynamicEnum make(BEnum e) { return new BDynamicEnum(e.getOrdinal(), e.getRange()); }

  public int getOrdinal() { return ordinal; }

  public BEnumRange getRange() { return range; }

  public BObject decodeFromString(String s)
  {
    s = s.trim();
    return range.isTag(s) ? make(range.ordinalOf(s), range) : make(Integer.parseInt(s), range);
  }

  private final int ordinal;
  private final BEnumRange range;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDynamicEnum.class);
}
