/* Stand-in for Niagara's javax.baja.util.Version: a dotted version, compared part by part. */
package javax.baja.util;

public class Version implements Comparable<Object>
{
  public Version(String s)
  {
    String[] p = s.trim().split("\\.");
    parts = new int[p.length];
    for (int i = 0; i < p.length; i++)
      try { parts[i] = Integer.parseInt(p[i].replaceAll("[^0-9].*$", "")); }
      catch (NumberFormatException e) { parts[i] = 0; }
  }

  private int part(int i) { return i < parts.length ? parts[i] : 0; }

  public int major() { return part(0); }
  public int minor() { return part(1); }
  public int build() { return part(2); }
  public int patch() { return part(3); }

  public int compareTo(Object o)
  {
    Version v = (Version)o;
    for (int i = 0; i < Math.max(parts.length, v.parts.length); i++)
      if (part(i) != v.part(i)) return part(i) < v.part(i) ? -1 : 1;
    return 0;
  }

  public String toString()
  {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < parts.length; i++) sb.append(i == 0 ? "" : ".").append(parts[i]);
    return sb.toString();
  }

  private final int[] parts;
}
