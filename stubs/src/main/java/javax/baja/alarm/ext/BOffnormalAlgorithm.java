/* Stand-in for Niagara's javax.baja.alarm.ext.BOffnormalAlgorithm: an alarm extension's offnormal test; this
   plain one never finds the point offnormal. */
package javax.baja.alarm.ext;

import javax.baja.sys.*;

public class BOffnormalAlgorithm extends BAlarmAlgorithm
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BOffnormalAlgorithm.class);
}
