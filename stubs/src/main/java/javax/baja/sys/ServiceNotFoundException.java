/* Stand-in for Niagara's javax.baja.sys.ServiceNotFoundException. */
package javax.baja.sys;

public class ServiceNotFoundException extends BajaRuntimeException
{
  public ServiceNotFoundException(String msg) { super(msg); }
}
