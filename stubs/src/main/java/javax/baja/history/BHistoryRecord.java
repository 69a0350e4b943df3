/* Stand-in for Niagara's javax.baja.history.BHistoryRecord: a timestamp and the value recorded then
   (a status value: its value and status bits). toDataSummary shows "value {status}". */
package javax.baja.history;

import javax.baja.status.BStatus;
import javax.baja.status.BStatusNumeric;
import javax.baja.status.BStatusValue;
import javax.baja.sys.*;

public class BHistoryRecord extends BStruct
{
  public static final Property timestamp = newProperty(0, BAbsTime.DEFAULT, null);
  public BAbsTime getTimestamp() { return (BAbsTime)get(timestamp); }

  public static final Property value = newProperty(0, new BStatusNumeric(), null);

  public static BHistoryRecord make(BAbsTime t, BStatusValue v)
  {
    BHistoryRecord r = new BHistoryRecord();
    BStatusValue copy = (BStatusValue)v.newCopy();
    copy.setStatus(BStatus.make(v.getStatus().getBits()));
    r.set(timestamp, t);
    r.set(value, copy);
    return r;
  }

  public String toDataSummary(Context cx) { return get(value).toString(cx); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BHistoryRecord.class);
}
