/* Stand-in for Niagara's javax.baja.control.BBooleanPoint: a control point whose out is a BStatusBoolean. */
package javax.baja.control;

import javax.baja.status.BStatusBoolean;
import javax.baja.sys.*;

public class BBooleanPoint extends BControlPoint
{
  public static final Property out = newProperty(Flags.READONLY | Flags.SUMMARY, new BStatusBoolean(), null);
  public BStatusBoolean getOut() { return (BStatusBoolean)get(out); }
  public void setOut(BStatusBoolean v) { set(out, v, null); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBooleanPoint.class);
}
