/* Stand-in for Niagara's javax.baja.history.BHistoryEvent: news from a history database to its listeners
   (here only "database saved"). */
package javax.baja.history;

import javax.baja.sys.*;

public final class BHistoryEvent extends BObject
{
  private BHistoryEvent() {}

  public static BHistoryEvent makeDbSaved() { return new BHistoryEvent(); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BHistoryEvent.class);
}
