/* Stand-in for Niagara's javax.baja.control.BNumericPoint: a control point whose out is a BStatusNumeric. */
package javax.baja.control;

import javax.baja.status.BStatusNumeric;
import javax.baja.sys.*;

public class BNumericPoint extends BControlPoint
{
  public static final Property out = newProperty(Flags.READONLY | Flags.SUMMARY, new BStatusNumeric(), null);
  public BStatusNumeric getOut() { return (BStatusNumeric)get(out); }
  public void setOut(BStatusNumeric v) { set(out, v, null); }

  public double getNumeric() { return getOut().getValue(); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BNumericPoint.class);
}
