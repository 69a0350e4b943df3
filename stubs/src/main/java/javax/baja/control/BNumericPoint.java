/* Stand-in for Niagara's javax.baja.control.BNumericPoint, in the smallest form the Monnit points need
   (the control-point stand-ins bring it in full): a point whose out is the number its proxy extension
   last read, with the proxy's status. */
package javax.baja.control;

import javax.baja.control.ext.BAbstractProxyExt;
import javax.baja.status.BStatusNumeric;
import javax.baja.status.BStatusValue;
import javax.baja.sys.*;

public class BNumericPoint extends BControlPoint
{
  public static final Property out = newProperty(Flags.READONLY | Flags.SUMMARY, new BStatusNumeric(), null);
  public BStatusNumeric getOut() { return (BStatusNumeric)get(out); }
  public void setOut(BStatusNumeric v) { set(out, v, null); }

  public BStatusValue getOutStatusValue() { return getOut(); }

  public void doExecute()
  {
    BAbstractProxyExt p = getProxyExt();
    if (p == null) return;
    BStatusValue read = p.getReadValue();
    setOut(new BStatusNumeric(read instanceof BStatusNumeric ? ((BStatusNumeric)read).getValue() : getOut().getValue(), p.getStatus()));
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BNumericPoint.class);
}
