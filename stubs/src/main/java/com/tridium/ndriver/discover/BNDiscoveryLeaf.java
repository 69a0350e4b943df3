/* Stand-in for Niagara's com.tridium.ndriver.discover.BNDiscoveryLeaf: a discovered item as a component. */
package com.tridium.ndriver.discover;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BNDiscoveryLeaf extends BComponent implements BINDiscoveryObject
{
  public BNDiscoveryLeaf() {}

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BNDiscoveryLeaf.class);
}
