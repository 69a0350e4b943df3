/* Part of the driver stand-in: the status bits and ping health shared by BDeviceNetwork and BDevice. */
package javax.baja.driver;

import javax.baja.driver.ping.BPingHealth;
import javax.baja.status.BStatus;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;

final class DriverStatus
{
  private DriverStatus() {}

  static BStatus of(boolean disabled, boolean fault, BPingHealth h)
  {
    return BStatus.make((disabled ? BStatus.DISABLED : 0) | (fault ? BStatus.FAULT : 0) | (h.getDown() ? BStatus.DOWN : 0));
  }

  static void pingOk(BComponent c, BPingHealth h)
  {
    h.setDown(false);
    h.setLastOkTime(BAbsTime.now());
    update(c);
  }

  static void pingFail(BComponent c, BPingHealth h, String cause)
  {
    h.setDown(true);
    h.setLastFailCause(cause == null ? "" : cause);
    h.setLastFailTime(BAbsTime.now());
    update(c);
  }

  private static void update(BComponent c)
  {
    if (c instanceof BDevice) ((BDevice)c).updateStatus();
    else ((BDeviceNetwork)c).updateStatus();
  }
}
