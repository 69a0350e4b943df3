/* Stand-in for Niagara's javax.baja.sys.Sys: the type registry (class <-> "module:Name", found by
   scanning the class path), the running station and its services, the host id (system property
   niagara.hostId, set by the start) and the steady-state flag. */
package javax.baja.sys;

import java.io.File;
import java.util.*;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import javax.baja.registry.Registry;
import javax.baja.registry.TypeInfo;

public final class Sys
{
  private Sys() {}

  /** Package prefix -> module name, for the project's own modules. */
  private static final String[][] MODULES = {
    { "com.callavo.onyxxDriver", "onyxxDriver" },
    { "com.callavo.onyxxMonnitDriver", "onyxxMonnitDriver" },
    { "com.callavo.onyxxwallmodule", "onyxxwallmodule" },
    { "com.callavo.cellrouter", "onyxxPortForwarding" },
    { "com.callavo.platOnyxx", "platOnyxx" },
    { "com.callavo.onyxxConverter", "onyxxConverter" },
    { "javax.baja.sys", "baja" },
  };

  static String moduleOf(String className)
  {
    for (String[] m : MODULES) if (className.startsWith(m[0] + ".")) return m[1];
    String[] parts = className.split("\\.");
    return parts.length > 2 ? parts[2] : "baja";
  }

  public static synchronized Type loadType(Class<?> cls)
  {
    return TYPES.computeIfAbsent(cls, c -> {
      // loaded by the class's own initializer (its TYPE field): name the slots it has declared so far
      for (StackTraceElement e : new Throwable().getStackTrace())
        if (e.getMethodName().equals("<clinit>") && e.getClassName().equals(c.getName())) { SlotTable.name(c); break; }
      return new SysType(c);
    });
  }

  public static Type getType(String typeSpec)
  {
    String cls = index().get(typeSpec);
    if (cls == null) throw new IllegalArgumentException("unknown type " + typeSpec);
    try { return loadType(Class.forName(cls)); }
    catch (ClassNotFoundException e) { throw new IllegalArgumentException("unknown type " + typeSpec, e); }
  }

  /** Every type the class path holds, by spec (classes are not loaded). */
  static synchronized Map<String, String> index()
  {
    if (index != null) return index;
    index = new TreeMap<>();
    for (String entry : System.getProperty("java.class.path").split(File.pathSeparator))
    {
      File f = new File(entry);
      List<String> names = new ArrayList<>();
      if (f.isDirectory()) walk(f, "", names);
      else if (f.getName().endsWith(".jar") && f.getName().contains("onyxx"))
        try (JarFile jar = new JarFile(f))
        {
          for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) names.add(e.nextElement().getName());
        }
        catch (java.io.IOException ignore) {}
      for (String n : names)
      {
        if (!n.endsWith(".class") || n.contains("$") || !(n.startsWith("com/") || n.startsWith("javax/baja"))) continue;
        String cn = n.substring(0, n.length() - 6).replace('/', '.');
        String simple = cn.substring(cn.lastIndexOf('.') + 1);
        if (simple.length() < 2 || simple.charAt(0) != 'B' || !Character.isUpperCase(simple.charAt(1))) continue;
        index.putIfAbsent(moduleOf(cn) + ":" + simple.substring(1), cn);
      }
    }
    return index;
  }

  private static void walk(File dir, String prefix, List<String> out)
  {
    File[] files = dir.listFiles();
    if (files == null) return;
    for (File f : files)
      if (f.isDirectory()) walk(f, prefix + f.getName() + "/", out);
      else out.add(prefix + f.getName());
  }

  public static Registry getRegistry()
  {
    return t -> {
      List<TypeInfo> r = new ArrayList<>();
      for (String spec : index().keySet())
      {
        Type type;
        try { type = getType(spec); }
        catch (Throwable e) { continue; }
        Class<?> c = type.getTypeClass();
        if (!c.isInterface() && !java.lang.reflect.Modifier.isAbstract(c.getModifiers()) && type.is(t.getTypeSpec()))
          r.add(type.getTypeInfo());
      }
      return r.toArray(new TypeInfo[0]);
    };
  }

  public static BComponent getService(Type t)
  {
    BComponent[] all = getServices(t);
    if (all.length == 0) throw new ServiceNotFoundException(t == null ? "null" : t.getTypeSpec());
    return all[0];
  }

  public static BComponent[] getServices(Type t)
  {
    List<BComponent> r = new ArrayList<>();
    if (station != null) findServices(station, t, r);
    return r.toArray(new BComponent[0]);
  }

  private static void findServices(BComponent c, Type t, List<BComponent> r)
  {
    if (c instanceof BIService && c.isRunning() && c.getType().is(t)) r.add(c);
    for (BComponent k : c.getChildComponents()) findServices(k, t, r);
  }

  /**
   * In this stub the module name comes from the package through moduleOf, not from the module the
   * class was loaded from, as in Niagara.
   */
  public static BModule getModuleForClass(Class<?> cls) { return new BModule(moduleOf(cls.getName())); }

  public static boolean atSteadyState() { return steady; }

  /**
   * Without the niagara.hostId system property this stub returns a fixed id, where Niagara reports
   * the host's own id.
   */
  public static String getHostId() { return System.getProperty("niagara.hostId", "Linux-ARM-onyxx-12-3456"); }

  public static BStation getStation() { return station; }

  public static javax.baja.license.LicenseManager getLicenseManager() { return LICENSES; }

  public static long ticks() { return System.nanoTime() / 1000000L; }

  static volatile BStation station;
  static volatile boolean steady;
  private static final Map<Class<?>, Type> TYPES = new HashMap<>();
  private static Map<String, String> index;
  private static final javax.baja.license.LicenseManager LICENSES = new javax.baja.license.LicenseManager();
}
