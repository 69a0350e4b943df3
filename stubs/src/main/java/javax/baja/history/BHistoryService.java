/* Stand-in for Niagara's javax.baja.history.BHistoryService (/Services/HistoryService): holds the
   station's history database, here a BLocalHistoryDatabase kept in memory. */
package javax.baja.history;

import com.tridium.history.db.BLocalHistoryDatabase;
import javax.baja.history.db.BHistoryDatabase;
import javax.baja.sys.*;

public class BHistoryService extends BComponent implements BIService
{
  public BHistoryDatabase getDatabase() { return db; }

  private final BLocalHistoryDatabase db = new BLocalHistoryDatabase();

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BHistoryService.class);
}
