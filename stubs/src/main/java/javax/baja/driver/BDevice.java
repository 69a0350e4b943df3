/* Stand-in for Niagara's javax.baja.driver.BDevice: a device of a BDeviceNetwork with the driver status
   model (disabled when it or its network is not enabled, fault after configFail or when its parent is not
   a network of getNetworkType(), down after pingFail), its ping health and the ping action -> doPing. Its
   points' proxy extensions follow each change of its status (see BProxyExt.updateStatus). */
package javax.baja.driver;

import javax.baja.control.BControlPoint;
import javax.baja.driver.ping.BPingHealth;
import javax.baja.driver.point.BPointDeviceExt;
import javax.baja.driver.point.BProxyExt;
import javax.baja.log.Log;
import javax.baja.status.BStatus;
import javax.baja.sys.*;

public abstract class BDevice extends BComponent
{
  public static final Property status = newProperty(Flags.READONLY | Flags.TRANSIENT | Flags.SUMMARY, BStatus.ok, null);
  public static final Property enabled = newProperty(0, true, null);
  public static final Property faultCause = newProperty(Flags.READONLY | Flags.TRANSIENT, "", null);
  public static final Property health = newProperty(Flags.READONLY, new BPingHealth(), null);
  public static final Action ping = newAction(0, null);

  public BStatus getStatus() { return (BStatus)get(status); }
  public void setStatus(BStatus s) { set(status, s, null); }
  public boolean getEnabled() { return getBoolean(enabled); }
  public void setEnabled(boolean v) { setBoolean(enabled, v, null); }
  public String getFaultCause() { return getString(faultCause); }
  public BPingHealth getHealth() { return (BPingHealth)get(health); }

  public BDeviceNetwork getNetwork()
  {
    BComplex p = getParent();
    while (p != null && !(p instanceof BDeviceNetwork)) p = p.getParent();
    return (BDeviceNetwork)p;
  }

  public abstract Type getNetworkType();

  public boolean isDisabled() { return !getEnabled() || getNetwork() != null && getNetwork().isDisabled(); }
  public boolean isDown() { return getStatus().isDown(); }
  public boolean isFault() { return getStatus().isFault(); }
  public boolean isFatalFault() { return getNetwork() == null || !getNetwork().getType().is(getNetworkType()); }

  public void ping() { invoke(ping, null, null); }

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

  public BDeviceExt[] getDeviceExts() { return getChildren(BDeviceExt.class); }

  public void changed(Property p, Context cx)
  {
    if (p == enabled && isRunning()) updateStatus();
    if (p.getName().equals("status") && isRunning())  // its proxy extensions follow (a subclass may override status)
      for (BDeviceExt x : getDeviceExts())
        if (x instanceof BPointDeviceExt)
          for (BControlPoint pt : ((BPointDeviceExt)x).getPoints())
            if (pt.getProxyExt() instanceof BProxyExt) ((BProxyExt)pt.getProxyExt()).updateStatus(BStatus.STALE);
  }

  public Log getLog() { return getNetwork() != null ? getNetwork().getLog() : Log.getLog(getType().getModuleName()); }

  private volatile boolean configFault;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDevice.class);
}
