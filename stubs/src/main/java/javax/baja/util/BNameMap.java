/* Stand-in for Niagara's javax.baja.util.BNameMap: slot name -> display name format. */
package javax.baja.util;

import java.util.LinkedHashMap;
import java.util.Map;
import javax.baja.sys.*;

public final class BNameMap extends BSimple
{
  public static final BNameMap NULL = new BNameMap(new LinkedHashMap<>());
  public static final BNameMap DEFAULT = NULL;

  private BNameMap(Map<String, BFormat> map) { this.map = map; }

  public static BNameMap make(BNameMap base, String name, BFormat f)
  {
    Map<String, BFormat> m = new LinkedHashMap<>(base.map);
    m.put(name, f);
    return new BNameMap(m);
  }

  public BFormat get(String name) { return map.get(name); }

  public String toString() { return map.toString(); }

  private final Map<String, BFormat> map;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BNameMap.class);
}
