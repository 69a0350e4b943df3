/* Stand-in for Niagara's javax.baja.tag.Tags: a component's direct tags, kept as slots named by the
   escaped id (n:roomTemp -> n$3aroomTemp). */
package javax.baja.tag;

import javax.baja.sys.BValue;
import javax.baja.sys.Context;

public interface Tags
{
  default void set(Id id, BValue v) { set(id, v, null); }
  void set(Id id, BValue v, Context cx);
}
