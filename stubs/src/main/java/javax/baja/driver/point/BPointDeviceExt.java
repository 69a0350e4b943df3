/* Stand-in for Niagara's javax.baja.driver.point.BPointDeviceExt: a device's extension holding its control
   points, directly or in point folders (getPoints lists them all); pointChanged is the driver's callback
   for a point that was added or changed. */
package javax.baja.driver.point;

import java.util.ArrayList;
import java.util.List;
import javax.baja.control.BControlPoint;
import javax.baja.driver.BDeviceExt;
import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BPointDeviceExt extends BDeviceExt
{
  public abstract Type getPointFolderType();
  public abstract Type getProxyExtType();

  public BControlPoint[] getPoints()
  {
    List<BControlPoint> points = new ArrayList<>();
    collect(this, points);
    return points.toArray(new BControlPoint[0]);
  }

  private static void collect(BComponent c, List<BControlPoint> points)
  {
    for (BComponent k : c.getChildComponents())
      if (k instanceof BControlPoint) points.add((BControlPoint)k);
      else if (k instanceof BPointFolder) collect(k, points);
  }

  public BPointDeviceExt getDeviceExt() { return this; }

  public void pointChanged(BControlPoint p) {}

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BPointDeviceExt.class);
}
