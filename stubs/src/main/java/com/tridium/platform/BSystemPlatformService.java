/* Stand-in for Niagara's com.tridium.platform.BSystemPlatformService (PlatformServices/SystemService):
   the host's model and product, here the system properties niagara.model and niagara.product that the
   start sets. */
package com.tridium.platform;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BSystemPlatformService extends BPlatformService
{
  public String getModel() { return System.getProperty("niagara.model", ""); }

  public String getProduct() { return System.getProperty("niagara.product", ""); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSystemPlatformService.class);
}
