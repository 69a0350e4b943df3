/* Stand-in for Niagara's javax.baja.naming.BISession: the station's own local session. */
package javax.baja.naming;

import javax.baja.sys.BInterface;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public interface BISession extends BInterface
{
  Context getSessionContext();

  BISession LOCAL = new BISession()
  {
    public Context getSessionContext() { return null; }
    public Type getType() { return Sys.loadType(BISession.class); }
  };
}
