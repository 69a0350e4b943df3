/* Stand-in for Niagara's javax.baja.util.Lexicon: a module's texts by key, read from the class path
   resource <module>/lexicon.properties when the module ships one; a missing key gives the default. */
package javax.baja.util;

import java.io.InputStream;
import java.util.Properties;
import javax.baja.sys.BIcon;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;

public class Lexicon
{
  private Lexicon(String module)
  {
    try (InputStream in = Lexicon.class.getResourceAsStream("/" + module + "/lexicon.properties"))
    {
      if (in != null) props.load(in);
    }
    catch (java.io.IOException ignore) {}
  }

  public static Lexicon make(Class<?> cls) { return make(Sys.getModuleForClass(cls).getModuleName()); }
  public static Lexicon make(String module) { return new Lexicon(module); }
  public static Lexicon make(Class<?> cls, Context cx) { return make(cls); }

  public String get(String key) { return props.getProperty(key); }
  public String get(String key, String def) { return props.getProperty(key, def); }
  public String getText(String key) { return props.getProperty(key, key); }
  public BIcon getIcon(String key) { return getIcon(key, null); }

  public BIcon getIcon(String key, BIcon def)
  {
    String v = props.getProperty(key);
    return v == null ? def : BIcon.make(v);
  }

  private final Properties props = new Properties();
}
