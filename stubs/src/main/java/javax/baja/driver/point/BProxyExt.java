/* Stand-in for Niagara's javax.baja.driver.point.BProxyExt, in the smallest form the Onyxx network and
   devices need to compile (the points issue brings it in full): a driver's proxy extension under a
   point of a device's BPointDeviceExt, with its enabled flag and the read/write results; it reads while it
   runs, and its status (stale bit included) goes on to the point. */
package javax.baja.driver.point;

import javax.baja.control.ext.BAbstractProxyExt;
import javax.baja.driver.BDevice;
import javax.baja.driver.BDeviceNetwork;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusValue;
import javax.baja.sys.*;

public abstract class BProxyExt extends BAbstractProxyExt
{
  public static final Property enabled = newProperty(0, true, null);

  public boolean getEnabled() { return getBoolean(enabled); }
  public void setEnabled(boolean v) { setBoolean(enabled, v, null); }

  public BDevice getDevice() { return (BDevice)ancestor(BDevice.class); }
  public BDeviceNetwork getNetwork() { return (BDeviceNetwork)ancestor(BDeviceNetwork.class); }
  public BPointDeviceExt getDeviceExt() { return (BPointDeviceExt)ancestor(BPointDeviceExt.class); }

  private BComplex ancestor(Class<?> c)
  {
    BComplex p = getParent();
    while (p != null && !c.isInstance(p)) p = p.getParent();
    return p;
  }

  public abstract Type getDeviceExtType();

  public void readSubscribed(Context cx) throws Exception {}
  public void readUnsubscribed(Context cx) throws Exception {}
  public boolean write(Context cx) throws Exception { return false; }

  /** The stand-in's station has no client to watch points: a running proxy reads as if subscribed. */
  public void started() throws Exception { readSubscribed(null); }
  public void stopped() throws Exception { readUnsubscribed(null); }

  /** A status change has the parent point take it. */
  public void changed(Property p, Context cx)
  {
    if (p == status && isRunning()) executePoint();
  }

  public void setStale(boolean stale, Context cx) { setStatus(BStatus.makeStale(getStatus(), stale)); }

  public void readOk(BStatusValue v)
  {
    readValue = v;
    setStatus(BStatus.ok);
  }

  public void readFail(String cause) { setStatus(BStatus.fault); }

  public void readReset() { setStatus(BStatus.ok); }

  public void writeOk(BStatusValue v) { writeValue = v; }

  public void writeFail(String cause) { setStatus(BStatus.fault); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BProxyExt.class);
}
