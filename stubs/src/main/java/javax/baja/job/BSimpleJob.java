/* Stand-in for Niagara's javax.baja.job.BSimpleJob: a job whose work is run(Context). */
package javax.baja.job;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BSimpleJob extends BJob
{
  public BSimpleJob() {}

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSimpleJob.class);
}
