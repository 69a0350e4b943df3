/* Stand-in for Niagara's com.tridium.ndriver.BNDevice: the base of an ndriver device. */
package com.tridium.ndriver;

import javax.baja.driver.BDevice;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BNDevice extends BDevice
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BNDevice.class);
}
