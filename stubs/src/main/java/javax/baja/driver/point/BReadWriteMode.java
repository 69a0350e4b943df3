/* Stand-in for Niagara's javax.baja.driver.point.BReadWriteMode: whether a proxy reads, writes or both. */
package javax.baja.driver.point;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BReadWriteMode extends BFrozenEnum
{
  public static final int READONLY = 0;
  public static final int READ_WRITE = 1;
  public static final int WRITEONLY = 2;

  public static final BReadWriteMode readonly = new BReadWriteMode(READONLY);
  public static final BReadWriteMode readWrite = new BReadWriteMode(READ_WRITE);
  public static final BReadWriteMode writeonly = new BReadWriteMode(WRITEONLY);

  public static final BReadWriteMode DEFAULT = readonly;

  public boolean isRead() { return this != writeonly; }
  public boolean isWrite() { return this != readonly; }

  private BReadWriteMode(int ordinal) { super(ordinal); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BReadWriteMode.class);
}
