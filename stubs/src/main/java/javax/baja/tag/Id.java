/* Stand-in for Niagara's javax.baja.tag.Id: a tag id "dictionary:name". */
package javax.baja.tag;

public final class Id
{
  private Id(String s) { this.s = s; }

  public static Id newId(String dict, String name) { return new Id(dict + ":" + name); }

  public String toString() { return s; }

  private final String s;
}
