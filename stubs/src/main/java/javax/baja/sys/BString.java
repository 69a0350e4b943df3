/* Stand-in for Niagara's javax.baja.sys.BString. */
package javax.baja.sys;

public final class BString extends BSimple
{
  public static final BString DEFAULT = new BString("");

  private BString(String s) { this.s = s; }

  public static BString make(String s) { return s == null || s.isEmpty() ? DEFAULT : new BString(s); }

  public String getString() { return s; }

  public String toString() { return s; }

  public BObject decodeFromString(String s) { return make(s); }

  private final String s;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BString.class);
}
