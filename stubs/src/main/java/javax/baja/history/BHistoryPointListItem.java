/* Stand-in for Niagara's javax.baja.history.BHistoryPointListItem: one entry of a history point list,
   the ord of the history extension that records it. */
package javax.baja.history;

import javax.baja.naming.BOrd;
import javax.baja.sys.*;

public class BHistoryPointListItem extends BComponent
{
  public static final Property historyExtension = newProperty(0, BOrd.NULL, null);
  public BOrd getHistoryExtension() { return (BOrd)get(historyExtension); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BHistoryPointListItem.class);
}
