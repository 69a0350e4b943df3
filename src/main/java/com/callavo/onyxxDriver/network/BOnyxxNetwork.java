/*
 * Manages a network of CAN-connected devices whose state the driver reads and writes as files
 * under the configured network path. On start it loads a native library, sends global fail-safe
 * and oversampling messages, reads the system version file, makes sure a device for the host
 * exists and installs the driver's ping monitor. At steady state it converts devices to their
 * model-specific types, compares the system and device versions with the versions this driver
 * ships, and submits update jobs or logs notices. Discovery scans the network path for per-device
 * directories, and pings combine each device's ping file. Outgoing commands go either through the
 * platform service or through runCommand, which uses the native method or a platform-service
 * fallback.
 */
package com.callavo.onyxxDriver.network;

import com.callavo.onyxxConverter.jobs.BOnyxxConverterDeviceDiscoveryJob;
import com.callavo.onyxxConverter.jobs.BOnyxxConverterImportJob;
import com.callavo.onyxxConverter.util.BOnyxxConverterParameters;
import com.callavo.onyxxDriver.devices.BOnyxx414Device;
import com.callavo.onyxxDriver.devices.BOnyxx434Device;
import com.callavo.onyxxDriver.devices.BOnyxx514Device;
import com.callavo.onyxxDriver.devices.BOnyxx534Device;
import com.callavo.onyxxDriver.devices.BOnyxx634Device;
import com.callavo.onyxxDriver.devices.BOnyxxDevice;
import com.callavo.onyxxDriver.devices.BOnyxxDeviceFolder;
import com.callavo.onyxxDriver.devices.BOnyxxXm14Device;
import com.callavo.onyxxDriver.devices.BOnyxxXm34Device;
import com.callavo.onyxxDriver.fileIO.BOnyxxCollisionArbitrationFeatures;
import com.callavo.onyxxDriver.fileIO.OnyxxFileAccess;
import com.callavo.onyxxDriver.jobs.BOnyxxChipFirmwareUpdateJob;
import com.callavo.onyxxDriver.jobs.BOnyxxFileSystemUpdateJob;
import com.callavo.onyxxDriver.jobs.BOnyxxSwapFileJob;
import com.callavo.onyxxDriver.learn.BOnyxxDriverDeviceDiscoveryLeaf;
import com.callavo.onyxxDriver.learn.BOnyxxDriverDeviceDiscoveryPreferences;
import com.callavo.onyxxDriver.update.UpdateParams;
import com.callavo.platOnyxx.BOnyxxPlatformService;
import com.tridium.ndriver.BNNetwork;
import com.tridium.ndriver.discover.BINDiscoveryHost;
import com.tridium.ndriver.discover.BINDiscoveryObject;
import com.tridium.ndriver.discover.BNDiscoveryJob;
import com.tridium.ndriver.discover.BNDiscoveryPreferences;
import com.tridium.ndriver.poll.BNPollScheduler;
import com.tridium.platform.BPlatformService;
import com.tridium.platform.BPlatformServiceContainer;
import com.tridium.platform.BSystemPlatformService;
import com.tridium.sys.transfer.CompToComp;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.baja.agent.AgentList;
import javax.baja.driver.BDevice;
import javax.baja.driver.ping.BPingMonitor;
import javax.baja.file.BIFile;
import javax.baja.job.BJobService;
import javax.baja.log.Log;
import javax.baja.naming.BOrd;
import javax.baja.naming.SlotPath;
import javax.baja.nre.annotations.Facet;
import javax.baja.nre.annotations.NiagaraAction;
import javax.baja.nre.annotations.NiagaraActions;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.space.Mark;
import javax.baja.status.BStatus;
import javax.baja.sys.Action;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BInteger;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.ServiceNotFoundException;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.Lexicon;

/**
 * The property and action annotations below declare the slots of this network; the static Property
 * and Action fields and accessors that follow must match them. Each action is handled by the
 * do-prefixed method of the same name.
 */
@NiagaraType
@NiagaraProperties(
    {
        // started replaces any monitor of another type with a BOnyxxPingMonitor, so this default
        // is also what existing stations end up with.
        @NiagaraProperty(
            name = "monitor",
            type = "BPingMonitor",
            defaultValue = "new BOnyxxPingMonitor()"
        ),
        @NiagaraProperty(
            name = "failSafe",
            type = "boolean",
            defaultValue = "true",
            facets = @Facet(value = "BFacets.makeBoolean(\"enabled\", \"disabled\")"),
            flags = Flags.HIDDEN
        ),
        @NiagaraProperty(
            name = "AutoUpdateOnyxxSystem",
            type = "boolean",
            defaultValue = "false",
            facets = @Facet(value = "BFacets.makeBoolean(\"enabled\", \"disabled\")")
        ),
        @NiagaraProperty(
            name = "AutoUpdateOnyxxFirmware",
            type = "boolean",
            defaultValue = "false",
            facets = @Facet(value = "BFacets.makeBoolean(\"enabled\", \"disabled\")")
        ),
        @NiagaraProperty(
            name = "pollScheduler",
            type = "BNPollScheduler",
            defaultValue = "new BOnyxxPollScheduler()"
        ),
        @NiagaraProperty(
            name = "altPollScheduler",
            type = "BNPollScheduler",
            defaultValue = "new BOnyxxAltPollScheduler()"
        ),
        @NiagaraProperty(
            name = "collisionArbitrationFeatures",
            type = "BOnyxxCollisionArbitrationFeatures",
            defaultValue = "new BOnyxxCollisionArbitrationFeatures()"
        ),
        @NiagaraProperty(
            name = "discoveryPreferences",
            type = "BNDiscoveryPreferences",
            defaultValue = "new BOnyxxDriverDeviceDiscoveryPreferences()",
            flags = Flags.HIDDEN
        ),
        @NiagaraProperty(
            name = "networkPath",
            type = "String",
            defaultValue = "/home/niagara/shared/mp/"
        ),
        @NiagaraProperty(
            name = "oversampleTuning",
            type = "int",
            defaultValue = "255",
            facets = @Facet(value = "BFacets.make(\"min\", BInteger.make(5), \"max\",  BInteger.make(255))")
        ),
        @NiagaraProperty(
            name = "onyxxSystemVersion",
            type = "String",
            defaultValue = "0.0.0",
            flags = Flags.READONLY
        ),
        @NiagaraProperty(
            name = "processorType",
            type = "String",
            defaultValue = "",
            flags = Flags.READONLY | Flags.TRANSIENT
        ),
        @NiagaraProperty(
            name = "swapFileEnabled",
            type = "BBoolean",
            defaultValue = "BBoolean.make(false)",
            flags = Flags.TRANSIENT | Flags.HIDDEN
        )
    }
)
@NiagaraActions(
    {
        // Every action here is hidden from the default action menu; runOnyxxUpdates and syncDevId
        // carry the ASYNC flag, so the framework runs them off the invoking thread.
        @NiagaraAction(
            name = "submitDiscoveryJob",
            parameterType = "BNDiscoveryPreferences",
            defaultValue = "new BOnyxxDriverDeviceDiscoveryPreferences()",
            returnType = "BOrd",
            flags = Flags.HIDDEN
        ),
        @NiagaraAction(
            name = "submitIoDeviceDiscoveryJob",
            returnType = "BOrd",
            flags = Flags.HIDDEN
        ),
        @NiagaraAction(
            name = "submitIoDeviceImportJob",
            parameterType = "BOnyxxConverterParameters",
            defaultValue = "new BOnyxxConverterParameters()",
            returnType = "BOrd",
            flags = Flags.HIDDEN
        ),
        @NiagaraAction(
            name = "resetNetwork",
            flags = Flags.HIDDEN
        ),
        @NiagaraAction(
            name = "runOnyxxUpdates",
            flags = Flags.HIDDEN | Flags.ASYNC
        ),
        @NiagaraAction(
            name = "syncDevId",
            flags = Flags.HIDDEN | Flags.ASYNC
        )
    }
)

public final class BOnyxxNetwork
    extends BNNetwork
    implements BINDiscoveryHost
{


    ////////////////////////////////////////////////////////////////
// Property "monitor"
//////////////////////////////////////////////////////////////// 
/*
 This monitor will be used to ping the network.
 */
    public static final Property monitor = newProperty( 0, new BOnyxxPingMonitor(), null);

    /**
     * Get the {@code monitor} property.
     * This monitor will be used to ping the network.
     * @see com.callavo.onyxxDriver.network.BOnyxxNetwork#monitor
     */
    public BPingMonitor getMonitor() { return (BPingMonitor)get(monitor);}

    /**
     * Set the {@code monitor} property.
     * This monitor will be used to ping the network.
     * @see com.callavo.onyxxDriver.network.BOnyxxNetwork#monitor
     */
    public void setMonitor(BPingMonitor v) { set(monitor,v,null); }

    ////////////////////////////////////////////////////////////////
// Property "failSafe"
//////////////////////////////////////////////////////////////// 
/*
 Enables or disables the fail-safe mode of the devices.
 */
    public static final Property failSafe = newProperty( Flags.HIDDEN, true, BFacets.makeBoolean( "enabled", "disabled"));

    /**
     * Get the {@code failSafe} property.
     * Enables or disables the fail-safe mode of the devices.
     * @see com.callavo.onyxxDriver.network.BOnyxxNetwork#failSafe
     */
    public boolean getFailSafe() { return getBoolean(failSafe); }

    /**
     * Set the {@code failSafe} property.
     * Enables or disables the fail-safe mode of the devices.
     * @see com.callavo.onyxxDriver.network.BOnyxxNetwork#failSafe
     */
    public void setFailSafe(boolean v) { setBoolean(failSafe,v,null); }

    ////////////////////////////////////////////////////////////////
// Property "AutoUpdateOnyxxSystem"
//////////////////////////////////////////////////////////////// 
/*
 Enable auto-update of the Onyxx System version.
 */
    public static final Property AutoUpdateOnyxxSystem = newProperty( 0, false, BFacets.makeBoolean( "enabled", "disabled"));

    /**
     * Get the {@code AutoUpdateOnyxxSystem} property.
     * Enable auto-update of the Onyxx System version.
     * @see com.callavo.onyxxDriver.network.BOnyxxNetwork#AutoUpdateOnyxxSystem
     */
    public boolean getAutoUpdateOnyxxSystem() { return getBoolean(AutoUpdateOnyxxSystem); }

    /**
     * Set the {@code AutoUpdateOnyxxSystem} property.
     * Enable auto-update of the Onyxx System version.
     * @see com.callavo.onyxxDriver.network.BOnyxxNetwork#AutoUpdateOnyxxSystem
     */
    public void setAutoUpdateOnyxxSystem(boolean v) { setBoolean(AutoUpdateOnyxxSystem,v,null); }

    ////////////////////////////////////////////////////////////////
// Property "AutoUpdateOnyxxFirmware"
//////////////////////////////////////////////////////////////// 
/*
 Enable auto-update of the Onyxx device firmware.
 */
    public static final Property AutoUpdateOnyxxFirmware = newProperty( 0, false, BFacets.makeBoolean( "enabled", "disabled"));

    /**
     * Get the {@code AutoUpdateOnyxxFirmware} property.
     * Enable auto-update of the Onyxx device firmware.
     * @see com.callavo.onyxxDriver.network.BOnyxxNetwork#AutoUpdateOnyxxFirmware
     */
    public boolean getAutoUpdateOnyxxFirmware() { return getBoolean(AutoUpdateOnyxxFirmware); }

    /**
     * Set the {@code AutoUpdateOnyxxFirmware} property.
     * Enable auto-update of the Onyxx device firmware.
     * @see com.callavo.onyxxDriver.network.BOnyxxNetwork#AutoUpdateOnyxxFirmware
     */
    public void setAutoUpdateOnyxxFirmware(boolean v) { setBoolean(AutoUpdateOnyxxFirmware,v,null); }

    ////////////////////////////////////////////////////////////////
// Property "pollScheduler"
//////////////////////////////////////////////////////////////// 
/*
 Will poll devices periodically
 */
    public static final Property pollScheduler = newProperty( 0, new BOnyxxPollScheduler(), null);

    /**
     * Get the {@code pollScheduler} property.
     * Will poll devices periodically
     * @see com.callavo.onyxxDriver.network.BOnyxxNetwork#pollScheduler
     */
    public BNPollScheduler getPollScheduler() { return (BNPollScheduler)get(pollScheduler);}

    /**
     * Set the {@code pollScheduler} property.
     * Will poll devices periodically
     * @see com.callavo.onyxxDriver.network.BOnyxxNetwork#pollScheduler
     */
    public void setPollScheduler(BNPollScheduler v) { set(pollScheduler,v,null); }

    ////////////////////////////////////////////////////////////////
// Property "altPollScheduler"
//////////////////////////////////////////////////////////////// 
/*
 Alternate PollScheduler.
 */
    public static final Property altPollScheduler = newProperty( 0, new BOnyxxAltPollScheduler(), null);

    /**
     * Get the {@code altPollScheduler} property.
     * Alternate PollScheduler.
     * @see com.callavo.onyxxDriver.network.BOnyxxNetwork#altPollScheduler
     */
    public BNPollScheduler getAltPollScheduler() { return (BNPollScheduler)get(altPollScheduler);}

    /**
     * Set the {@code altPollScheduler} property.
     * Alternate PollScheduler.
     * @see com.callavo.onyxxDriver.network.BOnyxxNetwork#altPollScheduler
     */
    public void setAltPollScheduler(BNPollScheduler v) { set(altPollScheduler,v,null); }

    ////////////////////////////////////////////////////////////////
// Property "collisionArbitrationFeatures"
//////////////////////////////////////////////////////////////// 
/*
 Collison Arbitration Settings
 */
    public static final Property collisionArbitrationFeatures = newProperty( 0, new BOnyxxCollisionArbitrationFeatures(), null);

    /**
     * Get the {@code collisionArbitrationFeatures} property.
     * Collison Arbitration Settings
     * @see com.callavo.onyxxDriver.network.BOnyxxNetwork#collisionArbitrationFeatures
     */
    public BOnyxxCollisionArbitrationFeatures getCollisionArbitrationFeatures() { return (BOnyxxCollisionArbitrationFeatures)get(collisionArbitrationFeatures);}

    /**
     * Set the {@code collisionArbitrationFeatures} property.
     * Collison Arbitration Settings
     * @see com.callavo.onyxxDriver.network.BOnyxxNetwork#collisionArbitrationFeatures
     */
    public void setCollisionArbitrationFeatures(BOnyxxCollisionArbitrationFeatures v) { set(collisionArbitrationFeatures,v,null); }

    ////////////////////////////////////////////////////////////////
// Property "discoveryPreferences"
//////////////////////////////////////////////////////////////// 
/*
 Where the Discovery Preferences are stored
 */
    public static final Property discoveryPreferences = newProperty( Flags.HIDDEN, new BOnyxxDriverDeviceDiscoveryPreferences(), null);

    /**
     * Get the {@code discoveryPreferences} property.
     * Where the Discovery Preferences are stored
     * @see com.callavo.onyxxDriver.network.BOnyxxNetwork#discoveryPreferences
     */
    public BNDiscoveryPreferences getDiscoveryPreferences() { return (BNDiscoveryPreferences)get(discoveryPreferences);}

    /**
     * Set the {@code discoveryPreferences} property.
     * Where the Discovery Preferences are stored
     * @see com.callavo.onyxxDriver.network.BOnyxxNetwork#discoveryPreferences
     */
    public void setDiscoveryPreferences(BNDiscoveryPreferences v) { set(discoveryPreferences,v,null); }

    ////////////////////////////////////////////////////////////////
// Property "networkPath"
//////////////////////////////////////////////////////////////// 
/*
 The directory path that device files can be found.
 */
    public static final Property networkPath = newProperty( 0, "/home/niagara/shared/mp/", null);

    /**
     * Get the {@code networkPath} property.
     * The directory path that device files can be found.
     * @see com.callavo.onyxxDriver.network.BOnyxxNetwork#networkPath
     */
    public String getNetworkPath() { return getString(networkPath); }

    /**
     * Set the {@code networkPath} property.
     * The directory path that device files can be found.
     * @see com.callavo.onyxxDriver.network.BOnyxxNetwork#networkPath
     */
    public void setNetworkPath(String v) { setString(networkPath,v,null); }

    ////////////////////////////////////////////////////////////////
// Property "oversampleTuning"
//////////////////////////////////////////////////////////////// 
/*
 Adjust the oversampling rate for the onboard device 
 inputs.
 */
    public static final Property oversampleTuning = newProperty( 0, 255, BFacets.make( "min", BInteger.make(5), "max",  BInteger.make(255)));

    /**
     * Get the {@code oversampleTuning} property.
     * Adjust the oversampling rate for the onboard device 
     * inputs.
     * @see com.callavo.onyxxDriver.network.BOnyxxNetwork#oversampleTuning
     */
    public int getOversampleTuning() { return getInt(oversampleTuning); }

    /**
     * Set the {@code oversampleTuning} property.
     * Adjust the oversampling rate for the onboard device 
     * inputs.
     * @see com.callavo.onyxxDriver.network.BOnyxxNetwork#oversampleTuning
     */
    public void setOversampleTuning(int v) { setInt(oversampleTuning,v,null); }

    ////////////////////////////////////////////////////////////////
// Property "onyxxSystemVersion"
//////////////////////////////////////////////////////////////// 
/*
 Detected version on the file system of the Onyxx device.
 */
    public static final Property onyxxSystemVersion = newProperty( Flags.READONLY, "0.0.0", null);

    /**
     * Get the {@code onyxxSystemVersion} property.
     * Detected version on the file system of the Onyxx device.
     * @see com.callavo.onyxxDriver.network.BOnyxxNetwork#onyxxSystemVersion
     */
    public String getOnyxxSystemVersion() { return getString(onyxxSystemVersion); }

    /**
     * Set the {@code onyxxSystemVersion} property.
     * Detected version on the file system of the Onyxx device.
     * @see com.callavo.onyxxDriver.network.BOnyxxNetwork#onyxxSystemVersion
     */
    public void setOnyxxSystemVersion(String v) { setString(onyxxSystemVersion,v,null); }

    ////////////////////////////////////////////////////////////////
// Property "processorType"
//////////////////////////////////////////////////////////////// 
/*
 Detected processor type of the Onyxx device.
 */
    public static final Property processorType = newProperty( Flags.READONLY | Flags.TRANSIENT, "", null);

    /**
     * Get the {@code processorType} property.
     * Detected processor type of the Onyxx device.
     * @see com.callavo.onyxxDriver.network.BOnyxxNetwork#processorType
     */
    public String getProcessorType() { return getString(processorType); }

    /**
     * Set the {@code processorType} property.
     * Detected processor type of the Onyxx device.
     * @see com.callavo.onyxxDriver.network.BOnyxxNetwork#processorType
     */
    public void setProcessorType(String v) { setString(processorType,v,null); }

    ////////////////////////////////////////////////////////////////
// Property "swapFileEnabled"
//////////////////////////////////////////////////////////////// 
/*
 Flag to check if the swapfile is enabled.
 */
    public static final Property swapFileEnabled = newProperty( Flags.TRANSIENT | Flags.HIDDEN, BBoolean.make(false).getBoolean(), null);

    /**
     * Get the {@code swapFileEnabled} property.
     * Flag to check if the swapfile is enabled.
     * @see com.callavo.onyxxDriver.network.BOnyxxNetwork#swapFileEnabled
     */
    public boolean getSwapFileEnabled() { return getBoolean(swapFileEnabled); }

    /**
     * Set the {@code swapFileEnabled} property.
     * Flag to check if the swapfile is enabled.
     * @see com.callavo.onyxxDriver.network.BOnyxxNetwork#swapFileEnabled
     */
    public void setSwapFileEnabled(boolean v) { setBoolean(swapFileEnabled,v,null); }

    ////////////////////////////////////////////////////////////////
// Action "submitDiscoveryJob"
//////////////////////////////////////////////////////////////// 
    public static final Action submitDiscoveryJob = newAction( Flags.HIDDEN, new BOnyxxDriverDeviceDiscoveryPreferences(), null);

    /**
     * Invoke the "submitDiscoveryJob" action.
     * @see com.callavo.onyxxDriver.network.BOnyxxNetwork#submitDiscoveryJob
     */
    public BOrd submitDiscoveryJob(BNDiscoveryPreferences parameter) { return (BOrd)invoke(submitDiscoveryJob,parameter,null); }

    ////////////////////////////////////////////////////////////////
// Action "submitIoDeviceDiscoveryJob"
//////////////////////////////////////////////////////////////// 
    public static final Action submitIoDeviceDiscoveryJob = newAction( Flags.HIDDEN,  null);

    /**
     * Invoke the "submitIoDeviceDiscoveryJob" action.
     * @see com.callavo.onyxxDriver.network.BOnyxxNetwork#submitIoDeviceDiscoveryJob
     */
    public BOrd submitIoDeviceDiscoveryJob() { return (BOrd)invoke(submitIoDeviceDiscoveryJob,null,null); }

    ////////////////////////////////////////////////////////////////
// Action "submitIoDeviceImportJob"
//////////////////////////////////////////////////////////////// 
    public static final Action submitIoDeviceImportJob = newAction( Flags.HIDDEN, new BOnyxxConverterParameters(), null);

    /**
     * Invoke the "submitIoDeviceImportJob" action.
     * @see com.callavo.onyxxDriver.network.BOnyxxNetwork#submitIoDeviceImportJob
     */
    public BOrd submitIoDeviceImportJob(BOnyxxConverterParameters parameter) { return (BOrd)invoke(submitIoDeviceImportJob,parameter,null); }

    ////////////////////////////////////////////////////////////////
// Action "resetNetwork"
//////////////////////////////////////////////////////////////// 
    public static final Action resetNetwork = newAction( Flags.HIDDEN,  null);

    /**
     * Invoke the "resetNetwork" action.
     * @see com.callavo.onyxxDriver.network.BOnyxxNetwork#resetNetwork
     */
    public void resetNetwork() { invoke(resetNetwork,null,null); }

    ////////////////////////////////////////////////////////////////
// Action "runOnyxxUpdates"
//////////////////////////////////////////////////////////////// 
    public static final Action runOnyxxUpdates = newAction( Flags.HIDDEN | Flags.ASYNC,  null);

    /**
     * Invoke the "runOnyxxUpdates" action.
     * @see com.callavo.onyxxDriver.network.BOnyxxNetwork#runOnyxxUpdates
     */
    public void runOnyxxUpdates() { invoke(runOnyxxUpdates,null,null); }

    ////////////////////////////////////////////////////////////////
// Action "syncDevId"
//////////////////////////////////////////////////////////////// 
    public static final Action syncDevId = newAction( Flags.HIDDEN | Flags.ASYNC,  null);

    /**
     * Invoke the "syncDevId" action.
     * @see com.callavo.onyxxDriver.network.BOnyxxNetwork#syncDevId
     */
    public void syncDevId() { invoke(syncDevId,null,null); }

//region Type

    @Override
    public Type getType() { return TYPE; }
    // Type registration for this class; getType returns it so the framework resolves slots against
    // the annotated definition.
    public static final Type TYPE = Sys.loadType(BOnyxxNetwork.class);

//endregion Type

    @Override
    public void started() throws Exception
    {
        // Lets the framework network start its own children before the driver-specific setup
        // below.
        super.started();
        // Loads the native library inside a privileged block so the caller's security context does
        // not block the load.
        AccessController.doPrivileged(
            new PrivilegedAction<Void>()
            {
                @Override
                public Void run()
                {
                    try
                    {
                        // System.loadLibrary maps the name to the platform file name, for example
                        // libonyxxdriver.so on Linux.
                        System.loadLibrary("onyxxdriver");
                    }
                    catch( Throwable e1 )
                    {
                        // Any Throwable, including UnsatisfiedLinkError, is caught so startup
                        // continues; runCommand later falls back to the platform service when the
                        // native method cannot be linked.
                        System.out.println("Unable to load npsdkjni native library");
                        e1.printStackTrace();
                    }
                    // PrivilegedAction<Void> requires a return value, and null is the only Void
                    // value.
                    return null;
                }
            });
        
        // Sends the fail-safe-on message at every start; afterwards changed sends the on or off
        // message whenever the failSafe property changes.
        failSafeDevicesToOn();
        // Pushes the stored oversampleTuning value to all devices, since that value is not
        // otherwise sent until the property changes.
        sendOversamplingMessage();
        // Fills onyxxSystemVersion from the version file now, so atSteadyState compares against
        // the current file rather than the persisted value.
        populateOnyxxSystemVersion();
        // Must run after the native library load because it derives the device path from the host
        // id and may add a device child.
        addLocalDeviceToDB();
        // Swaps in the driver's ping monitor before pings begin.
        getCorrectPingMonitor();
        try
        {
            // The value just read matches the OS, so the swapFileEnabled branch of changed finds
            // no difference and submits no swap-file job.
            setSwapFileEnabled(swapFileIsEnabledInOS()); // synchronize boolean property
        } catch( Exception e ){
            // On failure the transient property keeps its default of false and startup goes on.
            String errorString = "Could not set swap-file status";
            LOG.error(errorString + ": " + e.getMessage());
            e.printStackTrace();
        }
    } //end method
    
    // The first agent in the list is the view the workbench opens by default; when the converter
    // device manager comes first it is swapped with the second, which needs a second agent to
    // exist.
    @Override
    public AgentList getAgents(Context cx)
    {
        AgentList agentList = super.getAgents(cx);

        // if the converter device manager is listed first, swap it with the second agent
        if (agentList.get(0).getAgentType().getTypeName().equals("OnyxxConverterDeviceManager"))
        {
            agentList.swap(0, 1);
        }
        
        return agentList;
    }//end method


    // Runs after the station reaches steady state: it corrects device types, checks the file
    // system version and then each device's firmware, and finally copies the platform processor
    // type.
    @Override
    public void atSteadyState() throws Exception
    {
        // Framework steady-state handling runs first, so the devices are started before they are
        // converted or checked.
        super.atSteadyState();
        
        // check, and dynamically set the correct device types.
        correctDeviceTypes();
           
        // The model string from the system platform service; the checks below match model numbers
        // as substrings of it.
        String productStr = getProductStr();
        
        // checkVersion returns -1 when the system version is older; for example "2.1.2" against
        // "2.1.3" gives -1 at the third part, so a device whose model contains "514" would trigger
        // the update branch.
        if ((checkVersion(getOnyxxSystemVersion(), DRIVER_FS_VERSION_414) == -1 &&  productStr.contains(ONYXX_414_STRING)) ||
             (checkVersion(getOnyxxSystemVersion(), DRIVER_FS_VERSION_514) == -1 &&  productStr.contains(ONYXX_514_STRING)) ||
             (checkVersion(getOnyxxSystemVersion(), DRIVER_FS_VERSION_434) == -1 &&  productStr.contains(ONYXX_434_STRING))||
             (checkVersion(getOnyxxSystemVersion(), DRIVER_FS_VERSION_534) == -1 &&  productStr.contains(ONYXX_534_STRING)))
        {
            // Only when auto update of the system is enabled is a job submitted; otherwise the
            // need is only logged for the operator to start it by hand.
            if(getAutoUpdateOnyxxSystem())
            {
                // The job is given this network and submitted with the session context of the
                // station.
                BJobService.getService().submit(new BOnyxxFileSystemUpdateJob(this), getSession().getSessionContext());
            }
            else
            {
                // Banner telling the operator to run the runOnyxxUpdates action, which performs
                // the same file system check and submits the job.
                LOG.message("");
                LOG.message("---------------------------------------------------------------------------------");
                LOG.message("--                   !! FILE SYSTEM UPDATE NEED DETECTED !!                    --");
                LOG.message("--     The File System or one of its attributes was found to need an update.   --");
                LOG.message("--                 Run Onyxx Updates to start the update process.              --");
                LOG.message("---------------------------------------------------------------------------------");
            }
        }
        
        
        // warn when the file system version is newer than the one this driver provides.
        if ( (checkVersion(getOnyxxSystemVersion(), DRIVER_FS_VERSION_414) == 1 && productStr.contains(ONYXX_414_STRING)) ||
             (checkVersion(getOnyxxSystemVersion(), DRIVER_FS_VERSION_514) == 1 && productStr.contains(ONYXX_514_STRING))||
             (checkVersion(getOnyxxSystemVersion(), DRIVER_FS_VERSION_434) == 1 && productStr.contains(ONYXX_434_STRING)) ||
             (checkVersion(getOnyxxSystemVersion(), DRIVER_FS_VERSION_534) == 1 && productStr.contains(ONYXX_534_STRING)))
        {
            // A newer system version than the driver's only produces this notice; no job is
            // submitted, so nothing is downgraded.
            LOG.message("");
            LOG.message("---------------------------------------------------------------------------------");
            LOG.message("--                    !! FILE SYSTEM VERSION NOTICE !!                         --");
            LOG.message("--       The File System's version is higher than the available version.       --");
            LOG.message("--      To avoid unintentional downgrading, Auto Update has been stopped.      --");
            LOG.message("---------------------------------------------------------------------------------");
        }


        // Snapshot of the device children; the type checks below are run against this array.
        BOnyxxDevice[] od = getOnyxxDevices();

        // build parameters array to pass to firmware update object
        ArrayList<UpdateParams> devParamList = new ArrayList<>();
        // true marks this pass as automatic; doRunOnyxxUpdates calls the same check methods with
        // false. Each check method may append UpdateParams entries to the shared list.
        boolean isAutoUpdate = true;
        
        // A device matching none of the listed subclasses, such as the base BOnyxxDevice type,
        // adds nothing to the list.
        for (int i = 0; i < od.length; i++)
        {
            if (od[i] instanceof BOnyxx414Device)
            {
                BOnyxx414Device device = (BOnyxx414Device) od[i];
                device.check414UpdateNeed(devParamList, isAutoUpdate);
            } 
            else if (od[i] instanceof BOnyxx514Device)
            {
                BOnyxx514Device device = (BOnyxx514Device) od[i];
                device.check514UpdateNeed(devParamList, isAutoUpdate);
            }
            else if ( od[i] instanceof BOnyxx434Device)
            {
                BOnyxx434Device device = (BOnyxx434Device) od[i];
                device.check434UpdateNeed(devParamList, isAutoUpdate);
            }
            else if ( od[i] instanceof BOnyxx534Device)
            {
                BOnyxx534Device device = (BOnyxx534Device) od[i];
                device.check534UpdateNeed(devParamList, isAutoUpdate);
            }
            else if ( od[i] instanceof BOnyxx634Device)
            {
                BOnyxx634Device device = (BOnyxx634Device) od[i];
                device.check634UpdateNeed(devParamList, isAutoUpdate);
            }
            else if (od[i] instanceof BOnyxxXm34Device)
            {
                BOnyxxXm34Device device = (BOnyxxXm34Device) od[i];
                device.checkXMUpdateNeed(devParamList, isAutoUpdate);
            }
            else if (od[i] instanceof BOnyxxXm14Device)
            {
                BOnyxxXm14Device device = (BOnyxxXm14Device) od[i];
                device.checkXM14UpdateNeed(devParamList, isAutoUpdate);
            }
        }

        // One firmware job is submitted for all devices that need an update, and only when at
        // least one entry was added.
        if ( ! devParamList.isEmpty() )
        {
            // Without auto firmware update the need is logged and the operator runs the
            // runOnyxxUpdates action instead.
            if( getAutoUpdateOnyxxFirmware() )
            {
                // push parameters to firmware update object
                BJobService.getService().submit(new BOnyxxChipFirmwareUpdateJob(this, devParamList), getSession().getSessionContext());
            }
            else
            {
                LOG.message("");
                LOG.message("---------------------------------------------------------------------------------");
                LOG.message("--                     !! FIRMWARE UPDATE NEED DETECTED !!                     --");
                LOG.message("--         One or more Onyxx devices was found to need a firmware update.      --");
                LOG.message("--                 Run Onyxx Updates to start the update process.              --");
                LOG.message("---------------------------------------------------------------------------------");
            }
        }

        // Sets the static flag back to true after startup checks; doResetNetwork sets it to false
        // at the start of each reset.
        networkResetIsEnabled = true;
        
// create new instance of service if service is null
        BOnyxxPlatformService tempService = null;
        
        // The platform service's processor type is copied into processorType whether the service
        // is found or a new instance is created.
        try
        {
            
// get Onyxx platform module service
            tempService = (BOnyxxPlatformService) Sys.getService(BOnyxxPlatformService.TYPE);
            // Covers a null result as well as the ServiceNotFoundException path below, so the
            // finally block always has an instance in these two cases.
            if (tempService == null) tempService = new BOnyxxPlatformService();
            // Calls the service's atSteadyState directly, for the registered instance as well,
            // before its processor type is read.
            tempService.atSteadyState();
        }
        catch(ServiceNotFoundException e)
        {
            // if not found, create new instance
            tempService = new BOnyxxPlatformService();
            // A locally created instance is not registered with the station; it is used here only
            // to read the processor type.
            tempService.atSteadyState();
        }
        finally
        {
            // set this property before returning.
            setProcessorType(tempService.getProcessorType());
        }
    }//end method


    // Property change hook: reacts to networkPath, enabled, failSafe, oversampleTuning and
    // swapFileEnabled, and each branch sends commands or submits jobs.
    public void changed(Property p, Context cx)
    {
        // Ignores changes while the component is stopped or while the station is decoding, so
        // loading a station sends no messages and starts no jobs.
        if( ! isRunning() || cx == Context.decoding) return;
        // The path is normalised and checked for existence as a directory.
        if( p == networkPath )
        {
            // Setting the path re-enters changed for networkPath; on that pass the path already
            // ends with "/", so there is no further recursion. For example "/a/b" becomes "/a/b/".
            if( ! getNetworkPath().endsWith("/")) setNetworkPath(getNetworkPath() + "/");
            // The directory check runs in both the nested and the outer call, always on the
            // normalised value.
            File f = new File(getNetworkPath());
            // The fault text names whether the path is absent or is a file rather than a
            // directory.
            if( ! (f.exists() && f.isDirectory()) ) configFail("Network path " + ( f.exists() ? "is not a directory" : "does not exist" ));
        }

        // Enabling starts collision arbitration before the two pollers; disabling stops the
        // pollers first, then arbitration, then broadcasts the all-off command.
        if( p == enabled )
        {
            if( ( getEnabled() ) )
            {
                getCollisionArbitrationFeatures().setEnabled(true);
                getPollScheduler().setPollEnabled(true);
                getAltPollScheduler().setPollEnabled(true);
            }
            else
            {
                getPollScheduler().setPollEnabled(false);
                getAltPollScheduler().setPollEnabled(false);
                getCollisionArbitrationFeatures().setEnabled(false);
                sendAllOff();
            }
        }

        if( p == failSafe )
        {
            // The two methods send the same fixed message to the global address, differing only in
            // the payload's last byte.
            if( getFailSafe() ) failSafeDevicesToOn();
            else failSafeDevicesToOff();
        }

        // Any change resends the full value; see sendOversamplingMessage for the payload format.
        if( p == oversampleTuning )
            sendOversamplingMessage();
        
        // The property holds the requested state; a job is submitted only when it differs from
        // what /proc/swaps reports.
        if ( p == swapFileEnabled )
        {
            // Defaults used only if reading the OS state throws before either value is assigned.
            boolean swapFileEnabledPropertyValue = false;
            boolean swapFileEnabledInOS = false;
            
            try
            {
                swapFileEnabledPropertyValue = getSwapFileEnabled();
                swapFileEnabledInOS = swapFileIsEnabledInOS();
                
                // For example a request of true while grep counts 0 swap files submits a job to
                // enable the swap file; equal values submit nothing.
                if ( swapFileEnabledPropertyValue != swapFileEnabledInOS )
                {
                    // true = Enable;  false = Disable;
                    BJobService.getService().submit(new BOnyxxSwapFileJob(this, swapFileEnabledPropertyValue),getSession().getSessionContext());  
                }
            } catch ( Exception e ){
                // Errors are logged and the property keeps the requested value even though the OS
                // was not changed.
                String errorString = "Could not change swap-file status";
                LOG.error(errorString + ": " + e.getMessage());
                e.printStackTrace();
            }
        }
    }//end method

    // The all-off command is sent before the framework stops the network, while the command paths
    // are still available.
    @Override
    public void stopped() throws Exception
    {
        sendAllOff();
        super.stopped();
    }//end method

    // Copies the device children into a BOnyxxDevice array; System.arraycopy checks each element
    // and throws ArrayStoreException if a child device is of another class.
    public BOnyxxDevice[] getOnyxxDevices()
    {
        BDevice[] devices = getDevices();
        BOnyxxDevice[] onyxxDevices = new BOnyxxDevice[devices.length];
        System.arraycopy(devices, 0, onyxxDevices, 0, devices.length);
        return onyxxDevices;
    }//end method

    // Compares the given path with the paths of all other devices, with both sides passed through
    // checkTrailSlash so they compare in the same form. On a match only the given device is
    // disabled and put into config fault, and true is returned.
    private final boolean isDupDevice(BOnyxxDevice device, String devicePath)
    {
        boolean isDuplicate = false;
        BOnyxxDevice[] devices = getOnyxxDevices();

        for (int i = 0; i < devices.length; i++)
        {
            devicePath = BOnyxxDevice.checkTrailSlash(devicePath);
            if (devices[i] != device)
                if (BOnyxxDevice.checkTrailSlash(devices[i].getDevicePath()).equals(devicePath))
                    isDuplicate = true;
        }

        if (isDuplicate)
        {
            device.setEnabled(false);
            device.configFail("duplicate device: Device Paths must be unique.");
            return true;
        }
        else
            return false;
    }//end method

    // Re-runs the duplicate path check for a changed device, clearing its config fault only when
    // no other device has the same path.
    public void deviceChanged(BOnyxxDevice device)
    {
        LOG.trace("device was changed for " + device.getName());
        String devicePath = device.getDevicePath();
        devicePath = BOnyxxDevice.checkTrailSlash(devicePath);
        if( ! isDupDevice(device,devicePath) )
        {
            device.configOk();
        }
    }//end method
    
    // Same duplicate check as deviceChanged, applied when a device is added.
    public void deviceAdded( BOnyxxDevice device )
    {
        LOG.trace("device " + device.getName() + " was added.");
        String devicePath = device.getDevicePath();

        devicePath = BOnyxxDevice.checkTrailSlash(devicePath);
        if( ! isDupDevice(device,devicePath) )
        {
            device.configOk();
        }
    } //end method


    // Compares dot-separated versions part by part as integers and returns -1, 0 or 1. Missing
    // trailing parts count as zero, so "2.1" equals "2.1.0", while "2.10.0" is above "2.9.9"
    // because 10 beats 9 numerically. A non-numeric part throws NumberFormatException.
    public static int checkVersion(String systemVer, String currentVer)
    {
        String[] systemVersion = systemVer.split("\\.");
        String[] currentVersion = currentVer.split("\\.");

        // Loops to the length of the longer version so the extra parts of either side are still
        // examined.
        for(int i = 0; i < systemVersion.length || i < currentVersion.length; i++)
        {
            if(i < systemVersion.length && i < currentVersion.length)
            {
                if(Integer.parseInt(systemVersion[i]) < Integer.parseInt(currentVersion[i]))
                    return -1;
                else if(Integer.parseInt(systemVersion[i]) > Integer.parseInt(currentVersion[i]))
                    return 1;
            } 
            else if(i < systemVersion.length) 
            {
                if(Integer.parseInt(systemVersion[i]) != 0)
                    return 1;
            } 
            else if(i < currentVersion.length)
            {
                // Likewise a non-zero extra part on the driver side makes the system older: "2.1"
                // against "2.1.1" returns -1.
                if(Integer.parseInt(currentVersion[i]) != 0)
                    return -1; 
            }
        }

        // All parts equal, with zeros standing in for missing parts.
        return 0;
    }//end method


    // Fixed name of this network.
    public String getNetworkName()
    {
        return "OnyxxDeviceNetwork";
    }//end method


    // Folder type the framework uses when a device folder is created under this network.
    public Type getDeviceFolderType()
    {
        return BOnyxxDeviceFolder.TYPE;
    }//end method


    // Base device type offered for this network; the model-specific subclasses replace it in
    // correctDeviceTypes.
    public Type getDeviceType()
    {
        return BOnyxxDevice.TYPE;
    }//end method


    // Builds discovery leaves from subdirectories of the network path. Returns null when the job
    // is canceled or the path is not a directory, otherwise an array that may be empty.
    public BINDiscoveryObject[] getDiscoveryObjects(BNDiscoveryPreferences prefs) throws Exception
    {
        int id;
        if (prefs.getJob().isCanceled())
            return null;
        ArrayList al = new ArrayList(); 
        File file = new File(getNetworkPath());
        
        if (file.exists() && file.isDirectory())
        {
            // Entries are file names only; the full path is rebuilt from the network path below.
            String[] dirNames = file.list();
            for (int i = 0; i < dirNames.length; i++)
            {
                // Only names starting with "onyxx_" and not ending in "0000" are considered.
                if (!dirNames[i].startsWith("onyxx_") || dirNames[i].endsWith("0000" )) 
                    continue;
                
                // The network path already ends with "/" after changed normalises it, so this can
                // produce a doubled slash, which Linux path handling accepts.
                String currPath = getNetworkPath() + '/' + dirNames[i];
                // Only a chip id of 9 excludes the entry; a missing or unreadable chip_id gives -1
                // and the entry continues to the ping test.
                id = readChipId( currPath );      // make sure it's an Onyxx Device.
                
                if( id == 9 ) continue;     // skip chip 9's for discovery.
                
                // A matching name that is a plain file is skipped.
                if (new File(currPath).isDirectory())
                {
                    // The entry is listed only for ping values from 0 through 60000; a missing
                    // file gives -1 and a parse error gives 60001, so both are excluded.
                    long pingTime = readPingFile(currPath);
                    if ((pingTime != -1) && (pingTime <= 60000))
                    {
                        BOnyxxDriverDeviceDiscoveryLeaf dev = new BOnyxxDriverDeviceDiscoveryLeaf();

                        // The host id is compared with the directory suffix so the local device
                        // can be labelled in the discovery list.
                        String hostID = parseHostID();
                        String dirID = parseDirectoryID(dirNames[i]);

                        // For example a directory "onyxx_1A2B3C" and a host id ending in "-1A2B3C"
                        // both give "1A2B3C", so the name gets the local suffix; the comparison is
                        // case sensitive.
                        if (hostID.equals(dirID))
                            dev.setDeviceName(dirNames[i] + " ( local device )");
                        else
                            dev.setDeviceName(dirNames[i]);
                        
                        al.add(dev);  
                    }
                }
            }
            
            // Converts the raw list to the array type the discovery framework expects.
            BINDiscoveryObject[] disObjs = new BINDiscoveryObject[al.size()];
            al.toArray(disObjs);
            return disObjs;
        }
        else
        {
            LOG.trace("The Net Path has not been set!!  Cannot discover devices.");
            return null;
        }
    }//end method
    
    // Takes the last seven characters of the host id and removes dashes, so "-1A2B3C" becomes
    // "1A2B3C". A host id shorter than seven characters makes substring throw
    // StringIndexOutOfBoundsException.
    public String parseHostID()
    {
        String hostID = getOnyxxHostID();
        hostID = hostID.substring(hostID.length() -7);

        char[] charArray = hostID.toCharArray();
        StringBuffer str = new StringBuffer();

        for (int i = 0; i < charArray.length; i++) 
        {
            if (charArray[i] != '-')
                str.append(charArray[i]);
        }

        hostID = str.toString();
        return hostID;
    }//end method

    // Host id as reported by the platform; parseHostID and getDevTypeFromHost cut pieces out of
    // it.
    public String getOnyxxHostID()
    {
        return Sys.getHostId();
    }//end method

    // First eight characters of the host id; shorter ids make substring throw.
    public String getDevTypeFromHost()
    {   
        String devType = getOnyxxHostID();
        devType = devType.substring(0,8);
        return devType;
    }//end method
    
    // Last six characters of a directory name, for example "onyxx_1A2B3C" gives "1A2B3C"; names
    // shorter than six characters throw.
    public String parseDirectoryID(String dirName)
    {
        dirName = dirName.substring(dirName.length() -6);
        return dirName;
    }//end method


    // Reads the ping_status file of a device directory and returns the number after the first
    // comma. Returns -1 when the file is missing, and 60001 when reading or parsing fails.
    private long readPingFile( String currPath)
    {
        // 60001 is one above the 60000 limit in getDiscoveryObjects, so a read or parse failure
        // excludes the directory from discovery.
        long value = 60001L;
        try
        {
            File pingFile = new File(currPath, "ping_status");
            if( ! pingFile.exists() )
            {
                LOG.trace("Ping File not found in discovery");
                return -1L;
            }
            String textValue = OnyxxFileAccess.FileIO(currPath, "ping_status", "", false);
            // With "x,250" this keeps "250"; with no comma, indexOf gives -1 and the whole text is
            // kept.
            textValue = textValue.substring( textValue.indexOf(",") + 1 );  //keep only the value after the comma.
            value = Long.parseLong(textValue);
        }
        catch (Exception e)
        {
            COMM_LOG.trace("Ping status read error", e);
        }
        return value;
    }//end method


    // Returns the chip_id file content parsed as an int, or -1 when the file is missing or the
    // content is not an integer.
    private int readChipId(String currPath)
    {
        int ret = -1;

        try
        {
            File idFile = new File(currPath, "chip_id");
            
            if( ! idFile.exists() )
            {
                COMM_LOG.trace("Chip ID File not found in discovery");
                return -1;
            }
            
            String textValue = OnyxxFileAccess.FileIO(currPath, "chip_id", "", false);
            ret = Integer.parseInt(textValue);

        }
        catch (Exception e)
        {
            COMM_LOG.trace("Chip ID read error", e);
        }

        return ret;
    }//end method


//*************************************************************************************************************************************
//                      SUBMIT ACTIONS
//*************************************************************************************************************************************

    public BOrd doSubmitDiscoveryJob( BNDiscoveryPreferences preferences )
    {
        // Stores a copy on the network so the saved preferences are not the same instance the job
        // uses; the cast throws ClassCastException for any other preferences subclass.
        setDiscoveryPreferences( (BOnyxxDriverDeviceDiscoveryPreferences)preferences.newCopy() );
        // The framework discovery job calls back into getDiscoveryObjects with the preferences set
        // below.
        BNDiscoveryJob j = new BNDiscoveryJob( this );
        j.setDiscoveryPreferences( preferences );

        // Submitted without a context; the returned ord lets the caller follow the job.
        return j.submit( null );
    }//end method


    // Ping handler called by the ping monitor. While a static update flag is set it reports ok
    // without reading devices; otherwise it maps getNetworkStatus to ok or fail, refreshes the
    // system version, and repeats the reboot notice.
    public void doPing()
    {
        // update_running is static, so a running update reports ok for every network instance in
        // the VM.
        if(update_running)
        {
            COMM_LOG.trace("Update Running... Ping OK");
            setStatus(BStatus.ok);
            pingOk();
        }
        else
        {
            // getNetworkStatus may trigger a network reset through the platform service before it
            // returns.
            int netStatus = getNetworkStatus();
            if( netStatus == 0 ){
                pingFail("NO ONYXX DEVICES!!  Minimum of 1 device needed.  Do discovery and add local device.");
                COMM_LOG.trace("Network Level Ping... No Onyxx devices in Database");
            }
            else if( netStatus == 2 ){
                pingFail("All devices are down!!");
                COMM_LOG.trace("Network Level Ping... Onyxx Network is down");
            }
            else {
                COMM_LOG.trace("Network Level Ping... Onyxx Network is up");
                setStatus(BStatus.ok);
                pingOk();
            }

            // The version file is reread on every ping outside updates, so a finished file system
            // update shows up without a restart.
            populateOnyxxSystemVersion(); 
            COMM_LOG.trace("Onyxx System Version Property has been updated");

            //in the update, if a reboot is needed, we will display a message every 10 ping cycles.
            pingCounter++;
            // The first ping after reboot_needed becomes true shows the notice, and the counter is
            // reset; the notice then repeats on every tenth ping, for example pings 1 through 9
            // stay silent and ping 10 shows it.
            if(BOnyxxFileSystemUpdateJob.reboot_needed == true)
            {
                if( initialRebootMsg == false || pingCounter == 10)
                {
                    
                    LOG.message("---------------------------------------------------------------------------------");
                    LOG.message("---                  !!!!!!!!!  REBOOT NEEDED  !!!!!!!!!!                     ---");
                    LOG.message("---  An Update Process requires a reboot of the Main device.  When safe to    ---");
                    LOG.message("---  do so, please reboot or powercycle the main Onyxx device.                ---");
                    LOG.message("---------------------------------------------------------------------------------");
                    pingCounter = 0;
                    initialRebootMsg = true;
                }
            }
        }
    } //end method

    // Returns 0 for no devices, 1 when any device's ping value is below its own getPingMax, and 2
    // otherwise. When all are down it requests one reset and checks every device again straight
    // away.
    public int getNetworkStatus()
    {
        final int NO_DEVICES = 0;
        final int NET_UP = 1;
        final int NET_DOWN = 2;

        int netStatus = NET_DOWN;   //default
        BOnyxxDevice[] devices = getOnyxxDevices();
        if(devices.length == 0)
        {
            netStatus = NO_DEVICES;
            return netStatus;  //No Onyxx devices in database
        }

        for(int i = 0; i < devices.length; i++)
        {
            // The loop stops at the first device that is up, so later devices are not read.
            long pingValue = devices[i].readPingFile();
            if(pingValue < devices[i].getPingMax())
            {
                netStatus = NET_UP;
                COMM_LOG.trace("Onyxx Network Check:  Network is up.");
                break;
            }

        }

        if(netStatus == NET_DOWN)
        {
            COMM_LOG.trace("Onyxx Network Check:  Network is down.");
            // The reset is requested on each ping cycle for as long as all devices stay down.
            doResetNetwork();
            for(int i = 0; i < devices.length; i++)
            {
                long pingValue = devices[i].readPingFile();
                if(pingValue < devices[i].getPingMax())
                {
                    netStatus = NET_UP;
                    COMM_LOG.trace("OnyxxNetwork Hang, Graceful reset executed and fixed issue");
                    break;
                }
            }
        }

        return netStatus;
    } //end method
    
    // Reports whether any line of the os-release snapshot contains "Debian GNU/Linux". Read or
    // copy failures are logged and rethrown as IOException.
    public synchronized boolean runningOnDebian() throws IOException
    {
        File fileToRead = null;
        String line = null;
        boolean returnValue = false;
        
        /**
         * Check the os-release file of the system.
         * 
         * File location should be "/etc/os-release".  This file contains a key=value 
         * line by line text file.
         * 
         * A snapshot of it is read from the tmp directory.  If the snapshot does not
         * exist yet, it is created with a copy command at the command line.
         */
        fileToRead = new File("/tmp/" + this.getClass().getSimpleName() +"_os_release.txt");
        // The snapshot is taken once and then reused, so changes to /etc/os-release are seen only
        // after the snapshot file is removed.
        if( !fileToRead.exists() )
        {
            // If the copy produces no file, FileReader throws FileNotFoundException, which the
            // catch below logs and wraps.
            runCommand("cp /etc/os-release " + fileToRead);
        }
        
        try ( FileReader fr = new FileReader(fileToRead); BufferedReader br = new BufferedReader(fr);)
        {
            line = br.readLine();
            while ( line != null )
            {
                // Matches the text anywhere in a line, for example inside the PRETTY_NAME entry.
                if( line.indexOf("Debian GNU/Linux") > -1 ){
                    returnValue = true;
                    break;
                }
                line = br.readLine();
            }
            
            return returnValue;
            
        } catch( IOException ioe ){
            String errorString = "Error reading OS definition file";
            LOG.error(errorString + ": " + ioe.getMessage());
            throw new IOException(errorString, ioe);
        }
    }//end method
    
    // Asks the OS how many lines of /proc/swaps mention "swapfile" and returns whether that count
    // is above zero. The count passes through a file in /tmp and is read back.
    public boolean swapFileIsEnabledInOS() throws Exception
    {
        final String SWAP_FILE_ENABLED_DIR = "/tmp/";
        final String SWAP_FILE_ENABLED_FILE_NAME = "swapFileEnabled";
        String fileContents = null;
        boolean swapFileIsEnabled = false;
        
        // grep -c prints the number of matching lines, 0 when none match, so the file should
        // always hold one integer.
        runCommand("grep -c swapfile /proc/swaps > " + SWAP_FILE_ENABLED_DIR + SWAP_FILE_ENABLED_FILE_NAME);
        
        try
        {
            fileContents = OnyxxFileAccess.FileIO(SWAP_FILE_ENABLED_DIR, SWAP_FILE_ENABLED_FILE_NAME, null, false);
            // "1" gives true and "0" gives false; non-numeric content throws and is wrapped below.
            swapFileIsEnabled = (Integer.parseInt(fileContents) > 0);
            return swapFileIsEnabled;
            
        } catch ( Exception e ){
            String errorString = "Could not get swap-file status";
            LOG.error(errorString + ": " + e.getMessage());
            e.printStackTrace();
            // Rethrown so started and changed can log that the status could not be determined.
            throw new Exception(errorString, e);
        }
    }//end method
    
    // Static, so it is shared by all instances in the VM; doResetNetwork sets it to false and
    // atSteadyState sets it to true.
    public static boolean networkResetIsEnabled = true;
    
    // Asks the platform service to reset the network through its action named "resetOnyxxNetwork".
    // Errors are only traced on the comm log.
    public void doResetNetwork()
    {
        networkResetIsEnabled = false;
        
        if(false != false)
        {
            LOG.message("Unable to reset Onyxx Network.  Flag to do so was disabled");
            LOG.message("Try again later if issue doesn't resolve itself.");
            return;
        }
        
        try
        {
            // Looked up by the platform service type and used only through the generic action API.
            BPlatformService service = (BPlatformService) Sys.getService(BOnyxxPlatformService.TYPE);
            Action action = service.getAction("resetOnyxxNetwork");
            // The action is invoked with no argument.
            service.invoke(action, null);
        } 
        catch(Exception e)     
        {
            COMM_LOG.trace("Error when running doResetNetwork", e);
        } 
    }//end method

    // Forwards an address, service, command and payload to the platform service; failures are only
    // traced, so callers such as the fail-safe and oversampling senders do not learn of them.
    public void doSendOnyxxMessage(String address, String canService, String command, String payload)
    {
        try
        {
            BOnyxxPlatformService service = (BOnyxxPlatformService) Sys.getService(BOnyxxPlatformService.TYPE);
            service.doSendOnyxxMessage(address, canService, command, payload);
        } 
        catch(Exception e)
        {
            COMM_LOG.trace("Error when running doSendOnyxxMessage", e);
        } 
    }//end method


    // Manual update action. Unlike the automatic pass it skips disabled devices and devices whose
    // status is not ok, passes false as the auto flag, and submits the firmware job regardless of
    // AutoUpdateOnyxxFirmware.
    public void doRunOnyxxUpdates()
    {
        String productStr = getProductStr();
        boolean update_needed = false;

        BOnyxxDevice[] od = getOnyxxDevices();

        // build parameters array to pass to firmware update object
        ArrayList<UpdateParams> devParamList = new ArrayList<>();
        // false marks this pass as operator-started for the per-model check methods.
        boolean isAutoUpdate = false;

        for (int i = 0; i < od.length; i++)
        {
            // Disabled devices are skipped first; a device that is enabled but not ok is skipped
            // next and its status is logged.
            if (od[i].isDisabled()) 
            { 
                LOG.message("------   ONYXX UPDATE: Skipping device " + od[i].getCanbusID() + "; device is disabled.");
            }
            else if(!od[i].getStatus().isOk())
            {
                LOG.message("------   ONYXX UPDATE: Skipping device " + od[i].getCanbusID() + "; device status is " 
                                + od[i].getStatus() + ".");
            }
            else
            {
                if (od[i] instanceof BOnyxx414Device)
                {
                    BOnyxx414Device device = (BOnyxx414Device) od[i];
                    device.check414UpdateNeed(devParamList, isAutoUpdate);
                } else if (od[i] instanceof BOnyxx514Device)
                {
                    BOnyxx514Device device = (BOnyxx514Device) od[i];
                    device.check514UpdateNeed(devParamList, isAutoUpdate);
                } else if (od[i] instanceof BOnyxx434Device)
                {
                    BOnyxx434Device device = (BOnyxx434Device) od[i];
                    device.check434UpdateNeed(devParamList, isAutoUpdate);
                }
                else if (od[i] instanceof BOnyxx534Device)
                {
                    BOnyxx534Device device = (BOnyxx534Device) od[i];
                    device.check534UpdateNeed(devParamList, isAutoUpdate);
                }
                else if (od[i] instanceof BOnyxx634Device)
                {
                    BOnyxx634Device device = (BOnyxx634Device) od[i];
                    device.check634UpdateNeed(devParamList, isAutoUpdate);
                }
                else if (od[i] instanceof BOnyxxXm34Device)
                {
                    BOnyxxXm34Device device = (BOnyxxXm34Device) od[i];
                    device.checkXMUpdateNeed(devParamList, isAutoUpdate);
                }
                else if (od[i] instanceof BOnyxxXm14Device)
                {
                    BOnyxxXm14Device device = (BOnyxxXm14Device) od[i];
                    device.checkXM14UpdateNeed(devParamList, isAutoUpdate);
                }
            }
        }

        // One firmware job for all devices that added entries.
        if ( !devParamList.isEmpty() )
        {
            update_needed = true;
            // push parameters to firmware update object
            BJobService.getService().submit(new BOnyxxChipFirmwareUpdateJob(this, devParamList), getSession().getSessionContext());
        }

        // The else-if chain submits at most one file system job. For example a system version of
        // "2.0.9" on a model containing "514" compares -1 against "2.1.3" and submits the job.
        if (checkVersion(getOnyxxSystemVersion(), DRIVER_FS_VERSION_414) == -1 && productStr.contains(ONYXX_414_STRING) )
        {
            update_needed = true;
            BJobService.getService().submit(new BOnyxxFileSystemUpdateJob(this), getSession().getSessionContext());
        }
        else if (checkVersion(getOnyxxSystemVersion(), DRIVER_FS_VERSION_514) == -1 && productStr.contains(ONYXX_514_STRING) )
        {
            update_needed = true;
            BJobService.getService().submit(new BOnyxxFileSystemUpdateJob(this), getSession().getSessionContext());
        }
        else if (checkVersion(getOnyxxSystemVersion(), DRIVER_FS_VERSION_434) == -1 && productStr.contains(ONYXX_434_STRING) )
        {
            update_needed = true;
            BJobService.getService().submit(new BOnyxxFileSystemUpdateJob(this), getSession().getSessionContext());
        }
        else if (checkVersion(getOnyxxSystemVersion(), DRIVER_FS_VERSION_534) == -1 && productStr.contains(ONYXX_534_STRING) )
        {
            update_needed = true;
            BJobService.getService().submit(new BOnyxxFileSystemUpdateJob(this), getSession().getSessionContext());
        }

        // Logged only when neither a firmware nor a file system job was submitted.
        if( ! update_needed)
        {
            LOG.message(" ");
            LOG.message("------------------------------------------------------------------------------------------");
            LOG.message("            >>>>>>>>>  No Onyxx Updates Needed At This Time  <<<<<<<<<");
            LOG.message("------------------------------------------------------------------------------------------");
            LOG.message(" ");
        }
    }//end method

    // Submits the converter discovery job with the caller's context and returns its ord.
    public BOrd doSubmitIoDeviceDiscoveryJob(Context cx)
    {
        return new BOnyxxConverterDeviceDiscoveryJob(this).submit(cx);
    }//end method

    // Submits the converter import job with the given parameters and no context.
    public BOrd doSubmitIoDeviceImportJob(BOnyxxConverterParameters deviceParams)
    {
        return new BOnyxxConverterImportJob(this,deviceParams).submit(null);
    }//end method


    // Copies the content line by line through a reader and writer, writing "\n" after each line;
    // closing the writer also closes the FileOutputStream beneath it. IOExceptions are only
    // traced.
    private void transferZipToFile(BIFile file, String outputPath)
    {
        BufferedReader br = null;
        BufferedWriter bw = null;

        try
        {
            InputStream is = file.getInputStream();
            OutputStream os = new FileOutputStream(outputPath);
            br = new BufferedReader(new InputStreamReader(is));
            bw = new BufferedWriter(new OutputStreamWriter(os));

            String line = null;
            while( (line = br.readLine()) != null )
            {
                bw.write( line + "\n" );
            }
            bw.close();
        }
        catch (IOException e)
        {
            COMM_LOG.trace("Error transfering Onyxx Upgrade file:  ", e);
        }
    } //end method


    // Sends a fixed message to the global address through the special service.
    private void failSafeDevicesToOn() //fail safe on
    {
        String address = GLOBAL;
        String service = SRV_SPECIAL;
        String command = "aa";
        String payload = "2101";
        doSendOnyxxMessage(address, service, command, payload);
    }//end method

    // Same address, service and command as failSafeDevicesToOn, with a different payload.
    private void failSafeDevicesToOff() //off
    {
        String address = GLOBAL;
        String service = SRV_SPECIAL;
        String command = "aa";
        String payload = "2100";
        doSendOnyxxMessage(address, service, command, payload);
    }//end method

    // Sleeps for x milliseconds; an InterruptedException is swallowed, which leaves the thread's
    // interrupt flag cleared.
    public void sleepTime(int x)
    {
        try { Thread.sleep(x); }
        catch ( Exception e ) { }
    }//end method

    // Sends oversampleTuning to the global address as a two-digit lowercase hex payload. For
    // example 5 gives "05", 16 gives "10" and 255 gives "ff".
    public void sendOversamplingMessage()
    {
        String address = GLOBAL;
        String service = "04";
        String command = "18";
        String payload;
        // Values below 16 have one hex digit, so a zero is prepended; within the 5 to 255 facet
        // range the payload always has two digits.
        if( getOversampleTuning() < 0x10 )
            payload = "0" + Integer.toHexString( getOversampleTuning() );
        else
            payload = Integer.toHexString( getOversampleTuning() );

        doSendOnyxxMessage(address, service, command, payload);
    }//end method


    // Runs a shell-style command through the native method; when the library is not linked, the
    // UnsatisfiedLinkError leads to a reflective call of doFwSndCmd(String) on the platform
    // service. All other errors are only traced.
    private void runCommand(String cmd)
    {
        try
        {
            // The native return value is not used.
            processStringInput0(cmd);
        }
        catch(UnsatisfiedLinkError ule)
        {
            try
            {
                BOnyxxPlatformService service = (BOnyxxPlatformService)Sys.getService(BOnyxxPlatformService.TYPE);
                // Found by name at run time, so a missing method shows up as a
                // NoSuchMethodException, which is traced.
                service.getClass().getMethod("doFwSndCmd", String.class).invoke(service, cmd);
            }
            catch(Exception e)
            {
                COMM_LOG.trace("Error when trying to run Linux command", e);
            }
        }
        catch(Exception e)
        {
            COMM_LOG.trace("Error when trying to run Linux command", e);
        }
    }//end method


    // Reads the version file from the platform directory under the network path into
    // onyxxSystemVersion.
    private void populateOnyxxSystemVersion() 
    {
        String version = "";

        try 
        {
            // Relies on the network path ending with "/", which changed enforces when the path is
            // edited.
            version = OnyxxFileAccess.FileIO(getNetworkPath() + "platform/", "version", "", false);
        } 
        catch (Exception e) 
        {
            // On any read failure "0.0.9" is stored; against "2.1.3" it compares as older, so
            // matching models report a file system update need.
            version = "0.0.9"; //if none found, set to 0.0.9
        } 
        finally 
        {
            // The property is set in every case, either with the read value or with the fallback.
            setOnyxxSystemVersion(version);
        }
    }//end method

    // Turns the first three version parts into one number: each part is padded to two digits, the
    // parts are joined and the result is parsed as hex. "1.2.10" gives "010210", which is 66064.
    // Fewer than three parts throws NoSuchElementException; extra parts are ignored.
    public long numericConvertFirmwareVersion(String version)
    {
        long numericRepresentation = 0;
        String hexRepresentation = "";
        String[] tokens = new String[3];

        StringTokenizer st = new StringTokenizer(version, ".");

        for(int i = 0; i < tokens.length; i++)
        {
            tokens[i] = st.nextToken();
            // Only values below 10 are padded, so a part of 100 or more adds a third digit and
            // shifts the weight of later parts.
            if(Integer.parseInt(tokens[i]) < 10)
               tokens[i] = "0" + tokens[i];
        }

        hexRepresentation = tokens[0] + tokens[1] + tokens[2];

        numericRepresentation = Long.parseLong(hexRepresentation, 16);

        return numericRepresentation;
    }//end method

    // Builds "cansend can0 00000001#55AA1B" from the constants and runs it twice with 500 ms
    // between the two sends.
    private void sendAllOff()
    {
        String address = GLOBAL;
        String service = SRV_SPECIAL;
        String command = CMD_SPECIAL;
        String payload = ALL_OFF;

        // "00" before the six-character address gives an eight-character CAN id, which cansend
        // treats as an extended frame.
        String cmd = "cansend can0 00" + address + "#" + service + command + payload;
        runCommand(cmd);
        sleepTime(500);
        runCommand(cmd);
    }//end method

    // Sends two frames to the broadcast id, one second apart, each ending with the parsed host id.
    // With a host id of "1A2B3C" the first is "cansend can0 00ffffff#CCDD01091A2B3C" and the
    // second "cansend can0 00ffffff#55AA091A2B3C".
    public void doSyncDevId()
    {
        String ledChipID = "01";
        String address = BROADCAST;
        String payload = CMD_PGM_MAC;
        String commandB1 = CMD_SPECIAL_B1;
        String commandB2 = CMD_SPECIAL_B2;

        // Data is the two command bytes, the chip id "01", the program code and the host id; a
        // six-character host id keeps the hex length even.
        String cmd = "cansend can0 00" + address + "#" + commandB1 + commandB2 + ledChipID + payload + parseHostID();
       
    //Send the devID to the LED chip, then follow up with a second message.
        runCommand(cmd);
        
    //wait one second before sending the second message.
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            // An interrupt during the wait aborts the action with a RuntimeException, so the
            // second frame is not sent.
            throw new RuntimeException(e);
        }

        String service = SRV_SPECIAL;
        String command = CMD_SPECIAL;
        cmd = "cansend can0 00" + address + "#" + service + command + payload + parseHostID();
        runCommand(cmd);
    }//end method

    // Makes sure the device tree contains a device for this host at path "onyxx_<host id>/",
    // adding one named "MainOnyxxDevice" when none exists.
    private void addLocalDeviceToDB()
    {
        BDevice[] devices = getDevices();
        // For example a parsed host id of "1A2B3C" gives the path "onyxx_1A2B3C/".
        String path = "onyxx_" + parseHostID() + "/";

        if (devices.length == 0)
        {
            // The model-specific type comes from the platform model string.
            BOnyxxDevice d = getOnyxxDeviceType();

            d.setDevicePath(path);
            add("MainOnyxxDevice" , d);
            return;
        }

        boolean isPresent = false;
        for (int i = 0; i < devices.length; i++)
        {
            BOnyxxDevice dev = (BOnyxxDevice) devices[i];
            // The first device flagged as local gets its path reset to the host path and ends the
            // search at once.
            if (dev.getLocalDevice())
            {
                dev.setDevicePath(path);
                LOG.trace("Main Onyxx Device already present. Device addition skipped");
                isPresent = true;
                return;
            }
            // A device whose CAN bus id equals the host id also counts as present, but its path is
            // left as it is and the loop continues.
            if (dev.getCanbusID().equals(parseHostID()))
            {
                LOG.trace("Main Onyxx Device found. Device addition skipped");
                isPresent = true;
             
            }
        }
        
        if (!isPresent)
        {
            BOnyxxDevice d = getOnyxxDeviceType();
            d.setDevicePath(path);
            
            // Added under the same fixed name used for an empty network.
            add("MainOnyxxDevice" , d);
        }
    } //end method


    // Replaces a monitor of any other type with the driver's monitor, keeping its ping-enabled,
    // alarm-on-failure and startup-delay settings and setting a 10 second ping frequency.
    private void getCorrectPingMonitor()
    {
        if( !(getMonitor() instanceof BOnyxxPingMonitor) )
        {
            BOnyxxPingMonitor bpm = new BOnyxxPingMonitor();
            bpm.setPingEnabled(getMonitor().getPingEnabled());
            bpm.setAlarmOnFailure(getMonitor().getAlarmOnFailure());
            bpm.setStartupAlarmDelay(getMonitor().getStartupAlarmDelay());
            bpm.setPingFrequency(BRelTime.makeSeconds(10));   //set to run ping every 10 seconds
            setMonitor(bpm);
            LOG.trace("Old Ping Monitor found.  Updating to new Onyxx Ping Monitor.");
        }
    }//end method


    // Two passes. The first finds the device whose CAN bus id equals the host id and, when its
    // type does not match the platform model, rebuilds it as the right model type; it also logs a
    // notice for each device still of the base type. The second pass turns every other device that
    // is not already an XM type into one of the XM types.
    private void correctDeviceTypes()
    {
        BOnyxxDevice[] onyxxDevices = getOnyxxDevices();
        String productStr = getProductStr();
        // Ensures the long explanation is printed only once per run, however many base-type
        // devices are found.
        boolean msgDisplay = false;
        // Set only when a base-type device is seen, and used to print the closing banner.
        boolean conversion_running = false;
        
        for(int i = 0; i < onyxxDevices.length; i++)
        {
            if(onyxxDevices[i].getType().equals(BOnyxxDevice.TYPE))
            {
                conversion_running = true;
                LOG.message(" "); LOG.message(" "); LOG.message(" ");
                LOG.message("=======================================================================================");
                LOG.message("Found deprecated device type \"Onyxx Device\"... ");
                if(msgDisplay == false)
                {
                    LOG.message("This driver will convert these type devices to a 414, 514, 534, or XM.");
                    LOG.message("If this station was created using an onyxxDriver version");
                    LOG.message("before 4.2.36.0.24.2.7, you will need to delete the NEW device");
                    LOG.message("created named \"MainOnyxxDevice\".  Additionally, to ensure");
                    LOG.message("your device type is correct, you will need to do a discovery");
                    LOG.message("then do a match for the local device to correct the device");
                    LOG.message("path.  Once this is done, re-start the station and the device");
                    LOG.message("type will be corrected.");
                    LOG.message(" ");
                    LOG.message("Due to timing issues, you may see a few \"fault\" messages or similar."  );
                    LOG.message("output messages while devices and points are being converted. ") ;
                    LOG.message(" ");
                    msgDisplay = true;
                }
                LOG.message("=======================================================================================");
                // Pauses the steady-state thread for 3 seconds for each base-type device.
                sleepTime(3000);  //sleep long enough so the message can be seen
                LOG.message(" ");LOG.message(" ");LOG.message(" ");
            }

            // The local device is identified by its CAN bus id matching the parsed host id.
            if(onyxxDevices[i].getCanbusID().equals(parseHostID()))    
            {       //confirm there is not a sync issue, if so, correct it.
                
                String controllerTypeStr = null;
                
                // When the local device already has the right type, the break ends the whole first
                // pass, so devices after it are not checked for the base-type notice.
                if( (onyxxDevices[i].getType().equals(BOnyxx414Device.TYPE) && productStr.contains(ONYXX_414_STRING) ) || 
                    (onyxxDevices[i].getType().equals(BOnyxx514Device.TYPE) && productStr.contains(ONYXX_514_STRING) ) ||
                    (onyxxDevices[i].getType().equals(BOnyxx434Device.TYPE) && productStr.contains(ONYXX_434_STRING)) ||
                    (onyxxDevices[i].getType().equals(BOnyxx534Device.TYPE) && productStr.contains(ONYXX_534_STRING)) ||
                    (onyxxDevices[i].getType().equals(BOnyxx634Device.TYPE) && productStr.contains(ONYXX_634_STRING)))              
                { 
                    //if there is not a sync issue, break out of the loop.
                    break;
                }
                else        //there is a sync issue, correct
                {
                    // Checked in the order 414, 514, 434, 634, 534, the same order
                    // getOnyxxDeviceType uses; the first substring found decides.
                    if( productStr.contains(ONYXX_414_STRING) ) controllerTypeStr = ONYXX_414_STRING;
                    else if( productStr.contains(ONYXX_514_STRING) ) controllerTypeStr = ONYXX_514_STRING;
                    else if( productStr.contains(ONYXX_434_STRING) ) controllerTypeStr = ONYXX_434_STRING;
                    else if( productStr.contains(ONYXX_634_STRING) ) controllerTypeStr = ONYXX_634_STRING;
                    else if( productStr.contains(ONYXX_534_STRING) ) controllerTypeStr = ONYXX_534_STRING;
                    
                    // A model string matching none of the five leaves the device untouched.
                    if( controllerTypeStr != null )
                    {
                        LOG.message("=======================================================================================");
                        LOG.message("Device Found is a " + controllerTypeStr + "... Converting device to correct device type.");

                        String deviceName = onyxxDevices[i].getDisplayName(null);
                        String devicePath = onyxxDevices[i].getDevicePath();

                        devicePath = BOnyxxDevice.checkTrailSlash(devicePath);

                        LOG.message("Converting " + deviceName + "...");
                        // The old device is disabled before the copy so it stops working while its
                        // children move.
                        onyxxDevices[i].setEnabled(false);

                        // declare the new device
                        BOnyxxDevice newOnyxxDevice = null;

                        // add new device type
                        switch( controllerTypeStr )
                        {
                            // These case labels compile because the model constants are final
                            // Strings with literal initializers.
                            case ONYXX_414_STRING:
                                newOnyxxDevice = new BOnyxx414Device();
                                break;
                            case ONYXX_514_STRING:
                                newOnyxxDevice = new BOnyxx514Device();
                                break;
                            case ONYXX_434_STRING:
                                newOnyxxDevice = new BOnyxx434Device();
                                break;
                            case ONYXX_634_STRING:
                                newOnyxxDevice = new BOnyxx634Device();
                                break;
                            // Only the 534 model reaches the default branch.
                            default:
                                newOnyxxDevice = new BOnyxx534Device();
                                break;
                        }

                        newOnyxxDevice.setDevicePath(devicePath);
                        // A temporary name is used because slot names must be unique while the old
                        // device still exists; the rename further down gives the new device the
                        // old name.
                        add("tempOnyxxDevice", newOnyxxDevice);
                        boolean moved = true;

                        // move children to new device
                        BComponent[] containers = onyxxDevices[i].getChildComponents();
                        for (int g = 0; g < containers.length; g++)
                        {
                            // Children with these three names are not moved; points are moved one
                            // by one below into the new device's own points container.
                            if(!containers[g].getName().equals("alarmSourceInfo") && 
                                !containers[g].getName().equals("points") &&
                                !containers[g].getName().equalsIgnoreCase("versioning"))
                            {
                                LOG.message("    >>> Moving " + containers[g].getName() + " to new device");
                                Mark mark = new Mark(containers[g]);
                                // Each transfer uses a Mark on one child and the new device as
                                // target; one failure clears moved but the loop carries on with
                                // the rest.
                                CompToComp ctc = CompToComp.make(32, mark, newOnyxxDevice, null, null);
                                try
                                {
                                    ctc.transfer();
                                } catch (Exception e)
                                {
                                    e.printStackTrace();
                                    moved = false;
                                }
                            }
                        } //end for loop

                        // move device points to new device
                        BComponent[] componentList = onyxxDevices[i].getPoints().getChildComponents();                         
                        LOG.message( "Moving Points from old \"onyxx device\" to converted device..." );
                        
                        for (int j = 0; j < componentList.length; j++)
                        {
                            Mark mark = new Mark(componentList[j]);
                            CompToComp ctc = CompToComp.make(32, mark, newOnyxxDevice.getPoints(), null, null);
                            try
                            {
                                ctc.transfer();
                            } catch (Exception e)
                            {
                                e.printStackTrace();
                                moved = false;
                            }
                        } //end for loop

                        // remove old device and clean up
                        try 
                        {
                            // Copies the display name format of the "Display Name" slot; any
                            // exception, including a NullPointerException when the slot is absent,
                            // is ignored.
                            newOnyxxDevice.setDisplayName(newOnyxxDevice.getSlot("Display Name").asProperty(), onyxxDevices[i].getDisplayNameFormat(onyxxDevices[i].getSlot("Display Name").asProperty()), null);
                        } 
                        catch (Exception e) 
                        { 
                            if(e instanceof NullPointerException){} 
                        }
                        
                        // The converted device becomes the local device that addLocalDeviceToDB
                        // looks for.
                        newOnyxxDevice.setLocalDevice(true);

                        // Only a complete move removes the old device and renames the new one;
                        // otherwise both stay, the old one disabled and the new one under the
                        // temporary name.
                        if (moved)
                        {
                            remove(onyxxDevices[i]);

                            rename(newOnyxxDevice.getPropertyInParent(), SlotPath.escape(deviceName));

                            LOG.message("Conversion of " + deviceName + " is complete!!");
                        }
                        else LOG.error("Conversion of " + deviceName + " is not complete: it keeps what could not be moved");
                        LOG.message("=======================================================================================");

                        // The new device is enabled and pinged in either case so its status is
                        // refreshed straight away.
                        newOnyxxDevice.setEnabled(true);
                        newOnyxxDevice.ping();
                        
                        //new device replaced the old device, break out of the for loop.
                        break;
                        
                    } //end if controllerTypeStr != null
                }
            }
        }//end corrections for synchronization issues.
        
        // Re-read because the first pass may have removed and added children.
        onyxxDevices = getOnyxxDevices();   //update list.
        
        //now, correct downstream onyxx_ devices to xm's.  Main has already been corrected.
        for(int i = 0; i < onyxxDevices.length; i++)
        {
            // Every device whose CAN bus id is not the host id and that is neither XM type is
            // converted, including model-specific types.
            if(!onyxxDevices[i].getCanbusID().equals(parseHostID()) && 
                !((onyxxDevices[i]) instanceof BOnyxxXm34Device) &&
                !((onyxxDevices[i]) instanceof BOnyxxXm14Device))
            {
                LOG.message("=======================================================================================");
                LOG.message("Found Onyxx Device needing converted to an XM... ");
                LOG.message("Device Name is " + onyxxDevices[i].getDisplayName(null) + ".");
                LOG.message("Converting... ");

                String deviceName = onyxxDevices[i].getDisplayName(null);
                String devicePath = onyxxDevices[i].getDevicePath();
                // The input directory of the device, used only to probe the input file below.
                String inputsPath = onyxxDevices[i].getFullDevicePath()+"/ui";

                devicePath = BOnyxxDevice.checkTrailSlash(devicePath);

                LOG.message("Converting " + deviceName + "...");
                onyxxDevices[i].setEnabled(false);
                
                boolean isXm14 = false;
                try
                {
                    // Only the outcome matters: if the sixteenth input's value file can be read
                    // the device becomes an Xm34; if reading throws it becomes an Xm14.
                    @SuppressWarnings("unused") // in try to see if we get an error.
                    String trouble = OnyxxFileAccess.FileIO(inputsPath, "u.15/value", "", false);
                } catch (Exception e )
                {
                    isXm14 = true;
                }
                
                // add new device type
                if (isXm14)
                {
                    BOnyxxXm14Device odXM = new BOnyxxXm14Device();
                    convertXM(odXM, onyxxDevices, i, devicePath, deviceName);
                }
                else
                {
                    BOnyxxXm34Device odXM = new BOnyxxXm34Device();
                    convertXM(odXM, onyxxDevices, i, devicePath, deviceName); 
                }
            }   //end if xm device needs converted
        }   //end all xm device conversions
        
        // Called at the end of every run, whether or not anything was converted.
        getCollisionArbitrationFeatures().reStartThread();
        
        // Printed only when at least one base-type device was found in the first pass.
        if( conversion_running == true )
        {
            LOG.message("");LOG.message("");
            LOG.message("=======================================================================================");
            LOG.message("                  ----->   Conversion Process has Finished   <------                   ");
            LOG.message("=======================================================================================");
            LOG.message("");LOG.message("");
            conversion_running = false;
        }//end if conversions ran
    }//end correctDeviceTypes
    
    // Moves device i into the new XM device the same way the local conversion does, but marks it
    // as not local and uses the temporary name "tempXMDevice".
    private void convertXM(BOnyxxDevice odXM, BOnyxxDevice[] onyxxDevices, int i, String devicePath, String deviceName)
    {
        odXM.setDevicePath(devicePath);
        add("tempXMDevice", odXM);
        // Set to false by any failed transfer; the old device is then kept.
        boolean moved = true;

        // move children to new device
        BComponent[] containers = onyxxDevices[i].getChildComponents();
        for (int g = 0; g < containers.length; g++)
        {
            // The same three child names are skipped as in the local conversion.
            if(!containers[g].getName().equals("alarmSourceInfo") && 
                !containers[g].getName().equals("points") &&
                !containers[g].getName().equalsIgnoreCase("versioning"))
            {
                LOG.message("    >>> Moving " + containers[g].getName() + " to new device");
                Mark mark = new Mark(containers[g]);
                CompToComp ctc = CompToComp.make(32, mark, odXM, null, null);
                try
                {
                    ctc.transfer();
                } catch (Exception e)
                {
                    e.printStackTrace();
                    moved = false;
                }
            }
        } //end for loop

        // move device points to new device
        BComponent[] componentList = onyxxDevices[i].getPoints().getChildComponents();                         
        LOG.message( "Moving Points from old device to converted device..." );
        
        for (int j = 0; j < componentList.length; j++)
        {
            Mark mark = new Mark(componentList[j]);
            CompToComp ctc = CompToComp.make(32, mark, odXM.getPoints(), null, null);
            try
            {
                ctc.transfer();
            } catch (Exception e)
            {
                e.printStackTrace();
                moved = false;
            }
        } //end for loop

        // remove old device and clean up
        try 
        {
            // A missing "Display Name" slot causes a NullPointerException, which is ignored.
            odXM.setDisplayName(odXM.getSlot("Display Name").asProperty(), onyxxDevices[i].getDisplayNameFormat(onyxxDevices[i].getSlot("Display Name").asProperty()), null);
        } 
        catch (Exception e) 
        { 
            if(e instanceof NullPointerException){} 
        }
        
        // XM devices are never the local device.
        odXM.setLocalDevice(false);

        // On a partial move both devices remain, the old one disabled and the new one named
        // "tempXMDevice".
        if (moved)
        {
            remove(onyxxDevices[i]);

            rename(odXM.getPropertyInParent(), SlotPath.escape(deviceName));

            LOG.message("Conversion of " + deviceName + " is complete!!");
        }
        else LOG.error("Conversion of " + deviceName + " is not complete: it keeps what could not be moved");
        LOG.message("=======================================================================================");

        // Enabled and pinged whether or not the move succeeded.
        odXM.setEnabled(true);
        odXM.ping();   
    }//end method

    // Chooses a new device of the model type whose number appears in the platform model string,
    // testing 414, 514, 434, 634 and 534 in that order; any other model, including an empty
    // string, yields an Xm34 and three warnings.
    private BOnyxxDevice getOnyxxDeviceType()
    {
        BOnyxxDevice device = null;
        String productStr = getProductStr();
        
        if (productStr.contains("414")) device = new BOnyxx414Device();
        else if (productStr.contains("514")) device = new BOnyxx514Device();
        else if (productStr.contains("434")) device = new BOnyxx434Device();
        else if (productStr.contains("634")) device = new BOnyxx634Device();
        else if (productStr.contains("534")) device = new BOnyxx534Device();
        else 
        { 
            device = new BOnyxxXm34Device();
            LOG.warning("Device Found was not in list of Onyxx Devices!!  This should be checked.");
            LOG.warning("If this station was copied from another device, restart the station to fix.");
            LOG.warning("XM Device was created!!");
        }
        
        return device;
    }//end method
    
    /**
     * Helper method to get the product model from the system platform service.
     */
    public static String getProductStr()
    {
        // Returns the model of the "SystemService" child of the platform service container, or ""
        // when the container or that child is null. An empty result makes every model substring
        // check false, so getOnyxxDeviceType falls back to an XM device and the version checks do
        // nothing.
        String productStr = "";
        
        if (productStr.isEmpty())
        {
            // Use the raw platform service to get the model.
            BPlatformServiceContainer psc =
                    (BPlatformServiceContainer)Sys.getService(BPlatformServiceContainer.TYPE);
            if (psc != null)
            {
                BSystemPlatformService sps = (BSystemPlatformService)psc.get("SystemService");
                if (sps != null)
                {
                    productStr = sps.getModel();
                }
            }
        }
        
        return productStr;
    }//end method


    // Implemented in the library loaded in started; if that load failed, calling it throws
    // UnsatisfiedLinkError, which runCommand handles.
    private native int processStringInput0(String cmd);

    /////////////////////////////////////////////////////////////////
    //class vars
    /////////////////////////////////////////////////////////////////

    public static boolean update_running = false;

    // Per-instance count of pings since the reboot notice was last shown.
    private int pingCounter = 0;
    // Static, so once the first reboot notice has been shown it stays true for every instance
    // until the VM restarts.
    private static boolean initialRebootMsg = false;

    /////////////////////////////////////////////////////////////////
    //class final vars
    /////////////////////////////////////////////////////////////////

    public static Log LOG = Log.getLog(Sys.getModuleForClass(BOnyxxNetwork.class).getModuleName());
    // A separate log named after the module plus "Comm", used for per-ping and I/O tracing so it
    // can be enabled on its own.
    public static Log COMM_LOG = Log.getLog(Sys.getModuleForClass(BOnyxxNetwork.class).getModuleName()+"Comm");

    // Lexicon bound to this module.
    public static Lexicon LEX = Lexicon.make(BOnyxxNetwork.class);

    // Six hex characters; the cansend commands prefix them with "00" to form an eight-character
    // CAN id.
    private static final String GLOBAL = "000001";
    // Address used by doSyncDevId for both of its frames.
    private static final String BROADCAST = "ffffff";

    // These codes are joined as hex text into the data part of the messages built in this class.
    private static final String SRV_SPECIAL = "55";
    private static final String CMD_SPECIAL = "AA";
    private static final String CMD_SPECIAL_B1 = "CC";
    private static final String CMD_SPECIAL_B2 = "DD";
    private static final String ALL_OFF = "1B";

    // Appended after the command bytes in both frames sent by doSyncDevId.
    private static final String CMD_PGM_MAC = "09";
    
    // Model substrings matched against the platform model string and used as switch labels in
    // correctDeviceTypes.
    public static final String ONYXX_414_STRING = "414";
    public static final String ONYXX_514_STRING = "514";
    public static final String ONYXX_434_STRING = "434";
    public static final String ONYXX_534_STRING = "534";
    public static final String ONYXX_634_STRING = "634";
    
    
    // file system versions provided by this driver, per device type
    public static final String DRIVER_FS_VERSION_414 = "2.1.3";
    // Compared with onyxxSystemVersion through checkVersion: an older system version reports an
    // update need and a newer one only logs a notice.
    public static final String DRIVER_FS_VERSION_514 = "2.1.3";
    public static final String DRIVER_FS_VERSION_434 = "2.1.3";
    public static final String DRIVER_FS_VERSION_534 = "2.1.3";
    public static final String DRIVER_FS_VERSION_634 = "2.1.3";


    
} //end class
