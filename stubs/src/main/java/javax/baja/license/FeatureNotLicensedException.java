/* Stand-in for Niagara's javax.baja.license.FeatureNotLicensedException. */
package javax.baja.license;

public class FeatureNotLicensedException extends javax.baja.sys.BajaRuntimeException
{
  public FeatureNotLicensedException(String msg) { super(msg); }
}
