/* Stand-in for Niagara's javax.baja.control.trigger.BTriggerMode: when a BTimeTrigger fires next. */
package javax.baja.control.trigger;

import javax.baja.sys.*;

public abstract class BTriggerMode extends BStruct
{
  /** The time of the next trigger after the one at last. */
  public abstract BAbsTime getNextTrigger(BAbsTime last);

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTriggerMode.class);
}
