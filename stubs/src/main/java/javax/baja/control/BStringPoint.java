/* Stand-in for Niagara's javax.baja.control.BStringPoint: a control point whose out is a BStatusString. */
package javax.baja.control;

import javax.baja.status.BStatusString;
import javax.baja.sys.*;

public class BStringPoint extends BControlPoint
{
  public static final Property out = newProperty(Flags.READONLY | Flags.SUMMARY, new BStatusString(), null);
  public BStatusString getOut() { return (BStatusString)get(out); }
  public void setOut(BStatusString v) { set(out, v, null); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BStringPoint.class);
}
