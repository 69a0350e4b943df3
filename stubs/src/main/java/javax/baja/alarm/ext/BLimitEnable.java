/* Stand-in for Niagara's javax.baja.alarm.ext.BLimitEnable: which limits (low, high) of an out-of-range
   algorithm are checked. */
package javax.baja.alarm.ext;

import javax.baja.sys.*;

public class BLimitEnable extends BStruct
{
  public static final Property lowLimitEnable = newProperty(0, false, null);
  public static final Property highLimitEnable = newProperty(0, false, null);

  public boolean getLowLimitEnable() { return getBoolean(lowLimitEnable); }
  public void setLowLimitEnable(boolean v) { setBoolean(lowLimitEnable, v, null); }
  public boolean getHighLimitEnable() { return getBoolean(highLimitEnable); }
  public void setHighLimitEnable(boolean v) { setBoolean(highLimitEnable, v, null); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BLimitEnable.class);
}
