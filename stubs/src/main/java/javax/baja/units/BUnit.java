/* Stand-in for Niagara's javax.baja.units.BUnit: an interned unit with its dimension and its linear
   relation to the dimension's base unit (base = value * scale + offset). */
package javax.baja.units;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BUnit extends BSimple
{
  public static final BUnit NULL = new BUnit("null", "", BDimension.NULL, 1, 0);
  public static final BUnit DEFAULT = NULL;

  BUnit(String name, String symbol, BDimension dim, double scale, double offset)
  {
    this.name = name;
    this.symbol = symbol;
    this.dim = dim;
    this.scale = scale;
    this.offset = offset;
  }

  public static BUnit getUnit(String name) { return UnitDatabase.getUnit(name); }

  /**
   * Unlike Niagara's make, which has overloads taking a scale and offset, this one always gives
   * scale 1 and offset 0.
   */
  public static BUnit make(String name, String symbol, BDimension dim) { return UnitDatabase.add(name, symbol, dim, 1, 0); }

  public String getUnitName() { return name; }
  public String getSymbol() { return symbol; }
  public BDimension getDimension() { return dim; }
  public boolean isNull() { return this == NULL; }

  public double convertTo(BUnit to, double v)
  {
    if (to == this || to.dim != dim) return v;
    return (v * scale + offset - to.offset) / to.scale;
  }

  public String toString() { return name; }

  public String encodeToString() { return name; }

  public BObject decodeFromString(String s) { return getUnit(s); }

  private final String name;
  private final String symbol;
  private final BDimension dim;
  final double scale;
  final double offset;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BUnit.class);
}
