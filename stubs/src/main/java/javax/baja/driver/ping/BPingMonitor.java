/* Stand-in for Niagara's javax.baja.driver.ping.BPingMonitor: the child of a network that, while it runs
   and pingEnabled is set, pings the network and each of its enabled devices (ping() -> doPing) every
   pingFrequency (a new pingFrequency counts at once from the last ping). */
package javax.baja.driver.ping;

import javax.baja.driver.BDevice;
import javax.baja.driver.BDeviceNetwork;
import javax.baja.log.Log;
import javax.baja.sys.*;

public class BPingMonitor extends BComponent
{
  public static final Property pingEnabled = newProperty(0, true, null);
  public static final Property pingFrequency = newProperty(0, BRelTime.makeMinutes(5), null);
  /**
   * Neither alarmOnFailure nor startupAlarmDelay is ever read in this stub, so a failed ping
   * raises no alarm; Niagara's monitor raises one when alarmOnFailure is set.
   */
  public static final Property alarmOnFailure = newProperty(0, true, null);
  public static final Property startupAlarmDelay = newProperty(0, BRelTime.makeMinutes(5), null);

  public boolean getPingEnabled() { return getBoolean(pingEnabled); }
  public void setPingEnabled(boolean v) { setBoolean(pingEnabled, v, null); }
  public BRelTime getPingFrequency() { return (BRelTime)get(pingFrequency); }
  public void setPingFrequency(BRelTime v) { set(pingFrequency, v, null); }
  public boolean getAlarmOnFailure() { return getBoolean(alarmOnFailure); }
  public void setAlarmOnFailure(boolean v) { setBoolean(alarmOnFailure, v, null); }
  public BRelTime getStartupAlarmDelay() { return (BRelTime)get(startupAlarmDelay); }
  public void setStartupAlarmDelay(BRelTime v) { set(startupAlarmDelay, v, null); }

  public void started() throws Exception
  {
    Thread t = new Thread(this::loop, "PingMonitor:" + getParentComponent().getName());
    t.setDaemon(true);
    thread = t;
    t.start();
  }

  public void stopped() throws Exception
  {
    Thread t = thread;
    thread = null;
    if (t != null) t.interrupt();
  }

  private void loop()
  {
    Thread me = Thread.currentThread();
    long last = System.currentTimeMillis();
    while (thread == me)
    {
      try { Thread.sleep(100); }
      catch (InterruptedException e) { return; }
      if (System.currentTimeMillis() - last < getPingFrequency().getMillis()) continue;
      last = System.currentTimeMillis();
      if (thread != me || !getPingEnabled() || !(getParent() instanceof BDeviceNetwork)) continue;
      BDeviceNetwork n = (BDeviceNetwork)getParent();
      if (n.isDisabled()) continue;
      ping(n);
      for (BDevice d : n.getDevices()) if (!d.isDisabled()) ping(d);
    }
  }

  private static void ping(BComponent c)
  {
    try
    {
      if (c instanceof BDevice) ((BDevice)c).ping();
      else ((BDeviceNetwork)c).ping();
    }
    catch (Throwable e) { Log.getLog("driver").error("ping of " + c.getSlotPath() + " failed", e); }
  }

  private volatile Thread thread;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BPingMonitor.class);
}
