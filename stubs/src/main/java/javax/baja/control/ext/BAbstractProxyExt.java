/* Stand-in for Niagara's javax.baja.control.ext.BAbstractProxyExt: the extension that ties a control
   point to a device value. The accessors are abstract (a driver's BProxyExt or the wall module's proxy
   value implements them); executePoint executes the parent point, and so does a new read value set on a
   readValue property, so that the point's out follows the device (a driver's BProxyExt executes the point
   itself once readOk has also set its status). */
package javax.baja.control.ext;

import javax.baja.control.BControlPoint;
import javax.baja.control.BPointExtension;
import javax.baja.driver.point.BReadWriteMode;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusValue;
import javax.baja.sys.*;

public abstract class BAbstractProxyExt extends BPointExtension
{
  public abstract BStatus getStatus();
  public abstract void setStatus(BStatus s);
  public abstract String getFaultCause();
  public abstract void setFaultCause(String s);
  public abstract BReadWriteMode getMode();
  public abstract BFacets getDeviceFacets();
  public abstract void setDeviceFacets(BFacets f);
  public abstract BStatusValue getReadValue();
  public abstract BStatusValue getWriteValue();

  public BFacets getPointFacets()
  {
    BControlPoint p = getParentPoint();
    return p == null ? BFacets.NULL : p.getFacets();
  }

  public void executePoint()
  {
    BControlPoint p = getParentPoint();
    if (p != null) p.execute();
  }

  public void changed(Property p, Context cx)
  {
    super.changed(p, cx);
    if (isRunning() && p.getName().equals("readValue") && !(this instanceof javax.baja.driver.point.BProxyExt)) executePoint();
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAbstractProxyExt.class);
}
