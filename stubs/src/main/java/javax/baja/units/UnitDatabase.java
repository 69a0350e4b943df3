/* Stand-in for Niagara's javax.baja.units.UnitDatabase: the units this code names, by N4 name. */
package javax.baja.units;

import java.util.HashMap;
import java.util.Map;

public class UnitDatabase
{
  private static final Map<String, BUnit> UNITS = new HashMap<>();

  static synchronized BUnit add(String name, String symbol, BDimension dim, double scale, double offset)
  {
    return UNITS.computeIfAbsent(name, n -> new BUnit(name, symbol, dim, scale, offset));
  }

  private static void add(String dim, Object... units)
  {
    BDimension d = BDimension.make(dim);
    for (int i = 0; i < units.length; i += 4)
      add((String)units[i], (String)units[i + 1], d, (Double)units[i + 2], (Double)units[i + 3]);
  }

  /**
   * Only these units exist here, unlike Niagara, which loads a much larger unit database from a
   * file.
   */
  static
  {
    add("temperature", "kelvin", "K", 1.0, 0.0, "celsius", "°C", 1.0, 273.15, "fahrenheit", "°F", 5.0 / 9, 273.15 - 32 * 5.0 / 9);
    add("ratio", "percent", "%", 1.0, 0.0);
    add("humidity", "percent relative humidity", "%RH", 1.0, 0.0);
    add("pressure", "pascal", "Pa", 1.0, 0.0, "inches of water", "inH₂O", 249.08891, 0.0, "hectopascal", "hPa", 100.0, 0.0);
    add("flow", "cubic feet per minute", "cfm", 0.00047194745, 0.0, "cubic meters per second", "m³/s", 1.0, 0.0);
    add("potential", "volt", "V", 1.0, 0.0);
    add("current", "ampere", "A", 1.0, 0.0, "milliampere", "mA", 0.001, 0.0);
    add("resistance", "ohm", "Ω", 1.0, 0.0);
    add("length", "meter", "m", 1.0, 0.0, "centimeter", "cm", 0.01, 0.0);
    add("angle", "degrees angular", "deg", 1.0, 0.0);
    add("illuminance", "lux", "lx", 1.0, 0.0, "footcandle", "ftcd", 10.7639104, 0.0);
    add("time", "second", "s", 1.0, 0.0, "millisecond", "ms", 0.001, 0.0);
    UNITS.put("null", BUnit.NULL);
  }

  public static synchronized BUnit getUnit(String name)
  {
    BUnit u = UNITS.get(name);
    if (u == null) throw new IllegalArgumentException("unknown unit " + name);
    return u;
  }

  public static UnitDatabase getDefault() { return DEFAULT; }

  private static final UnitDatabase DEFAULT = new UnitDatabase();
}
