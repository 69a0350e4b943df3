/* Stand-in for Niagara's javax.baja.sys.InvalidEnumException. */
package javax.baja.sys;

public class InvalidEnumException extends BajaRuntimeException
{
  public InvalidEnumException(String msg) { super(msg); }
}
