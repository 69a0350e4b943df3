/* Stand-in for Niagara's javax.baja.history.BHistoryPointList: a list of histories to show together,
   one BHistoryPointListItem child each. */
package javax.baja.history;

import javax.baja.sys.*;

public class BHistoryPointList extends BComponent
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BHistoryPointList.class);
}
