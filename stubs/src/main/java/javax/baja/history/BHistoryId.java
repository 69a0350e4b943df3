/* Stand-in for Niagara's javax.baja.history.BHistoryId: names a history, "/device/historyName". */
package javax.baja.history;

import javax.baja.sys.*;

public final class BHistoryId extends BSimple
{
  public static final BHistoryId NULL = new BHistoryId("");
  public static final BHistoryId DEFAULT = NULL;

  private BHistoryId(String id) { this.id = id; }

  public static BHistoryId make(String device, String name) { return new BHistoryId("/" + device + "/" + name); }

  public String toString() { return id; }

  public BObject decodeFromString(String s) { return s.isEmpty() ? NULL : new BHistoryId(s); }

  private final String id;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BHistoryId.class);
}
