/* Stand-in for Niagara's javax.baja.driver.point.BReadWriteMode: whether a proxy extension reads only or
   also writes its point's value. */
package javax.baja.driver.point;

import javax.baja.sys.*;

public final class BReadWriteMode extends BFrozenEnum
{
  public static final BReadWriteMode readonly = new BReadWriteMode(0);
  public static final BReadWriteMode readWrite = new BReadWriteMode(1);

  private BReadWriteMode(int o) { super(o); }

  public boolean isWrite() { return this == readWrite; }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BReadWriteMode.class);
}
