/* Stand-in for Niagara's javax.baja.status.BStatus: the N4 status bits (disabled 0x01, fault 0x02,
   down 0x04, alarm 0x08, stale 0x10, overridden 0x20, null 0x40, unackedAlarm 0x80) with facets; a
   priority array's activeLevel facet shows as "@ N". Plain statuses are interned. */
package javax.baja.status;

import javax.baja.gx.BColor;
import javax.baja.sys.*;

public final class BStatus extends BSimple
{
  public static final int DISABLED = 0x01;
  public static final int FAULT = 0x02;
  public static final int DOWN = 0x04;
  public static final int ALARM = 0x08;
  public static final int STALE = 0x10;
  public static final int OVERRIDDEN = 0x20;
  public static final int NULL = 0x40;
  public static final int UNACKED_ALARM = 0x80;

  private static final BStatus[] INTERNED = new BStatus[256];
  static { for (int i = 0; i < 256; i++) INTERNED[i] = new BStatus(i, BFacets.NULL); }

  public static final BStatus ok = INTERNED[0];
  public static final BStatus disabled = INTERNED[DISABLED];
  public static final BStatus fault = INTERNED[FAULT];
  public static final BStatus down = INTERNED[DOWN];
  public static final BStatus alarm = INTERNED[ALARM];
  public static final BStatus stale = INTERNED[STALE];
  public static final BStatus overridden = INTERNED[OVERRIDDEN];
  public static final BStatus nullStatus = INTERNED[NULL];
  public static final BStatus DEFAULT = ok;

  public static final BColor disabledFg = BColor.make("#888888");
  public static final BColor disabledBg = BColor.make("#d3d3d3");
  public static final BColor faultFg = BColor.make("#000000");
  public static final BColor faultBg = BColor.make("#ffaa26");
  public static final BColor downFg = BColor.make("#000000");
  public static final BColor downBg = BColor.make("#ffff00");

  private BStatus(int bits, BFacets facets)
  {
    this.bits = bits;
    this.facets = facets;
  }

  public static BStatus make(int bits) { return INTERNED[bits & 0xff]; }

  public static BStatus make(int bits, BFacets f)
  {
    return f == null || f.isNull() ? make(bits) : new BStatus(bits & 0xff, f);
  }

  public static BStatus make(BStatus orig, int bits, boolean set)
  {
    return make(set ? orig.bits | bits : orig.bits & ~bits, orig.facets);
  }

  public static BStatus make(BStatus orig, int bits) { return make(bits, orig.facets); }

  public static BStatus makeFault(BStatus orig, boolean set) { return make(orig, FAULT, set); }
  public static BStatus makeDown(BStatus orig, boolean set) { return make(orig, DOWN, set); }
  public static BStatus makeDisabled(BStatus orig, boolean set) { return make(orig, DISABLED, set); }
  public static BStatus makeStale(BStatus orig, boolean set) { return make(orig, STALE, set); }

  public int getBits() { return bits; }
  public BFacets getFacets() { return facets; }

  public boolean isOk() { return (bits & (DISABLED | FAULT | DOWN | ALARM | STALE | UNACKED_ALARM)) == 0; }
  public boolean isValid() { return (bits & (DISABLED | FAULT | DOWN | STALE | NULL)) == 0; }
  public boolean isDisabled() { return (bits & DISABLED) != 0; }
  public boolean isFault() { return (bits & FAULT) != 0; }
  public boolean isDown() { return (bits & DOWN) != 0; }
  public boolean isAlarm() { return (bits & ALARM) != 0; }
  public boolean isStale() { return (bits & STALE) != 0; }
  public boolean isOverridden() { return (bits & OVERRIDDEN) != 0; }
  public boolean isNull() { return (bits & NULL) != 0; }

  public String toString()
  {
    String[] names = { "disabled", "fault", "down", "alarm", "stale", "overridden", "null", "unackedAlarm" };
    StringBuilder sb = new StringBuilder("{");
    for (int i = 0; i < names.length; i++)
      if ((bits & (1 << i)) != 0) sb.append(sb.length() > 1 ? "," : "").append(names[i]);
    if (sb.length() == 1) sb.append("ok");
    sb.append('}');
    BObject level = facets.get("activeLevel");
    if (level instanceof BEnum)
    {
      int o = ((BEnum)level).getOrdinal();
      sb.append(" @ ").append(o >= 1 && o <= 16 ? Integer.toString(o) : "def");
    }
    return sb.toString();
  }

  public String encodeToString() { return bits + (facets.isNull() ? "" : ";" + facets); }

  /**
   * Only the bits are read back here, and anything after ';' is dropped, including the facets that
   * encodeToString writes; Niagara's decode restores those facets, so an activeLevel survives the
   * round trip there but not in this stub.
   */
  public BObject decodeFromString(String s) { return make(Integer.parseInt(s.split(";")[0].trim())); }

  private final int bits;
  private final BFacets facets;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BStatus.class);
}
