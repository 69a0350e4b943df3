/* Stand-in for Niagara's javax.baja.sys.Type. */
package javax.baja.sys;

import javax.baja.registry.TypeInfo;

public interface Type
{
  String getTypeName();
  String getModuleName();
  String getTypeSpec();
  String getDisplayName(Context cx);
  boolean is(Type t);
  TypeInfo getTypeInfo();
  BObject getInstance();
  Class<?> getTypeClass();
}
