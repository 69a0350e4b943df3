/* Stand-in for Niagara's javax.baja.control.ext.BAbstractProxyExt, in the smallest form the Onyxx
   network and devices need to compile (the points issue brings it in full): the link of a control point
   to a device value, with a status, the read and write values and executePoint. */
package javax.baja.control.ext;

import javax.baja.control.BControlPoint;
import javax.baja.control.BPointExtension;
import javax.baja.driver.point.BReadWriteMode;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusValue;
import javax.baja.sys.*;

public abstract class BAbstractProxyExt extends BPointExtension
{
  public static final Property status = newProperty(Flags.READONLY | Flags.TRANSIENT, BStatus.ok, null);

  public BStatus getStatus() { return (BStatus)get(status); }
  public void setStatus(BStatus s) { set(status, s, null); }

  public abstract BReadWriteMode getMode();

  public BStatusValue getReadValue() { return readValue; }
  public BStatusValue getWriteValue() { return writeValue; }

  /** Has the parent point compute its out. */
  public void executePoint()
  {
    BControlPoint p = getParentPoint();
    if (p != null) p.doExecute();
  }

  protected BStatusValue readValue;
  protected BStatusValue writeValue;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAbstractProxyExt.class);
}
