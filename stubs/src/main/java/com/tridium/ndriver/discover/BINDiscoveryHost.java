/* Stand-in for Niagara's com.tridium.ndriver.discover.BINDiscoveryHost: what a BNDiscoveryJob discovers on. */
package com.tridium.ndriver.discover;

import javax.baja.sys.BInterface;

public interface BINDiscoveryHost extends BInterface
{
  BINDiscoveryObject[] getDiscoveryObjects(BNDiscoveryPreferences prefs) throws Exception;
}
