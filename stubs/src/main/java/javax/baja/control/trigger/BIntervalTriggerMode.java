/* Stand-in for Niagara's javax.baja.control.trigger.BIntervalTriggerMode: a trigger every interval. */
package javax.baja.control.trigger;

import javax.baja.sys.*;

public class BIntervalTriggerMode extends BTriggerMode
{
  public static final Property interval = newProperty(0, BRelTime.makeMinutes(1), null);
  public BRelTime getInterval() { return (BRelTime)get(interval); }
  public void setInterval(BRelTime v) { set(interval, v, null); }

  public BIntervalTriggerMode() {}

  public BIntervalTriggerMode(BRelTime interval) { setInterval(interval); }

  public static BIntervalTriggerMode make(BRelTime interval) { return new BIntervalTriggerMode(interval); }

  public BAbsTime getNextTrigger(BAbsTime last) { return last.add(getInterval()); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BIntervalTriggerMode.class);
}
