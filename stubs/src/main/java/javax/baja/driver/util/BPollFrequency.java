/* Stand-in for Niagara's javax.baja.driver.util.BPollFrequency: which of its scheduler's rates
   (fast, normal, slow) a pollable is polled at. */
package javax.baja.driver.util;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BPollFrequency extends BFrozenEnum
{
  public static final int FAST = 0;
  public static final int NORMAL = 1;
  public static final int SLOW = 2;

  public static final BPollFrequency fast = new BPollFrequency(FAST);
  public static final BPollFrequency normal = new BPollFrequency(NORMAL);
  public static final BPollFrequency slow = new BPollFrequency(SLOW);

  public static final BPollFrequency DEFAULT = normal;

  public static BPollFrequency make(int ordinal) { return (BPollFrequency)normal.getRange().get(ordinal, false); }

  private BPollFrequency(int ordinal) { super(ordinal); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BPollFrequency.class);
}
