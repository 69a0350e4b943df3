/* Stand-in for Niagara's javax.baja.naming.OrdTarget: what an ord resolved to. */
package javax.baja.naming;

import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;

public class OrdTarget
{
  OrdTarget(BObject target) { this.target = target; }

  public BObject get() { return target; }

  public BComponent getComponent() { return target instanceof BComponent ? (BComponent)target : null; }

  private final BObject target;
}
