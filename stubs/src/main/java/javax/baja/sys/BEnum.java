/* Stand-in for Niagara's javax.baja.sys.BEnum: an ordinal with a tag from its range. */
package javax.baja.sys;

public abstract class BEnum extends BSimple implements Comparable<Object>
{
  public abstract int getOrdinal();

  public abstract BEnumRange getRange();

  public String getTag() { return getRange().getTag(getOrdinal()); }

  public String getDisplayTag(Context cx) { return SlotTable.friendly(getTag()); }

  public BEnum getEnum() { return this; }

  public int compareTo(Object o) { return Integer.compare(getOrdinal(), ((BEnum)o).getOrdinal()); }

  public String toString() { return getTag(); }

  public String encodeToString() { return getTag(); }

  public BObject decodeFromString(String s)
  {
    s = s.trim();
    if (getRange().isTag(s)) return getRange().get(s);
    return getRange().get(Integer.parseInt(s));
  }
}
