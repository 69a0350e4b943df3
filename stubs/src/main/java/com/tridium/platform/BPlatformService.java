/* Stand-in for Niagara's com.tridium.platform.BPlatformService: a service under the station's
   Services/PlatformServices that reports on and manages the host platform. */
package com.tridium.platform;

import javax.baja.sys.BComponent;
import javax.baja.sys.BIService;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BPlatformService extends BComponent implements BIService
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BPlatformService.class);
}
