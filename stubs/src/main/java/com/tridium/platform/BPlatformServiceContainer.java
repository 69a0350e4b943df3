/* Stand-in for Niagara's com.tridium.platform.BPlatformServiceContainer: Services/PlatformServices,
   holding SystemService and the other platform services. */
package com.tridium.platform;

import javax.baja.sys.BComponent;
import javax.baja.sys.BIService;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BPlatformServiceContainer extends BComponent implements BIService
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BPlatformServiceContainer.class);
}
