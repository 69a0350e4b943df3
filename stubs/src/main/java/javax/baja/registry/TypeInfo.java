/* Stand-in for Niagara's javax.baja.registry.TypeInfo: what the registry knows of a type. */
package javax.baja.registry;

import javax.baja.sys.BIcon;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Type;

public interface TypeInfo
{
  String getTypeName();
  String getDisplayName(Context cx);
  BIcon getIcon(Context cx);
  BObject getInstance();
  Type getTypeSpec();
}
