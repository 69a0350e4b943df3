/* Stand-in for Niagara's javax.baja.query.BNull: the null value. */
package javax.baja.query;

import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BNull extends BSimple
{
  public static final BNull DEFAULT = new BNull();

  private BNull() {}

  public boolean isNull() { return true; }

  public String toString() { return "null"; }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BNull.class);
}
