/* Stand-in for Niagara's javax.baja.nre.util.IntHashMap. */
package javax.baja.nre.util;

import java.util.HashMap;

public class IntHashMap
{
  public IntHashMap() {}

  public Object put(int k, Object v) { return map.put(k, v); }
  public Object get(int k) { return map.get(k); }

  private final HashMap<Integer, Object> map = new HashMap<>();
}
