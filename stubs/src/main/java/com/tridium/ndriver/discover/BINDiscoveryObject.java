/* Stand-in for Niagara's com.tridium.ndriver.discover.BINDiscoveryObject: one discovered item, which the
   device manager shows (getDiscoveryName), offers as new components of getValidDatabaseTypes, matches
   against existing ones (isExisting) and learns into a new one (updateTarget). */
package com.tridium.ndriver.discover;

import javax.baja.registry.TypeInfo;
import javax.baja.sys.BComponent;
import javax.baja.sys.BInterface;

public interface BINDiscoveryObject extends BInterface
{
  default String getDiscoveryName() { return toString(); }
  default TypeInfo[] getValidDatabaseTypes() { return new TypeInfo[0]; }
  default void updateTarget(BComponent target) {}
  default boolean isExisting(BComponent target) { return false; }
}
