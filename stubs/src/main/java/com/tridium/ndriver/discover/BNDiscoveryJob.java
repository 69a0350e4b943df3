/* Stand-in for Niagara's com.tridium.ndriver.discover.BNDiscoveryJob: asks its host for the discovery
   objects under the preferences and keeps each as a child of the job, where the device manager reads them. */
package com.tridium.ndriver.discover;

import javax.baja.job.BSimpleJob;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BNDiscoveryJob extends BSimpleJob
{
  public BNDiscoveryJob() { this(null); }

  public BNDiscoveryJob(BINDiscoveryHost host) { this.host = host; }

  public void setDiscoveryPreferences(BNDiscoveryPreferences p) { prefs = p; }

  public BINDiscoveryHost getHost() { return host; }

  public void run(Context cx) throws Exception
  {
    BNDiscoveryPreferences p = prefs != null ? prefs : new BNDiscoveryPreferences();
    p.job = this;
    BINDiscoveryObject[] found = host.getDiscoveryObjects(p);
    if (isCanceled()) return;
    if (found == null) throw new Exception("nothing to discover on " + ((BValue)host).getType());
    for (BINDiscoveryObject o : found) add(null, (BValue)o);
    log().success(found.length + " found");
  }

  private final BINDiscoveryHost host;
  private volatile BNDiscoveryPreferences prefs;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BNDiscoveryJob.class);
}
