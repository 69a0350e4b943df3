/* Stand-in for Niagara's javax.baja.history.BHistoryConfig: the configuration of a history (its id). */
package javax.baja.history;

import javax.baja.sys.*;

public class BHistoryConfig extends BStruct
{
  public static final Property id = newProperty(Flags.READONLY, BHistoryId.NULL, null);
  public BHistoryId getId() { return (BHistoryId)get(id); }
  public void setId(BHistoryId v) { set(id, v, null); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BHistoryConfig.class);
}
