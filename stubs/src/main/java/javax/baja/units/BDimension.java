/* Stand-in for Niagara's javax.baja.units.BDimension: what a unit measures, by name. */
package javax.baja.units;

import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BDimension extends BSimple
{
  public static final BDimension NULL = new BDimension("null");
  public static final BDimension DEFAULT = NULL;

  /**
   * Only a name here; Niagara builds a dimension from SI base-unit exponents.
   */
  private BDimension(String name) { this.name = name; }

  static BDimension make(String name) { return new BDimension(name); }

  public String toString() { return name; }

  private final String name;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDimension.class);
}
