/* Stand-in for Niagara's javax.baja.naming.BOrd: "scheme:body" queries joined by '|'. station:, slot:,
   h: and local: resolve here; other schemes (bql:, file:, ...) resolve through a Scheme registered by the
   stand-in class that serves it (see SCHEME_CLASSES). */
package javax.baja.naming;

import java.util.HashMap;
import java.util.Map;
import javax.baja.sys.*;

public final class BOrd extends BSimple
{
  public static final BOrd NULL = new BOrd("null");
  public static final BOrd DEFAULT = NULL;

  /** Resolves one query of a scheme against the object the ord has reached so far. */
  public interface Scheme
  {
    BObject resolve(BObject base, String body, Context cx);
  }

  public static final Map<String, Scheme> SCHEMES = new HashMap<>();

  /** The stand-in classes that register each further scheme when they load. */
  private static final String[][] SCHEME_CLASSES = {
    { "bql", "javax.baja.collection.Tables" },
    { "file", "javax.baja.file.BFileSystem" },
  };

  private BOrd(String s) { this.s = s; }

  public static BOrd make(String s) { return s == null || s.isEmpty() || s.equals("null") ? NULL : new BOrd(s); }

  public static BOrd make(BOrd base, String s)
  {
    if (base == null || base.isNull()) return make(s);
    return make(base.s + "|" + s);
  }

  public static BOrd make(BOrd base, OrdQuery q) { return make(base, q.toString()); }

  public OrdTarget resolve() { return resolve(null, null); }
  public OrdTarget resolve(BObject base) { return resolve(base, null); }

  public OrdTarget resolve(BObject base, Context cx)
  {
    if (isNull()) throw new UnresolvedException("null ord");
    BObject cur = base;
    for (String q : s.split("\\|"))
    {
      q = q.trim();
      int colon = q.indexOf(':');
      String scheme = colon < 0 ? "slot" : q.substring(0, colon);
      String body = colon < 0 ? q : q.substring(colon + 1);
      cur = resolve(cur, scheme, body, cx);
    }
    return new OrdTarget(cur);
  }

  private BObject resolve(BObject cur, String scheme, String body, Context cx)
  {
    switch (scheme)
    {
      // Both local: and h: ignore their body and pass the base on unchanged here; in Niagara,
      // local: resolves to the local host and h: looks a component up by the handle in its body.
      case "local":
      case "h":
        return cur;
      case "station":
        if (Sys.getStation() == null) throw new UnresolvedException("no station: " + s);
        return Sys.getStation();
      case "slot":
        return slot(cur, body);
      default:
        Scheme sc = scheme(scheme);
        if (sc == null) throw new UnresolvedException("unknown scheme " + scheme + " in " + s);
        return sc.resolve(cur, body, cx);
    }
  }

  private static Scheme scheme(String name)
  {
    if (!SCHEMES.containsKey(name))
      for (String[] c : SCHEME_CLASSES)
        if (c[0].equals(name))
          try { Class.forName(c[1]); }
          catch (ClassNotFoundException ignore) {}
    return SCHEMES.get(name);
  }

  private BObject slot(BObject cur, String body)
  {
    if (body.startsWith("/") || cur == null)
    {
      cur = Sys.getStation();
      if (cur == null) throw new UnresolvedException("no station: " + s);
    }
    for (String name : body.split("/"))
    {
      if (name.isEmpty()) continue;
      BValue v = name.equals("..") ? ((BComplex)cur).getParent() : ((BComplex)cur).get(name);
      if (v == null) throw new UnresolvedException(s);
      cur = v;
    }
    return cur;
  }

  public BObject get() { return resolve().get(); }
  public BObject get(BObject base) { return resolve(base).get(); }
  public BObject get(BObject base, Context cx) { return resolve(base, cx).get(); }

  /**
   * Returns this ord unchanged; in Niagara this drops the host and session part so that the ord
   * resolves within the current session.
   */
  public BOrd relativizeToSession() { return this; }

  public boolean isNull() { return this == NULL || s.equals("null"); }

  public BOrd normalize()
  {
    int i = s.lastIndexOf("station:");
    return i <= 0 ? this : make(s.substring(i));
  }

  public String toString() { return s; }

  public BObject decodeFromString(String s) { return make(s); }

  private final String s;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BOrd.class);
}
