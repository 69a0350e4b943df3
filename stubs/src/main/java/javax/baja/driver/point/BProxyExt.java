/* Stand-in for Niagara's javax.baja.driver.point.BProxyExt: a driver's proxy extension under a point of a
   device's BPointDeviceExt. Subscribed (readSubscribed) while it runs; readOk runs the device value through
   the conversion into readValue and executes the point, whose out then takes it (with the extension's
   status); a writable point's new out goes through the conversion into writeValue and write(), and takes the
   extension's fault, down and disabled bits. The status is fault from a failed read until a read is ok and
   from a failed write until a write is ok, disabled while the extension or its device is not enabled, down
   while its device is down. A writable writes on start and again when it or its device is enabled or comes
   up (the default tuning policy); what it last wrote is forgotten when it stops. */
package javax.baja.driver.point;

import javax.baja.control.BControlPoint;
import javax.baja.control.BIWritablePoint;
import javax.baja.control.ext.BAbstractProxyExt;
import javax.baja.driver.BDevice;
import javax.baja.driver.BDeviceNetwork;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusNumeric;
import javax.baja.status.BStatusValue;
import javax.baja.sys.*;

public abstract class BProxyExt extends BAbstractProxyExt
{
  public static final Property status = newProperty(Flags.READONLY | Flags.TRANSIENT, BStatus.ok, null);
  public static final Property faultCause = newProperty(Flags.READONLY | Flags.TRANSIENT, "", null);
  public static final Property enabled = newProperty(0, true, null);
  public static final Property deviceFacets = newProperty(0, BFacets.NULL, null);
  public static final Property conversion = newProperty(0, BDefaultProxyConversion.DEFAULT, null);
  public static final Property readValue = newProperty(Flags.READONLY | Flags.TRANSIENT, new BStatusNumeric(), null);
  public static final Property writeValue = newProperty(Flags.READONLY | Flags.TRANSIENT, new BStatusNumeric(), null);

  public BStatus getStatus() { return (BStatus)get(status); }
  public void setStatus(BStatus s) { set(status, s, null); }
  public String getFaultCause() { return getString(faultCause); }
  public void setFaultCause(String s) { setString(faultCause, s, null); }
  public boolean getEnabled() { return getBoolean(enabled); }
  public void setEnabled(boolean v) { setBoolean(enabled, v, null); }
  public BFacets getDeviceFacets() { return (BFacets)get(deviceFacets); }
  public void setDeviceFacets(BFacets f) { set(deviceFacets, f, null); }
  public BProxyConversion getConversion() { return (BProxyConversion)get(conversion); }
  public void setConversion(BProxyConversion c) { set(conversion, c, null); }
  public BStatusValue getReadValue() { return (BStatusValue)get(readValue); }
  public BStatusValue getWriteValue() { return (BStatusValue)get(writeValue); }

  public BReadWriteMode getMode()
  {
    return getParentPoint() instanceof BIWritablePoint ? BReadWriteMode.readWrite : BReadWriteMode.readonly;
  }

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
  public void doPoll() {}

  public void started() throws Exception { readSubscribed(null); }

  public void stopped() throws Exception
  {
    readUnsubscribed(null);
    lastWritten = null;
  }

  public void readOk(BStatusValue v)
  {
    BControlPoint p = getParentPoint();
    BStatusValue proxy = p == null ? (BStatusValue)v.newCopy() : (BStatusValue)p.getOutStatusValue().newCopy();
    try { getConversion().convertDeviceToProxy(this, v, proxy); }
    catch (Exception e) { readFail(e.toString()); return; }
    proxy.setStatus(BStatus.make(v.getStatus().getBits() & ~BStatus.NULL));
    set(readValue, proxy, null);
    readFault = false;
    if (!writeFault) setFaultCause("");
    updateStatus(0);
    executePoint();
  }

  public void readFail(String cause)
  {
    readFault = true;
    setFaultCause(cause == null ? "" : cause);
    updateStatus(BStatus.STALE);
    executePoint();
  }

  public void readReset() { readFault = false; updateStatus(BStatus.STALE); }

  public void writeOk(BStatusValue v)
  {
    set(writeValue, v.newCopy(), null);
    writeFault = false;
    if (!readFault) setFaultCause("");
    updateStatus(BStatus.STALE);
  }

  public void writeFail(String cause)
  {
    writeFault = true;
    setFaultCause(cause == null ? "" : cause);
    updateStatus(BStatus.STALE);
  }

  /** fault while the last read or the last write failed, disabled while it or its device is not enabled, down
      while its device is down, and the bits of keep that the status has. Leaving disabled or down, a writable
      writes again (its point executes on the new status). */
  public void updateStatus(int keep)
  {
    BDevice d = getDevice();
    int bits = (readFault || writeFault ? BStatus.FAULT : 0) | (getEnabled() && (d == null || !d.isDisabled()) ? 0 : BStatus.DISABLED)
      | (d != null && d.isDown() ? BStatus.DOWN : 0);
    int was = getStatus().getBits();
    if ((was & (BStatus.DISABLED | BStatus.DOWN)) != 0 && (bits & (BStatus.DISABLED | BStatus.DOWN)) == 0) lastWritten = null;
    setStatus(BStatus.make(bits | (was & keep)));
  }

  private volatile boolean readFault, writeFault;

  public void changed(Property p, Context cx)
  {
    super.changed(p, cx);
    if (p == enabled && isRunning()) updateStatus(BStatus.STALE);
    if (p == status && isRunning()) executePoint();
  }

  public void setStale(boolean stale, Context cx) { set(status, BStatus.makeStale(getStatus(), stale), cx); }

  /** The point's new out: a read point shows readValue with this extension's status; a writable's value
      goes to the device. */
  public void onExecute(BStatusValue out, Context cx)
  {
    if (getParentPoint() instanceof BIWritablePoint)
    {
      if (getEnabled() && !out.getStatus().isNull() && !out.equivalent(lastWritten))
      {
        lastWritten = (BStatusValue)out.newCopy();
        BStatusValue device = (BStatusValue)out.newCopy();
        try
        {
          getConversion().convertProxyToDevice(this, out, device);
          if (!(getWriteValue().getClass() == device.getClass())) set(writeValue, device.newCopy(), null);
          else getWriteValue().copyFrom(device);
          write(cx);
        }
        catch (Exception e) { writeFail(e.toString()); }
      }
      int bits = getStatus().getBits() & (BStatus.DISABLED | BStatus.FAULT | BStatus.DOWN);
      out.setStatus(BStatus.make(out.getStatus(), out.getStatus().getBits() | bits));
      return;
    }
    BStatusValue r = getReadValue();
    if (r.getClass() == out.getClass()) out.setValueValue(r.getValueValue());
    int bits = getStatus().getBits() & (BStatus.DISABLED | BStatus.FAULT | BStatus.DOWN | BStatus.STALE);
    if (!getEnabled()) bits |= BStatus.DISABLED;
    out.setStatus(BStatus.make(bits));
  }

  private BStatusValue lastWritten;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BProxyExt.class);
}
