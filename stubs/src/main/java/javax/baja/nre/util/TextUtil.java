/* Stand-in for Niagara's javax.baja.nre.util.TextUtil. */
package javax.baja.nre.util;

import java.util.ArrayList;
import java.util.List;

public class TextUtil
{
  public static String[] split(String s, char c)
  {
    List<String> r = new ArrayList<>();
    int start = 0;
    for (int i = 0; i <= s.length(); i++)
      if (i == s.length() || s.charAt(i) == c)
      {
        r.add(s.substring(start, i));
        start = i + 1;
      }
    return r.toArray(new String[0]);
  }

  public static String replace(String s, String a, String b) { return s.replace(a, b); }
}
