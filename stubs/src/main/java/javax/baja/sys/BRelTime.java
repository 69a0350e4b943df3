/* Stand-in for Niagara's javax.baja.sys.BRelTime: a duration in milliseconds. */
package javax.baja.sys;

public final class BRelTime extends BSimple
{
  public static final BRelTime DEFAULT = new BRelTime(0);

  private BRelTime(long ms) { this.ms = ms; }

  public static BRelTime make(long millis) { return new BRelTime(millis); }
  public static BRelTime makeSeconds(int s) { return new BRelTime(s * 1000L); }
  public static BRelTime makeMinutes(int m) { return new BRelTime(m * 60000L); }
  public static BRelTime makeHours(int h) { return new BRelTime(h * 3600000L); }

  public long getMillis() { return ms; }
  public int getSeconds() { return (int)(ms / 1000); }
  public int getMinutes() { return (int)(ms / 60000); }
  public int getHours() { return (int)(ms / 3600000); }

  public String toString() { return ms + "ms"; }

  public String encodeToString() { return Long.toString(ms); }

  public BObject decodeFromString(String s) { return make(Long.parseLong(s.trim().replace("ms", ""))); }

  private final long ms;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BRelTime.class);
}
