/* Stand-in for Niagara's javax.baja.status.BStatusBoolean. */
package javax.baja.status;

import javax.baja.sys.*;

public class BStatusBoolean extends BStatusValue
{
  public static final Property value = newProperty(0, false, null);

  public BStatusBoolean() {}
  public BStatusBoolean(boolean v) { setValue(v); }
  public BStatusBoolean(boolean v, BStatus s) { setValue(v); setStatus(s); }

  public boolean getValue() { return getBoolean(value); }
  public void setValue(boolean v) { setBoolean(value, v, null); }
  public boolean getBoolean() { return getValue(); }

  String valueToString(Context cx)
  {
    BObject t = cx == null ? null : cx.getFacets().get(getValue() ? BFacets.TRUE_TEXT : BFacets.FALSE_TEXT);
    return t == null ? Boolean.toString(getValue()) : t.toString();
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BStatusBoolean.class);
}
