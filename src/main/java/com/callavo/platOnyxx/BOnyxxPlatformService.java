package com.callavo.platOnyxx;

import com.tridium.platform.BPlatformService;
import com.tridium.platform.BPlatformServiceContainer;
import com.tridium.platform.BSystemPlatformService;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.baja.log.Log;
import javax.baja.nre.annotations.NiagaraAction;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Action;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The Onyxx platform service (Services/PlatformServices/OnyxxPlatformService):
 * sends CAN frames to the Onyxx chips, runs the controller's shell commands,
 * resets the Onyxx CAN network, and reports the processor type and the product.
 */
@NiagaraType
@NiagaraProperties(
{
    @NiagaraProperty(
        name = "processorType",
        type = "String",
        defaultValue = "",
        flags = Flags.READONLY | Flags.TRANSIENT
    ),
    @NiagaraProperty(
        name = "product",
        type = "String",
        defaultValue = "",
        flags = Flags.READONLY | Flags.TRANSIENT
    )
})
@NiagaraAction(
    name = "resetOnyxxNetwork"
)
public class BOnyxxPlatformService extends BPlatformService
{
    public static final Property processorType = newProperty(Flags.READONLY | Flags.TRANSIENT, "", null);

    public String getProcessorType() { return getString(processorType); }

    public void setProcessorType(String v) { setString(processorType, v, null); }

    public static final Property product = newProperty(Flags.READONLY | Flags.TRANSIENT, "", null);

    public String getProduct() { return getString(product); }

    public void setProduct(String v) { setString(product, v, null); }

    public static final Action resetOnyxxNetwork = newAction(0, null);

    public void resetOnyxxNetwork() { invoke(resetOnyxxNetwork, null, null); }

//region Type

    @Override
    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BOnyxxPlatformService.class);

//endregion Type

    /**
     * Fills in the processor type and the product. Also works on an instance
     * that is not in a station (the product then stays as it is).
     */
    @Override
    public void atSteadyState()
    {
        setProcessorType(readProcessorType());
        try
        {
            BPlatformServiceContainer psc = (BPlatformServiceContainer)Sys.getService(BPlatformServiceContainer.TYPE);
            setProduct(((BSystemPlatformService)psc.get("SystemService")).getModel());
        }
        catch( Exception e )
        {
            LOG.trace("Onyxx product not known: no SystemService");
        }
    }

    /** Sends the CAN frame 00address#service command payload to the Onyxx chips. */
    public void doSendOnyxxMessage(String address, String canService, String command, String payload)
    {
        doFwSndCmd("cansend can0 00" + address + "#" + canService + command + payload);
    }

    /** Runs a command of the controller's shell; returns its exit status (-1 if it could not run). */
    public int doFwSndCmd(String cmd)
    {
        try
        {
            Process p = new ProcessBuilder("/bin/sh", "-c", cmd).redirectErrorStream(true).start();
            try( BufferedReader out = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8)) )
            {
                for( String line = out.readLine(); line != null; line = out.readLine() ) LOG.trace(line);
            }
            int status = p.waitFor();
            if( status != 0 ) LOG.trace("'" + cmd + "' exited with " + status);
            return status;
        }
        catch( Exception e )
        {
            LOG.error("Cannot run '" + cmd + "'", e);
            return -1;
        }
    }

    /** Takes the Onyxx CAN interface down and up again, so that a hung bus restarts. */
    public void doResetOnyxxNetwork()
    {
        LOG.message("Resetting the Onyxx network (" + CAN_INTERFACE + ")");
        doFwSndCmd("ip link set " + CAN_INTERFACE + " down && ip link set " + CAN_INTERFACE + " up");
    }

    private static String readProcessorType()
    {
        try
        {
            for( String line : Files.readAllLines(Paths.get("/proc/cpuinfo"), StandardCharsets.UTF_8) )
                if( line.startsWith("model name") || line.startsWith("Hardware") )
                    return line.substring(line.indexOf(':') + 1).trim();
        }
        catch( Exception e )
        {
            LOG.trace("Cannot read /proc/cpuinfo", e);
        }
        return System.getProperty("os.arch");
    }

    private static final String CAN_INTERFACE = "can0";

    public static final Log LOG = Log.getLog(Sys.getModuleForClass(BOnyxxPlatformService.class).getModuleName());
}
