/* Stand-in for Niagara's javax.baja.alarm.ext.BAlarmSourceExt: a point extension that judges each new out
   of its point with its fault algorithm, then its offnormal algorithm. While the point is in fault its out
   has the fault status. When alarmEnable holds the transition into the state (fault, offnormal), entering
   it reports an alarm (to the "alarm" log, there being no alarm service) and the out has the alarm status
   while the state lasts. */
package javax.baja.alarm.ext;

import javax.baja.alarm.BAlarmTransitionBits;
import javax.baja.control.BPointExtension;
import javax.baja.log.Log;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusValue;
import javax.baja.sys.*;
import javax.baja.util.BFormat;

public class BAlarmSourceExt extends BPointExtension
{
  public static final Property faultAlgorithm = newProperty(0, new BFaultAlgorithm(), null);
  public static final Property offnormalAlgorithm = newProperty(0, new BOffnormalAlgorithm(), null);
  public static final Property alarmEnable = newProperty(0, BAlarmTransitionBits.DEFAULT, null);
  public static final Property sourceName = newProperty(0, BFormat.make("%parent.name%"), null);
  public static final Property toFaultText = newProperty(0, BFormat.DEFAULT, null);
  public static final Property toOffnormalText = newProperty(0, BFormat.DEFAULT, null);
  public static final Property alarmClass = newProperty(0, "defaultAlarmClass", null);

  public BAlarmSourceExt() {}

  public BFaultAlgorithm getFaultAlgorithm() { return (BFaultAlgorithm)get(faultAlgorithm); }
  public void setFaultAlgorithm(BFaultAlgorithm a) { set(faultAlgorithm, a, null); }
  public BOffnormalAlgorithm getOffnormalAlgorithm() { return (BOffnormalAlgorithm)get(offnormalAlgorithm); }
  public void setOffnormalAlgorithm(BOffnormalAlgorithm a) { set(offnormalAlgorithm, a, null); }
  public void setAlarmEnable(BAlarmTransitionBits b) { set(alarmEnable, b, null); }
  public void setSourceName(BFormat f) { set(sourceName, f, null); }
  public void setToFaultText(BFormat f) { set(toFaultText, f, null); }
  public void setToOffnormalText(BFormat f) { set(toOffnormalText, f, null); }
  public void setAlarmClass(String s) { setString(alarmClass, s, null); }

  public void onExecute(BStatusValue out, Context cx)
  {
    int state = 0;
    BFormat text = getFaultAlgorithm().checkAlarm(out);
    if (text != null) state = BAlarmTransitionBits.TO_FAULT;
    else if ((text = getOffnormalAlgorithm().checkAlarm(out)) != null) state = BAlarmTransitionBits.TO_OFFNORMAL;
    boolean report = (((BAlarmTransitionBits)get(alarmEnable)).getBits() & state) != 0;
    if (state != lastState && report)
    {
      BFormat t = (BFormat)get(state == BAlarmTransitionBits.TO_FAULT ? toFaultText : toOffnormalText);
      String msg = t.toString().isEmpty() ? text.format(this, cx) : t.format(this, cx);
      LOG.message((state == BAlarmTransitionBits.TO_FAULT ? "fault" : "offnormal") + " alarm from "
        + ((BFormat)get(sourceName)).format(this, cx) + ": " + msg);
    }
    lastState = state;
    int bits = (state == BAlarmTransitionBits.TO_FAULT ? BStatus.FAULT : 0) | (state != 0 && report ? BStatus.ALARM : 0);
    if (bits != 0) out.setStatus(BStatus.make(out.getStatus(), bits, true));
  }

  private volatile int lastState;

  static final Log LOG = Log.getLog("alarm");

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAlarmSourceExt.class);
}
