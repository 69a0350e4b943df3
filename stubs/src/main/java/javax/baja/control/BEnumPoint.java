/* Stand-in for Niagara's javax.baja.control.BEnumPoint: a control point whose out is a BStatusEnum. */
package javax.baja.control;

import javax.baja.status.BStatusEnum;
import javax.baja.sys.*;

public class BEnumPoint extends BControlPoint
{
  public static final Property out = newProperty(Flags.READONLY | Flags.SUMMARY, new BStatusEnum(), null);
  public BStatusEnum getOut() { return (BStatusEnum)get(out); }
  public void setOut(BStatusEnum v) { set(out, v, null); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BEnumPoint.class);
}
