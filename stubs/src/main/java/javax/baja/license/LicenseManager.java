/* Stand-in for Niagara's licence manager (javax.baja.license.LicenseManager, from Sys.getLicenseManager()).
   This machine holds no Niagara licence file, so every feature is refused. */
package javax.baja.license;

public final class LicenseManager
{
  public void checkFeature(String vendor, String feature) throws FeatureNotLicensedException
  {
    throw new FeatureNotLicensedException(vendor + ":" + feature + " is not licensed");
  }
}
