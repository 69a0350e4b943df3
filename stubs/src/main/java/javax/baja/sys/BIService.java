/* Stand-in for Niagara's javax.baja.sys.BIService: a component that Sys.getService finds in the station. */
package javax.baja.sys;

public interface BIService extends BInterface
{
  default Type[] getServiceTypes() { return new Type[] { getType() }; }
  default void serviceStarted() throws Exception {}
  default void serviceStopped() throws Exception {}
}
