/* Stand-in for Niagara's javax.baja.alarm.ext.fault.BOutOfRangeFaultAlgorithm: a numeric point is in fault
   while its value is above highLimit or below lowLimit (each only when enabled in limitEnable). */
package javax.baja.alarm.ext.fault;

import javax.baja.alarm.ext.BFaultAlgorithm;
import javax.baja.alarm.ext.BLimitEnable;
import javax.baja.status.BStatusValue;
import javax.baja.sys.*;
import javax.baja.util.BFormat;

public class BOutOfRangeFaultAlgorithm extends BFaultAlgorithm
{
  public static final Property highLimit = newProperty(0, 100.0, null);
  public static final Property lowLimit = newProperty(0, 0.0, null);
  public static final Property limitEnable = newProperty(0, new BLimitEnable(), null);
  public static final Property highLimitText = newProperty(0, BFormat.DEFAULT, null);
  public static final Property lowLimitText = newProperty(0, BFormat.DEFAULT, null);

  public BOutOfRangeFaultAlgorithm() {}

  public double getHighLimit() { return getDouble(highLimit); }
  public void setHighLimit(double v) { setDouble(highLimit, v, null); }
  public double getLowLimit() { return getDouble(lowLimit); }
  public void setLowLimit(double v) { setDouble(lowLimit, v, null); }
  public BLimitEnable getLimitEnable() { return (BLimitEnable)get(limitEnable); }
  public void setLimitEnable(BLimitEnable v) { set(limitEnable, v, null); }
  public void setHighLimitText(BFormat f) { set(highLimitText, f, null); }
  public void setLowLimitText(BFormat f) { set(lowLimitText, f, null); }

  public BFormat checkAlarm(BStatusValue out)
  {
    if (!(out.getValueValue() instanceof BNumber)) return null;
    double v = ((BNumber)out.getValueValue()).getDouble();
    // A value above or below a limit is compared strictly, with no deadband, so it leaves fault as
    // soon as it is back inside; Niagara's out-of-range algorithm also has a deadband that the
    // value must clear first.
    if (getLimitEnable().getHighLimitEnable() && v > getHighLimit()) return (BFormat)get(highLimitText);
    if (getLimitEnable().getLowLimitEnable() && v < getLowLimit()) return (BFormat)get(lowLimitText);
    return null;
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BOutOfRangeFaultAlgorithm.class);
}
