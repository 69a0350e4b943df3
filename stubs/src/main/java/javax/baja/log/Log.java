/* Stand-in for Niagara's javax.baja.log.Log: named loggers writing "LEVEL [name] message" lines to
   standard error. Trace lines show only for a log whose severity is set to TRACE (system property
   niagara.log.trace = comma-separated names, or setSeverity). */
package javax.baja.log;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class Log
{
  public static final int TRACE = 0;
  public static final int MESSAGE = 1;
  public static final int WARNING = 2;
  public static final int ERROR = 3;

  private Log(String name)
  {
    this.name = name;
    this.severity = Arrays.asList(System.getProperty("niagara.log.trace", "").split(",")).contains(name) ? TRACE : MESSAGE;
  }

  public static synchronized Log getLog(String name) { return LOGS.computeIfAbsent(name, Log::new); }

  public void log(int level, String msg, Throwable ex)
  {
    if (level < severity) return;
    synchronized (System.err)
    {
      System.err.println(LEVELS[Math.max(0, Math.min(3, level))] + " [" + name + "] " + msg);
      if (ex != null) ex.printStackTrace(System.err);
    }
  }

  public void trace(String msg) { log(TRACE, msg, null); }
  public void trace(String msg, Throwable ex) { log(TRACE, msg, ex); }
  public void message(String msg) { log(MESSAGE, msg, null); }
  public void message(String msg, Throwable ex) { log(MESSAGE, msg, ex); }
  public void warning(String msg) { log(WARNING, msg, null); }
  public void warning(String msg, Throwable ex) { log(WARNING, msg, ex); }
  public void error(String msg) { log(ERROR, msg, null); }
  public void error(String msg, Throwable ex) { log(ERROR, msg, ex); }

  public boolean isTraceOn() { return severity <= TRACE; }
  public int getSeverity() { return severity; }
  public void setSeverity(int s) { severity = s; }

  private final String name;
  private volatile int severity;
  private static final String[] LEVELS = { "TRACE", "MESSAGE", "WARNING", "ERROR" };
  private static final Map<String, Log> LOGS = new HashMap<>();
}
