/* Stand-in for Niagara's javax.baja.alarm.ext.offnormal.BOutOfRangeAlgorithm: the code only installs it
   with its default limits, which are not enabled, so like its base it never finds the point offnormal. */
package javax.baja.alarm.ext.offnormal;

import javax.baja.alarm.ext.BOffnormalAlgorithm;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BOutOfRangeAlgorithm extends BOffnormalAlgorithm
{
  public BOutOfRangeAlgorithm() {}

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BOutOfRangeAlgorithm.class);
}
