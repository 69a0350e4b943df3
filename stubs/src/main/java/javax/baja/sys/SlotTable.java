/* Part of the Niagara stand-in: the frozen slots of a class, merged down its class chain. A subclass's
   same-named newProperty/newAction overrides the inherited slot in place. */
package javax.baja.sys;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.*;

final class SlotTable
{
  static synchronized List<SlotImpl> of(Class<?> cls)
  {
    List<SlotImpl> t = TABLES.get(cls);
    if (t != null) return t;
    LinkedHashMap<String, SlotImpl> map = new LinkedHashMap<>();
    if (cls.getSuperclass() != null && BComplex.class.isAssignableFrom(cls.getSuperclass()))
      for (SlotImpl s : of(cls.getSuperclass())) map.put(s.name, s);
    for (Field f : cls.getDeclaredFields())
    {
      if (!Modifier.isStatic(f.getModifiers()) || !Slot.class.isAssignableFrom(f.getType())) continue;
      try
      {
        f.setAccessible(true);
        Object v = f.get(null);
        if (!(v instanceof SlotImpl)) continue;
        SlotImpl s = (SlotImpl)v;
        if (s.name == null) s.name = f.getName();
        else if (!s.name.equals(f.getName())) continue;
        if (s.action && s.returnType == null) s.returnType = returnTypeOf(cls, s.name);
        map.put(s.name, s);
      }
      catch (IllegalAccessException e) { throw new IllegalStateException(e); }
    }
    t = Collections.unmodifiableList(new ArrayList<>(map.values()));
    TABLES.put(cls, t);
    return t;
  }

  /** Names the frozen slots the class has declared so far, as Niagara does when it loads the type (so a
      static Property has its name before any instance is made). Called only while the class initializes. */
  static void name(Class<?> cls)
  {
    for (Field f : cls.getDeclaredFields())
      if (Modifier.isStatic(f.getModifiers()) && Slot.class.isAssignableFrom(f.getType()))
        try
        {
          f.setAccessible(true);
          Object v = f.get(null);
          if (v instanceof SlotImpl && ((SlotImpl)v).name == null) ((SlotImpl)v).name = f.getName();
        }
        catch (IllegalAccessException ignore) {}
  }

  private static Type returnTypeOf(Class<?> cls, String action)
  {
    for (java.lang.reflect.Method m : cls.getMethods())
      if (m.getName().equals("do" + Character.toUpperCase(action.charAt(0)) + action.substring(1))
        && BObject.class.isAssignableFrom(m.getReturnType()))
        return Sys.loadType(m.getReturnType());
    return null;
  }

  static String friendly(String name)
  {
    if (name == null) return null;
    String n = javax.baja.naming.SlotPath.unescape(name);
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < n.length(); i++)
    {
      char c = n.charAt(i);
      if (i == 0) c = Character.toUpperCase(c);
      else if (Character.isUpperCase(c) && Character.isLowerCase(n.charAt(i - 1))) sb.append(' ');
      sb.append(c);
    }
    return sb.toString();
  }

  private static final Map<Class<?>, List<SlotImpl>> TABLES = new HashMap<>();
}
