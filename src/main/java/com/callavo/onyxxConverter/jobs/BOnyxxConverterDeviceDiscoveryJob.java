package com.callavo.onyxxConverter.jobs;

import com.callavo.onyxxDriver.learn.BOnyxxDriverDeviceDiscoveryPreferences;
import com.callavo.onyxxDriver.network.BOnyxxNetwork;
import com.tridium.ndriver.discover.BNDiscoveryJob;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Finds the I/O devices under the Onyxx network's path, as the network's own
 * device discovery does; each one found is a child of the job.
 */
@NiagaraType
public class BOnyxxConverterDeviceDiscoveryJob extends BNDiscoveryJob
{
    public BOnyxxConverterDeviceDiscoveryJob() { this(null); }

    public BOnyxxConverterDeviceDiscoveryJob(BOnyxxNetwork network)
    {
        super(network);
        setDiscoveryPreferences(new BOnyxxDriverDeviceDiscoveryPreferences());
    }

    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BOnyxxConverterDeviceDiscoveryJob.class);
}
