/* Stand-in for Niagara's javax.baja.history.db.BHistoryDatabase: the store of a station's histories,
   used through connections. No history event listeners can register in this stand-in. */
package javax.baja.history.db;

import javax.baja.history.BHistoryEvent;
import javax.baja.sys.*;

public abstract class BHistoryDatabase extends BObject
{
  public abstract HistoryDatabaseConnection getDbConnection(Context cx);

  public boolean hasHistoryEventListeners() { return false; }

  public void fireHistoryEvent(BHistoryEvent e) {}

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BHistoryDatabase.class);
}
