/* Stand-in for Niagara's javax.baja.history.ext.BHistoryExt: a point extension that records its point's
   out in the station's history database each time it changes. Its history is named by historyName
   (default the point's name) under the station: id "/<station>/<name>". */
package javax.baja.history.ext;

import javax.baja.control.BPointExtension;
import javax.baja.history.*;
import javax.baja.history.db.HistoryDatabaseConnection;
import javax.baja.status.BStatusValue;
import javax.baja.sys.*;
import javax.baja.util.BFormat;

public class BHistoryExt extends BPointExtension
{
  public static final Property historyConfig = newProperty(0, new BHistoryConfig(), null);
  public BHistoryConfig getHistoryConfig() { return (BHistoryConfig)get(historyConfig); }

  public static final Property historyName = newProperty(0, BFormat.make("%parent.name%"), null);

  public String resolveHistoryName() { return ((BFormat)get(historyName)).format(this, null); }

  public void started() throws Exception
  {
    BStation s = Sys.getStation();
    getHistoryConfig().setId(BHistoryId.make(s == null ? "station" : s.getStationName(), resolveHistoryName()));
  }

  public void onExecute(BStatusValue out, Context cx)
  {
    if (!isRunning() || out.equivalent(last)) return;
    last = (BStatusValue)out.newCopy();
    BHistoryService service = (BHistoryService)Sys.getService(BHistoryService.TYPE);
    try (HistoryDatabaseConnection c = service.getDatabase().getDbConnection(cx))
    {
      BIHistory h = c.getHistory(getHistoryConfig().getId());
      if (h == null) h = c.createHistory(getHistoryConfig());
      c.append(h, BHistoryRecord.make(BAbsTime.now(), out));
    }
  }

  private BStatusValue last;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BHistoryExt.class);
}
