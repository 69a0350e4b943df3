/* Stand-in for Niagara's javax.baja.job.BJobService: keeps submitted jobs as its children and runs each
   on its own thread. */
package javax.baja.job;

import javax.baja.naming.BOrd;
import javax.baja.sys.*;

public class BJobService extends BComponent implements BIService
{
  public static BJobService getService() { return (BJobService)Sys.getService(TYPE); }

  public BOrd submit(BJob job, Context cx)
  {
    String name;
    synchronized (this)
    {
      name = job.getType().getTypeName() + (++count);
      add(name, job, Flags.TRANSIENT);
    }
    Thread t = new Thread(() -> job.doRun(cx), "job:" + name);
    t.setDaemon(true);
    t.start();
    return job.getSlotPathOrd();
  }

  private int count;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BJobService.class);
}
