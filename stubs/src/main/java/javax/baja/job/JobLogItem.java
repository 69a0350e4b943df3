/* Stand-in for Niagara's javax.baja.job.JobLogItem: one line of a job's log. */
package javax.baja.job;

public class JobLogItem
{
  public JobLogItem(String kind, String message, String details)
  {
    this.kind = kind;
    this.message = message;
    this.details = details;
  }

  public String toString() { return kind + ": " + message + (details == null ? "" : " (" + details + ")"); }

  final String kind;
  final String message;
  final String details;
}
