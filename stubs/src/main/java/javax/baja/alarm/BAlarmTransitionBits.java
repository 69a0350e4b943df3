/* Stand-in for Niagara's javax.baja.alarm.BAlarmTransitionBits: a set of alarm transitions (to offnormal,
   to fault, to normal, to alert), e.g. the ones an alarm extension reports. */
package javax.baja.alarm;

import javax.baja.sys.*;

public final class BAlarmTransitionBits extends BSimple
{
  public static final int TO_OFFNORMAL = 0x01;
  public static final int TO_FAULT = 0x02;
  public static final int TO_NORMAL = 0x04;
  public static final int TO_ALERT = 0x08;

  public static final BAlarmTransitionBits toOffnormal = new BAlarmTransitionBits(TO_OFFNORMAL);
  public static final BAlarmTransitionBits toFault = new BAlarmTransitionBits(TO_FAULT);
  public static final BAlarmTransitionBits toNormal = new BAlarmTransitionBits(TO_NORMAL);
  public static final BAlarmTransitionBits toAlert = new BAlarmTransitionBits(TO_ALERT);
  public static final BAlarmTransitionBits ALL = new BAlarmTransitionBits(0x0f);
  public static final BAlarmTransitionBits EMPTY = new BAlarmTransitionBits(0);
  public static final BAlarmTransitionBits DEFAULT = new BAlarmTransitionBits(TO_OFFNORMAL | TO_FAULT);

  public static BAlarmTransitionBits make(int bits) { return new BAlarmTransitionBits(bits & 0x0f); }

  private BAlarmTransitionBits(int bits) { this.bits = bits; }

  public int getBits() { return bits; }

  public String encodeToString() { return Integer.toHexString(bits); }

  public BObject decodeFromString(String s) { return make(Integer.parseInt(s.trim(), 16)); }

  private final int bits;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAlarmTransitionBits.class);
}
