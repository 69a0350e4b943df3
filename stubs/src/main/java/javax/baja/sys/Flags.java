/* Stand-in for Niagara's javax.baja.sys.Flags: the N4 slot flag bits. */
package javax.baja.sys;

public final class Flags
{
  private Flags() {}

  public static final int READONLY = 0x1;
  public static final int TRANSIENT = 0x2;
  public static final int HIDDEN = 0x4;
  public static final int SUMMARY = 0x8;
  public static final int ASYNC = 0x10;
  public static final int NO_RUN = 0x20;
  public static final int DEFAULT_ON_CLONE = 0x40;
  public static final int CONFIRM_REQUIRED = 0x80;
  public static final int OPERATOR = 0x100;
  public static final int EXECUTE_ON_CLIENT = 0x200;
  public static final int USER_DEFINED_1 = 0x10000;
  public static final int NO_AUDIT = 0x800;
  public static final int FAN_IN = 0x1000;
  public static final int METADATA = 0x4000;
}
