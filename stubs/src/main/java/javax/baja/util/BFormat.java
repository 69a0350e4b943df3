/* Stand-in for Niagara's javax.baja.util.BFormat: text with %path% parts resolved against an object
   (parent, displayName, name or a slot name at each step). */
package javax.baja.util;

import javax.baja.sys.*;

public final class BFormat extends BSimple
{
  public static final BFormat DEFAULT = new BFormat("");

  private BFormat(String pattern) { this.pattern = pattern; }

  public static BFormat make(String pattern) { return new BFormat(pattern); }

  public String format(Object base, Context cx)
  {
    StringBuilder sb = new StringBuilder();
    String[] parts = pattern.split("%", -1);
    for (int i = 0; i < parts.length; i++)
      if (i % 2 == 0) sb.append(parts[i]);
      else if (parts[i].isEmpty()) sb.append('%');
      else sb.append(resolve(base, parts[i], cx));
    return sb.toString();
  }

  /**
   * Only parent, displayName, name and slot-name steps are resolved here, whereas Niagara's
   * BFormat also evaluates function calls such as lexicon(...) inside a %...% part; this stub
   * passes such a step to get as a slot name.
   */
  private static Object resolve(Object cur, String path, Context cx)
  {
    for (String step : path.split("\\."))
    {
      if (!(cur instanceof BComplex)) return cur;
      BComplex c = (BComplex)cur;
      if (step.equals("parent")) cur = c.getParent();
      else if (step.equals("displayName")) cur = c.getDisplayName(cx);
      else if (step.equals("name")) cur = c.getName();
      else cur = c.get(step);
    }
    return cur;
  }

  public String toString() { return pattern; }

  public BObject decodeFromString(String s) { return make(s); }

  private final String pattern;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BFormat.class);
}
