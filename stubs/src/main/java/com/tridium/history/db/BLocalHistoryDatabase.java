/* Stand-in for Niagara's com.tridium.history.db.BLocalHistoryDatabase: the station's own history
   database, kept in memory here (flush has nothing to write). */
package com.tridium.history.db;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.baja.history.*;
import javax.baja.history.db.BHistoryDatabase;
import javax.baja.history.db.HistoryDatabaseConnection;
import javax.baja.sys.*;

public class BLocalHistoryDatabase extends BHistoryDatabase
{
  public void flush() {}

  public HistoryDatabaseConnection getDbConnection(Context cx)
  {
    return new HistoryDatabaseConnection()
    {
      public BIHistory getHistory(BHistoryId id)
      {
        synchronized (histories) { return histories.get(id); }
      }

      public BIHistory createHistory(BHistoryConfig config)
      {
        synchronized (histories) { return histories.computeIfAbsent(config.getId(), History::new); }
      }

      public void append(BIHistory h, BHistoryRecord r)
      {
        synchronized (histories) { ((History)h).records.add(r); }
      }

      public Cursor<BHistoryRecord> scan(BIHistory h)
      {
        List<BHistoryRecord> records;
        synchronized (histories) { records = new ArrayList<>(((History)h).records); }
        return new Cursor<BHistoryRecord>()
        {
          public boolean next() { return ++i < records.size(); }
          public BHistoryRecord get() { return records.get(i); }
          public Context getContext() { return cx; }
          int i = -1;
        };
      }

      public void close() {}
    };
  }

  static final class History extends BObject implements BIHistory
  {
    History(BHistoryId id) { this.id = id; }
    final BHistoryId id;
    final List<BHistoryRecord> records = new ArrayList<>();
  }

  private final Map<BHistoryId, History> histories = new LinkedHashMap<>();

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BLocalHistoryDatabase.class);
}
