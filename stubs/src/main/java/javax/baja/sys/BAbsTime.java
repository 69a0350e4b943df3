/* Stand-in for Niagara's javax.baja.sys.BAbsTime: a point in time, shown in this machine's time zone. */
package javax.baja.sys;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public final class BAbsTime extends BSimple
{
  public static final BAbsTime DEFAULT = new BAbsTime(0);
  public static final BAbsTime NULL = DEFAULT;

  private BAbsTime(long millis) { this.millis = millis; }

  public static BAbsTime now() { return new BAbsTime(System.currentTimeMillis()); }
  public static BAbsTime make() { return now(); }
  public static BAbsTime make(long millis) { return new BAbsTime(millis); }
  public static BAbsTime make(int year, BMonth month, int day) { return make(year, month, day, 0, 0, 0, 0); }
  public static BAbsTime make(int year, BMonth month, int day, int hour, int min) { return make(year, month, day, hour, min, 0, 0); }

  public static BAbsTime make(int year, BMonth month, int day, int hour, int min, int sec, int millis)
  {
    Calendar c = Calendar.getInstance();
    c.clear();
    c.set(year, month.getOrdinal(), day, hour, min, sec);
    c.set(Calendar.MILLISECOND, millis);
    return new BAbsTime(c.getTimeInMillis());
  }

  public long getMillis() { return millis; }
  public BAbsTime add(BRelTime t) { return new BAbsTime(millis + t.getMillis()); }
  public boolean isAfter(BAbsTime t) { return millis > t.millis; }
  public boolean isBefore(BAbsTime t) { return millis < t.millis; }
  public boolean isNull() { return millis == 0; }
  /**
   * Returns this unchanged, because every time in this stub uses the JVM's default zone; Niagara's
   * BAbsTime carries its own time zone, and this method converts it to the local zone.
   */
  public BAbsTime toLocalTime() { return this; }

  private int field(int f)
  {
    Calendar c = Calendar.getInstance();
    c.setTimeInMillis(millis);
    return c.get(f);
  }

  public int getYear() { return field(Calendar.YEAR); }
  public BMonth getMonth() { return BMonth.make(field(Calendar.MONTH)); }
  public int getDay() { return field(Calendar.DAY_OF_MONTH); }
  public int getHour() { return field(Calendar.HOUR_OF_DAY); }
  public int getMinute() { return field(Calendar.MINUTE); }
  public int getSecond() { return field(Calendar.SECOND); }
  public int getTimeZoneOffset() { return TimeZone.getDefault().getOffset(millis); }

  public String getTimeZoneShortName(Context cx)
  {
    TimeZone tz = TimeZone.getDefault();
    return tz.getDisplayName(tz.inDaylightTime(new Date(millis)), TimeZone.SHORT);
  }

  public String toDateString(Context cx) { return format("dd-MMM-yy"); }
  public String toTimeString(Context cx) { return format("hh:mm:ss a z"); }
  public String toString(Context cx) { return format("dd-MMM-yy hh:mm:ss a z"); }
  public String toString() { return encodeToString(); }
  public String encodeToString() { return format("yyyy-MM-dd'T'HH:mm:ss.SSSXXX"); }

  public BObject decodeFromString(String s)
  {
    try { return make(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX").parse(s.trim()).getTime()); }
    catch (java.text.ParseException e) { return make(Long.parseLong(s.trim())); }
  }

  private String format(String pattern) { return new SimpleDateFormat(pattern).format(new Date(millis)); }

  private final long millis;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAbsTime.class);
}
