/* Stand-in for Niagara's javax.baja.driver.point.BDefaultProxyConversion: the value passes unchanged, except
   that a number is converted between the units of the extension's deviceFacets and those of the point's
   facets when both name units of one dimension. */
package javax.baja.driver.point;

import javax.baja.status.BStatusNumeric;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BFacets;
import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.units.BUnit;

public final class BDefaultProxyConversion extends BProxyConversion
{
  public static final BDefaultProxyConversion DEFAULT = new BDefaultProxyConversion();

  private BDefaultProxyConversion() {}

  public void convertDeviceToProxy(BProxyExt ext, BStatusValue deviceValue, BStatusValue proxyValue)
  {
    proxyValue.setValueValue(deviceValue.getValueValue());
    proxyValue.setStatus(deviceValue.getStatus());
    convertUnits(proxyValue, units(ext.getDeviceFacets()), units(ext.getPointFacets()));
  }

  public void convertProxyToDevice(BProxyExt ext, BStatusValue proxyValue, BStatusValue deviceValue)
  {
    deviceValue.setValueValue(proxyValue.getValueValue());
    deviceValue.setStatus(proxyValue.getStatus());
    convertUnits(deviceValue, units(ext.getPointFacets()), units(ext.getDeviceFacets()));
  }

  private static BUnit units(BFacets f)
  {
    BObject u = f == null ? null : f.get(BFacets.UNITS);
    return u instanceof BUnit ? (BUnit)u : BUnit.NULL;
  }

  private static void convertUnits(BStatusValue v, BUnit from, BUnit to)
  {
    if (v instanceof BStatusNumeric && !from.isNull() && !to.isNull())
      ((BStatusNumeric)v).setValue(from.convertTo(to, ((BStatusNumeric)v).getValue()));
  }

  public String encodeToString() { return "default"; }
  public String toString() { return "default"; }
  public BObject decodeFromString(String s) { return DEFAULT; }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDefaultProxyConversion.class);
}
