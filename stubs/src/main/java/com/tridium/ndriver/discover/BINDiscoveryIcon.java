/* Stand-in for Niagara's com.tridium.ndriver.discover.BINDiscoveryIcon: the icon of a discovered item. */
package com.tridium.ndriver.discover;

import javax.baja.sys.BIcon;
import javax.baja.sys.BInterface;

public interface BINDiscoveryIcon extends BInterface
{
  default BIcon getDiscoveryIcon() { return BIcon.std("object.png"); }
}
