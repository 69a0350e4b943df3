/* Stand-in for Niagara's javax.baja.status.BStatusValue: a value with a status, shown as
   "value {status} @ level". */
package javax.baja.status;

import javax.baja.sys.*;

public abstract class BStatusValue extends BStruct
{
  public static final Property status = newProperty(0, BStatus.ok, null);

  public BStatus getStatus() { return (BStatus)get(status); }
  public void setStatus(BStatus s) { set(status, s, null); }

  public BValue getValueValue() { return get("value"); }
  public void setValueValue(BValue v) { set(getProperty("value"), v, null); }

  public void copyFrom(BStatusValue v)
  {
    setValueValue(v.getValueValue());
    setStatus(v.getStatus());
  }

  public boolean equivalent(Object o)
  {
    return o instanceof BStatusValue && o.getClass() == getClass()
      && getStatus().equals(((BStatusValue)o).getStatus())
      && String.valueOf(getValueValue()).equals(String.valueOf(((BStatusValue)o).getValueValue()));
  }

  public void setStatusNull(boolean v) { setStatus(BStatus.make(getStatus(), BStatus.NULL, v)); }
  public boolean isStatusNull() { return getStatus().isNull(); }

  String valueToString(Context cx) { return String.valueOf(getValueValue()); }

  public String toString(Context cx) { return valueToString(cx) + " " + getStatus(); }

  public String toString() { return toString(null); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BStatusValue.class);
}
