/*
 * Imports one Onyxx I/O device as a simple job. It checks that the named folder exists under the
 * network path, chooses the device class by whether a file exists, sets the device path and adds
 * the device to the network.
 */
package com.callavo.onyxxConverter.jobs;

import com.callavo.onyxxConverter.util.BOnyxxConverterParameters;
import com.callavo.onyxxDriver.devices.BOnyxxDevice;
import com.callavo.onyxxDriver.devices.BOnyxxXm14Device;
import com.callavo.onyxxDriver.devices.BOnyxxXm34Device;
import com.callavo.onyxxDriver.network.BOnyxxNetwork;

import java.io.File;

import javax.baja.job.BSimpleJob;
import javax.baja.naming.SlotPath;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Adds the I/O device that the parameters name to the Onyxx network: an XM34,
 * or an XM14 when its folder has no ui/u.15 (the network's own test), with the
 * device path of its folder.
 */
@NiagaraType
public class BOnyxxConverterImportJob extends BSimpleJob
{
    /**
     * This constructor leaves the network null, but run needs a network to read its path from.
     */
    public BOnyxxConverterImportJob() { this(null, BOnyxxConverterParameters.DEFAULT); }

    public BOnyxxConverterImportJob(BOnyxxNetwork network, BOnyxxConverterParameters params)
    {
        this.network = network;
        this.params = params;
    }

    public void run(Context cx) throws Exception
    {
        String name = params.getDeviceName();
        File folder = new File(network.getNetworkPath(), name);
        // The name must start with onyxx_ and name a directory under the network path, for example
        // onyxx_ab12cd. Otherwise the job fails with an exception.
        if( !name.startsWith("onyxx_") || !folder.isDirectory() )
            throw new Exception("No I/O device " + name + " under " + network.getNetworkPath());

        // An XM34 is chosen when the value file of ui/u.15 exists in the folder, and an XM14
        // otherwise.
        BOnyxxDevice device = new File(folder, "ui/u.15/value").exists() ? new BOnyxxXm34Device() : new BOnyxxXm14Device();
        // The trailing slash makes the path a folder relative to the network path, so onyxx_ab12cd
        // becomes onyxx_ab12cd/.
        device.setDevicePath(name + "/");
        // The folder name is escaped so it is valid as a slot name under the network.
        network.add(SlotPath.escape(name), device);
        log().success("Imported " + name + " as " + device.getType());
    }

    private final BOnyxxNetwork network;
    private final BOnyxxConverterParameters params;

    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BOnyxxConverterImportJob.class);
}
