/* Stand-in for Niagara's com.tridium.ndriver.discover.BNDiscoveryPreferences: the settings of a
   discovery; getJob() is the BNDiscoveryJob running with them. */
package com.tridium.ndriver.discover;

import javax.baja.job.BJob;
import javax.baja.sys.BStruct;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BNDiscoveryPreferences extends BStruct
{
  public BNDiscoveryPreferences() {}

  public BJob getJob() { return job; }

  volatile BJob job;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BNDiscoveryPreferences.class);
}
