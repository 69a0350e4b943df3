/* Stand-in for Niagara's javax.baja.workbench.mgr.MgrTypeInfo: a type a manager can make. */
package javax.baja.workbench.mgr;

import javax.baja.sys.Type;

public class MgrTypeInfo
{
  private MgrTypeInfo(Type type) { this.type = type; }

  public static MgrTypeInfo[] makeArray(Type t) { return new MgrTypeInfo[] { new MgrTypeInfo(t) }; }

  public String toString() { return type.getTypeSpec(); }

  private final Type type;
}
