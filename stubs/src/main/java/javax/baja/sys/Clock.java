/* Stand-in for Niagara's javax.baja.sys.Clock: ticks, and actions invoked on a schedule. */
package javax.baja.sys;

import java.util.concurrent.*;

public final class Clock
{
  private Clock() {}

  public interface Ticket
  {
    void cancel();
    boolean isExpired();
  }

  public static long ticks() { return Sys.ticks(); }

  public static long millis() { return System.currentTimeMillis(); }

  public static Ticket schedule(BComponent c, BRelTime t, Action a, BValue arg)
  {
    return ticket(TIMER.schedule(() -> run(c, a, arg), t.getMillis(), TimeUnit.MILLISECONDS), false);
  }

  public static Ticket schedulePeriodically(BComponent c, BRelTime t, Action a, BValue arg)
  {
    long ms = Math.max(1, t.getMillis());
    return ticket(TIMER.scheduleAtFixedRate(() -> run(c, a, arg), ms, ms, TimeUnit.MILLISECONDS), true);
  }

  private static void run(BComponent c, Action a, BValue arg)
  {
    try { c.invoke(a, arg); }
    catch (Throwable e) { BComponent.LOG.error("scheduled " + a.getName() + " failed", e); }
  }

  private static Ticket ticket(ScheduledFuture<?> f, boolean periodic)
  {
    return new Ticket()
    {
      public void cancel() { f.cancel(false); }
      public boolean isExpired() { return f.isDone(); }
    };
  }

  private static final ScheduledExecutorService TIMER = Executors.newScheduledThreadPool(2, r -> {
    Thread t = new Thread(r, "Clock");
    t.setDaemon(true);
    return t;
  });
}
