/* Stand-in for Niagara's javax.baja.control.ext.BNullProxyExt: the proxy extension of a point that has
   none (isNull() is true); it holds no device value. */
package javax.baja.control.ext;

import javax.baja.driver.point.BReadWriteMode;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusValue;
import javax.baja.sys.*;

public class BNullProxyExt extends BAbstractProxyExt
{
  public boolean isNull() { return true; }

  public BStatus getStatus() { return BStatus.ok; }
  public void setStatus(BStatus s) {}
  public String getFaultCause() { return ""; }
  public void setFaultCause(String s) {}
  public BReadWriteMode getMode() { return BReadWriteMode.readonly; }
  public BFacets getDeviceFacets() { return BFacets.NULL; }
  public void setDeviceFacets(BFacets f) {}
  public BStatusValue getReadValue() { return null; }
  public BStatusValue getWriteValue() { return null; }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BNullProxyExt.class);
}
