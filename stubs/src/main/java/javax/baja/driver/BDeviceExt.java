/* Stand-in for Niagara's javax.baja.driver.BDeviceExt: an extension (e.g. the points) of a device. */
package javax.baja.driver;

import javax.baja.sys.*;

public abstract class BDeviceExt extends BComponent
{
  public BDevice getDevice()
  {
    BComplex p = getParent();
    while (p != null && !(p instanceof BDevice)) p = p.getParent();
    return (BDevice)p;
  }

  public BDeviceNetwork getNetwork() { return getDevice() == null ? null : getDevice().getNetwork(); }

  public abstract Type getDeviceType();

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDeviceExt.class);
}
