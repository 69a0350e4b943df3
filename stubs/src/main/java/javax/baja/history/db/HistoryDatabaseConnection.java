/* Stand-in for Niagara's javax.baja.history.db.HistoryDatabaseConnection: a session on a history
   database: find or create a history, append a record, scan the records oldest first. */
package javax.baja.history.db;

import javax.baja.history.*;
import javax.baja.sys.Cursor;

public interface HistoryDatabaseConnection extends AutoCloseable
{
  BIHistory getHistory(BHistoryId id);

  BIHistory createHistory(BHistoryConfig config);

  void append(BIHistory history, BHistoryRecord record);

  Cursor<BHistoryRecord> scan(BIHistory history);

  void close();
}
