/* Stand-in for Niagara's javax.baja.control.BPointExtension: a child of a control point that sees each
   new out of its point in onExecute. */
package javax.baja.control;

import javax.baja.status.BStatusValue;
import javax.baja.sys.*;

public abstract class BPointExtension extends BComponent
{
  public BControlPoint getParentPoint() { return getParent() instanceof BControlPoint ? (BControlPoint)getParent() : null; }

  public void onExecute(BStatusValue out, Context cx) {}

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BPointExtension.class);
}
