/* Stand-in for Niagara's javax.baja.sys.BModule: names the module a class belongs to. */
package javax.baja.sys;

public final class BModule extends BObject
{
  BModule(String name) { this.name = name; }

  public String getModuleName() { return name; }

  public String toString() { return name; }

  private final String name;
}
