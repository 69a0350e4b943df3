/* Stand-in for Niagara's javax.baja.alarm.ext.BFaultAlgorithm: an alarm extension's fault test; this plain
   one never finds a fault. */
package javax.baja.alarm.ext;

import javax.baja.sys.*;

public class BFaultAlgorithm extends BAlarmAlgorithm
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BFaultAlgorithm.class);
}
