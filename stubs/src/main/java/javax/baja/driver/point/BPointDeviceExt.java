/* Stand-in for Niagara's javax.baja.driver.point.BPointDeviceExt, in the smallest form the Onyxx network
   and devices need to compile (the points issue brings it in full): a device's folder of control points. */
package javax.baja.driver.point;

import javax.baja.control.BControlPoint;
import javax.baja.driver.BDeviceExt;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BPointDeviceExt extends BDeviceExt
{
  public abstract Type getPointFolderType();
  public abstract Type getProxyExtType();

  public BControlPoint[] getPoints() { return getChildren(BControlPoint.class); }

  public BPointDeviceExt getDeviceExt() { return this; }

  public void pointChanged(BControlPoint p) {}

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BPointDeviceExt.class);
}
