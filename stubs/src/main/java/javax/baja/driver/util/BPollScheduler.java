/* Stand-in for Niagara's javax.baja.driver.util.BPollScheduler: while it runs, its thread (run()) polls
   each subscribed pollable at the rate its poll frequency names (fastRate, normalRate, slowRate), as long
   as pollEnabled is set; a proxy extension only while it is enabled. Subclasses say how a pollable is
   polled (ndriver: doPoll, basicdriver: poll). */
package javax.baja.driver.util;

import java.util.LinkedHashMap;
import java.util.Map;
import javax.baja.driver.point.BProxyExt;
import javax.baja.log.Log;
import javax.baja.sys.*;

public abstract class BPollScheduler extends BComponent implements Runnable
{
  public static final Property pollEnabled = newProperty(0, true, null);
  public static final Property fastRate = newProperty(0, BRelTime.makeSeconds(1), null);
  public static final Property normalRate = newProperty(0, BRelTime.makeSeconds(5), null);
  public static final Property slowRate = newProperty(0, BRelTime.makeSeconds(30), null);
  public static final Action resetStatistics = newAction(0, null);

  public boolean getPollEnabled() { return getBoolean(pollEnabled); }
  public void setPollEnabled(boolean v) { setBoolean(pollEnabled, v, null); }
  public BRelTime getFastRate() { return (BRelTime)get(fastRate); }
  public void setFastRate(BRelTime v) { set(fastRate, v, null); }
  public BRelTime getNormalRate() { return (BRelTime)get(normalRate); }
  public void setNormalRate(BRelTime v) { set(normalRate, v, null); }
  public BRelTime getSlowRate() { return (BRelTime)get(slowRate); }
  public void setSlowRate(BRelTime v) { set(slowRate, v, null); }

  /** Adds p to the pollables polled from now on. */
  public void subscribe(BIPollable p)
  {
    synchronized (due) { due.putIfAbsent(p, 0L); }
  }

  /** Removes p; true if it was subscribed. */
  public boolean unsubscribe(BIPollable p)
  {
    synchronized (due) { return due.remove(p) != null; }
  }

  public void doResetStatistics() { polls = 0; }

  /** Polls one pollable. */
  protected abstract void poll(BIPollable p) throws Exception;

  /** The poll frequency of a pollable. */
  protected abstract BPollFrequency frequencyOf(BIPollable p);

  public void started() throws Exception
  {
    Thread t = new Thread(this, "Poll:" + getParentComponent().getName() + "/" + getName());
    t.setDaemon(true);
    thread = t;
    t.start();
  }

  public void stopped() throws Exception
  {
    Thread t = thread;
    thread = null;
    if (t != null) t.interrupt();
  }

  public void run()
  {
    Thread me = Thread.currentThread();
    while (thread == me)
    {
      try { Thread.sleep(50); }
      catch (InterruptedException e) { return; }
      if (getPollEnabled()) pollDue(System.currentTimeMillis());
    }
  }

  private void pollDue(long now)
  {
    Map<BIPollable, Long> copy;
    synchronized (due) { copy = new LinkedHashMap<>(due); }
    for (Map.Entry<BIPollable, Long> e : copy.entrySet())
    {
      if (e.getValue() > now) continue;
      BIPollable p = e.getKey();
      if (p instanceof BProxyExt && !((BProxyExt)p).getEnabled()) continue;  // a disabled proxy does not communicate
      try
      {
        BPollFrequency f = frequencyOf(p);
        BRelTime rate = f == BPollFrequency.fast ? getFastRate() : f == BPollFrequency.slow ? getSlowRate() : getNormalRate();
        synchronized (due) { if (due.containsKey(p)) due.put(p, now + rate.getMillis()); }
        poll(p);
        polls++;
      }
      catch (Throwable t) { Log.getLog("driver").error("poll of " + p + " failed", t); }
    }
  }

  private final Map<BIPollable, Long> due = new LinkedHashMap<>();
  private volatile Thread thread;
  private volatile long polls;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BPollScheduler.class);
}
