/* Stand-in for Niagara's javax.baja.control.BControlPoint, in the smallest form the Onyxx network and
   devices need to compile and run (the points issue brings the control points in full): a point whose
   proxy extension is its BAbstractProxyExt child. */
package javax.baja.control;

import javax.baja.control.ext.BAbstractProxyExt;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BControlPoint extends BComponent
{
  public BAbstractProxyExt getProxyExt()
  {
    BAbstractProxyExt[] exts = getChildren(BAbstractProxyExt.class);
    return exts.length == 0 ? null : exts[0];
  }

  public abstract BStatusValue getOutStatusValue();

  public void doExecute() {}

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BControlPoint.class);
}
