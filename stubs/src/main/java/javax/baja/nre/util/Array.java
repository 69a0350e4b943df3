/* Stand-in for Niagara's javax.baja.nre.util.Array: a growable typed array. */
package javax.baja.nre.util;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class Array<T>
{
  public Array() { this(Object.class); }
  public Array(Class<?> cls) { this.cls = cls; }
  /**
   * cap is ignored here; Niagara's Array only uses it as the initial capacity.
   */
  public Array(Class<?> cls, int cap) { this.cls = cls; }

  public void add(T t) { list.add(t); }
  public T get(int i) { return list.get(i); }
  public int size() { return list.size(); }
  public boolean isEmpty() { return list.isEmpty(); }

  @SuppressWarnings("unchecked")
  public T[] trim() { return list.toArray((T[])java.lang.reflect.Array.newInstance(cls, list.size())); }

  public Array<T> sort(Comparator<? super T> c)
  {
    list.sort(c);
    return this;
  }

  private final Class<?> cls;
  private final List<T> list = new ArrayList<>();
}
