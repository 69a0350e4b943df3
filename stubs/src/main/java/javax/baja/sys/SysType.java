/* Part of the Niagara stand-in: the Type of a Java class, named "module:Name" (class name less its B). */
package javax.baja.sys;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import javax.baja.registry.TypeInfo;

final class SysType implements Type
{
  SysType(Class<?> cls)
  {
    this.cls = cls;
    String n = cls.getSimpleName();
    this.name = n.length() > 1 && n.charAt(0) == 'B' && Character.isUpperCase(n.charAt(1)) ? n.substring(1) : n;
    this.module = Sys.moduleOf(cls.getName());
  }

  public String getTypeName() { return name; }
  public String getModuleName() { return module; }
  public String getTypeSpec() { return module + ":" + name; }
  /**
   * In this stub the display name is built from the type name, not read from the module lexicon as
   * in Niagara.
   */
  public String getDisplayName(Context cx) { return SlotTable.friendly(name); }
  public boolean is(Type t) { return t != null && t.getTypeClass().isAssignableFrom(cls); }
  public TypeInfo getTypeInfo() { return info; }
  public Class<?> getTypeClass() { return cls; }
  public String toString() { return getTypeSpec(); }

  public BObject getInstance()
  {
    try
    {
      for (String f : new String[] { "DEFAULT", "NULL" })
        try
        {
          Field d = cls.getField(f);
          if (Modifier.isStatic(d.getModifiers()) && BSimple.class.isAssignableFrom(d.getType())) return (BObject)d.get(null);
        }
        catch (NoSuchFieldException ignore) {}
      Constructor<?> c = cls.getDeclaredConstructor();
      c.setAccessible(true);
      return (BObject)c.newInstance();
    }
    catch (ReflectiveOperationException e) { throw new IllegalStateException("cannot make " + this, e); }
  }

  private final TypeInfo info = new TypeInfo()
  {
    public String getTypeName() { return name; }
    public String getDisplayName(Context cx) { return SysType.this.getDisplayName(cx); }
    // Every type shows the same object.png icon in this stub, whereas Niagara gives each type its
    // own declared icon.
    public BIcon getIcon(Context cx) { return BIcon.std("object.png"); }
    public BObject getInstance() { return SysType.this.getInstance(); }
    public Type getTypeSpec() { return SysType.this; }
    public String toString() { return SysType.this.toString(); }
  };
  private final Class<?> cls;
  private final String name;
  private final String module;
}
