/* Stand-in for Niagara's javax.baja.alarm.ext.BAlarmAlgorithm: how an alarm extension judges its point's
   value. */
package javax.baja.alarm.ext;

import javax.baja.status.BStatusValue;
import javax.baja.sys.*;
import javax.baja.util.BFormat;

public abstract class BAlarmAlgorithm extends BStruct
{
  /** The text of the alarm condition the value is in, or null when it is in none. */
  public BFormat checkAlarm(BStatusValue out) { return null; }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAlarmAlgorithm.class);
}
