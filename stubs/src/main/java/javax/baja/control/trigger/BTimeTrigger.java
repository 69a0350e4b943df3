/* Stand-in for Niagara's javax.baja.control.trigger.BTimeTrigger: while running, it invokes its
   fireTrigger action at the times its triggerMode names (a Clock schedule, renewed after each
   trigger and when triggerMode changes); links from fireTrigger then invoke their targets' actions. */
package javax.baja.control.trigger;

import javax.baja.sys.*;

public class BTimeTrigger extends BComponent
{
  public static final Property triggerMode = newProperty(0, new BIntervalTriggerMode(), null);
  public BTriggerMode getTriggerMode() { return (BTriggerMode)get(triggerMode); }
  public void setTriggerMode(BTriggerMode v) { set(triggerMode, v, null); }

  public static final Action fireTrigger = newAction(0, null);
  public void fireTrigger() { invoke(fireTrigger, null, null); }

  public BTimeTrigger() {}

  public BTimeTrigger(BTriggerMode mode) { setTriggerMode(mode); }

  /** Fires the trigger: the links from fireTrigger run after this returns. */
  public void doFireTrigger()
  {
    schedule();
  }

  public void started() throws Exception { schedule(); }

  public void stopped() throws Exception { cancel(); }

  public void changed(Property p, Context cx)
  {
    super.changed(p, cx);
    if (p == triggerMode && isRunning()) schedule();
  }

  private synchronized void schedule()
  {
    cancel();
    if (!isRunning()) return;
    BAbsTime now = BAbsTime.now();
    long ms = Math.max(1, getTriggerMode().getNextTrigger(now).getMillis() - now.getMillis());
    ticket = Clock.schedule(this, BRelTime.make(ms), fireTrigger, null);
  }

  private synchronized void cancel()
  {
    if (ticket != null) ticket.cancel();
    ticket = null;
  }

  private Clock.Ticket ticket;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTimeTrigger.class);
}
