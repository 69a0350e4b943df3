/* Stand-in for Niagara's javax.baja.job.BJob: work run on its own thread by the BJobService, with a
   state, a progress (0..100) and a log. */
package javax.baja.job;

import javax.baja.naming.BOrd;
import javax.baja.sys.*;

public abstract class BJob extends BComponent
{
  public static final Property jobState = newProperty(Flags.READONLY | Flags.TRANSIENT, BJobState.unknown, null);
  public static final Property progress = newProperty(Flags.READONLY | Flags.TRANSIENT, 0, null);
  public static final Action cancel = newAction(0, null);

  public BOrd submit(Context cx) { return BJobService.getService().submit(this, cx); }

  public void run(Context cx) throws Exception {}

  /** Runs the job on the calling thread and settles its state. */
  public void doRun(Context cx)
  {
    set(jobState, BJobState.running, null);
    try
    {
      run(cx);
      if (canceled) canceled();
      else if (getJobState() == BJobState.running) success();
    }
    catch (Throwable t)
    {
      log().failed("job failed", t);
      failed(t);
    }
  }

  public void doCancel(Context cx)
  {
    canceled = true;
    if (isAlive()) set(jobState, BJobState.canceling, null);
  }

  public void cancel() { doCancel(null); }

  public boolean isCanceled() { return canceled; }
  public boolean isAlive() { BJobState s = getJobState(); return s == BJobState.running || s == BJobState.canceling; }
  public int getProgress() { return getInt(progress); }
  public void setProgress(int p) { setInt(progress, p, null); }
  public void progress(int p) { setProgress(p); }
  public JobLog log() { return log; }
  public BJobState getJobState() { return (BJobState)get(jobState); }

  public void success() { set(jobState, BJobState.success, null); }
  public void failed(Throwable t) { set(jobState, BJobState.failed, null); }
  public void canceled() { set(jobState, BJobState.canceled, null); }

  private final JobLog log = new JobLog();
  private volatile boolean canceled;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BJob.class);
}
