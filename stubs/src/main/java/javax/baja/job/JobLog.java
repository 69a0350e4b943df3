/* Stand-in for Niagara's javax.baja.job.JobLog: a job's log lines, kept and echoed to the "job" Log. */
package javax.baja.job;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import javax.baja.log.Log;

public class JobLog
{
  public void message(String msg) { add(new JobLogItem("message", msg, null)); }
  public void message(String msg, String details) { add(new JobLogItem("message", msg, details)); }
  public void start(String msg) { add(new JobLogItem("start", msg, null)); }
  public void success(String msg) { add(new JobLogItem("success", msg, null)); }
  public void failed(String msg) { add(new JobLogItem("failed", msg, null)); }

  public void failed(String msg, Throwable t)
  {
    StringWriter w = new StringWriter();
    if (t != null) t.printStackTrace(new PrintWriter(w));
    add(new JobLogItem("failed", msg, t == null ? null : w.toString()));
  }

  public synchronized void add(JobLogItem item)
  {
    items.add(item);
    LOG.message(item.toString());
  }

  public synchronized List<JobLogItem> getItems() { return new ArrayList<>(items); }

  private final List<JobLogItem> items = new ArrayList<>();
  private static final Log LOG = Log.getLog("job");
}
