/* Stand-in for Niagara's com.tridium.ndriver.BNNetwork: the base of an ndriver network. */
package com.tridium.ndriver;

import javax.baja.driver.BDeviceNetwork;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BNNetwork extends BDeviceNetwork
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BNNetwork.class);
}
