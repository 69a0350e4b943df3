/* Stand-in for Niagara's javax.baja.driver.ping.BPingHealth: the ping record of a network or device. */
package javax.baja.driver.ping;

import javax.baja.sys.*;

public class BPingHealth extends BStruct
{
  public static final Property down = newProperty(Flags.READONLY, false, null);
  public static final Property alarm = newProperty(Flags.READONLY, false, null);
  public static final Property lastFailCause = newProperty(Flags.READONLY, "", null);
  public static final Property lastOkTime = newProperty(Flags.READONLY, BAbsTime.NULL, null);
  public static final Property lastFailTime = newProperty(Flags.READONLY, BAbsTime.NULL, null);

  public BPingHealth() {}

  public boolean getDown() { return getBoolean(down); }
  public void setDown(boolean v) { setBoolean(down, v, null); }
  public boolean getAlarm() { return getBoolean(alarm); }
  public void setAlarm(boolean v) { setBoolean(alarm, v, null); }
  public String getLastFailCause() { return getString(lastFailCause); }
  public void setLastFailCause(String v) { setString(lastFailCause, v, null); }
  public BAbsTime getLastOkTime() { return (BAbsTime)get(lastOkTime); }
  public void setLastOkTime(BAbsTime v) { set(lastOkTime, v, null); }
  public BAbsTime getLastFailTime() { return (BAbsTime)get(lastFailTime); }
  public void setLastFailTime(BAbsTime v) { set(lastFailTime, v, null); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BPingHealth.class);
}
