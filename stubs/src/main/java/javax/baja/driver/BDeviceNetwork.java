/* Stand-in for Niagara's javax.baja.driver.BDeviceNetwork: a network of devices with the driver status
   model (disabled when not enabled, fault after configFail, down after pingFail; see updateStatus), its
   ping health, the ping action -> doPing and the ping monitor that calls doPing on it and its devices. */
package javax.baja.driver;

import java.util.ArrayList;
import java.util.List;
import javax.baja.driver.ping.BPingHealth;
import javax.baja.driver.ping.BPingMonitor;
import javax.baja.log.Log;
import javax.baja.status.BStatus;
import javax.baja.sys.*;

public abstract class BDeviceNetwork extends BComponent
{
  public static final Property status = newProperty(Flags.READONLY | Flags.TRANSIENT | Flags.SUMMARY, BStatus.ok, null);
  public static final Property enabled = newProperty(0, true, null);
  public static final Property faultCause = newProperty(Flags.READONLY | Flags.TRANSIENT, "", null);
  public static final Property health = newProperty(Flags.READONLY, new BPingHealth(), null);
  public static final Property monitor = newProperty(0, new BPingMonitor(), null);
  public static final Action ping = newAction(0, null);

  public BStatus getStatus() { return (BStatus)get(status); }
  public void setStatus(BStatus s) { set(status, s, null); }
  public boolean getEnabled() { return getBoolean(enabled); }
  public void setEnabled(boolean v) { setBoolean(enabled, v, null); }
  public String getFaultCause() { return getString(faultCause); }
  public BPingHealth getHealth() { return (BPingHealth)get(health); }
  public BPingMonitor getMonitor() { return (BPingMonitor)get(monitor); }
  public void setMonitor(BPingMonitor m) { set(monitor, m, null); }

  public abstract Type getDeviceType();
  public abstract Type getDeviceFolderType();

  /** Every device of the network, also those in device folders. */
  public BDevice[] getDevices()
  {
    List<BDevice> r = new ArrayList<>();
    collect(this, r);
    return r.toArray(new BDevice[0]);
  }

  private static void collect(BComponent c, List<BDevice> r)
  {
    for (BComponent k : c.getChildComponents())
      if (k instanceof BDevice) r.add((BDevice)k);
      else if (k instanceof BDeviceFolder) collect(k, r);
  }

  public boolean isDisabled() { return !getEnabled(); }
  public boolean isDown() { return getStatus().isDown(); }
  public boolean isFault() { return getStatus().isFault(); }
  public boolean isFatalFault() { return false; }

  public void ping()
  {
    try { doPing(); }
    catch (Exception e) { pingFail(String.valueOf(e)); }
  }

  public void doPing() throws Exception {}

  public void pingOk() { DriverStatus.pingOk(this, getHealth()); }
  public void pingFail(String cause) { DriverStatus.pingFail(this, getHealth(), cause); }

  public void configOk()
  {
    configFault = false;
    setString(faultCause, "", null);
    updateStatus();
  }

  public void configFail(String cause)
  {
    configFault = true;
    setString(faultCause, cause, null);
    updateStatus();
  }

  public void updateStatus() { setStatus(DriverStatus.of(isDisabled(), configFault || isFatalFault(), getHealth())); }

  public void changed(Property p, Context cx)
  {
    if (p == enabled && isRunning()) updateStatus();
  }

  public Log getLog() { return Log.getLog(getType().getModuleName()); }

  private volatile boolean configFault;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDeviceNetwork.class);
}
