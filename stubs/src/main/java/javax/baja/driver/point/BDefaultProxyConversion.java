/* Stand-in for Niagara's javax.baja.driver.point.BDefaultProxyConversion: the value passes unchanged. */
package javax.baja.driver.point;

import javax.baja.status.BStatusValue;
import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BDefaultProxyConversion extends BProxyConversion
{
  public static final BDefaultProxyConversion DEFAULT = new BDefaultProxyConversion();

  private BDefaultProxyConversion() {}

  public void convertDeviceToProxy(BProxyExt ext, BStatusValue deviceValue, BStatusValue proxyValue)
  {
    proxyValue.setValueValue(deviceValue.getValueValue());
    proxyValue.setStatus(deviceValue.getStatus());
  }

  public void convertProxyToDevice(BProxyExt ext, BStatusValue proxyValue, BStatusValue deviceValue)
  {
    deviceValue.setValueValue(proxyValue.getValueValue());
    deviceValue.setStatus(proxyValue.getStatus());
  }

  public String encodeToString() { return "default"; }
  public BObject decodeFromString(String s) { return DEFAULT; }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDefaultProxyConversion.class);
}
