/*
 * Collects station identity, network, CPU, memory and version details into read-only string
 * properties for display, and keeps them current by polling. started fills the values once and
 * subscribes the component to its hidden poll scheduler, after which each doPoll reruns
 * setProperties. Network values come from the TCP/IP platform service's "eth0" adapter and its
 * host settings. CPU, memory and version come from the system platform service found under the
 * station's Services.
 */
package com.callavo.onyxxDriver.misc;

import com.callavo.onyxxDriver.network.BOnyxxPollScheduler;
import com.tridium.ndriver.poll.BINPollable;
import com.tridium.ndriver.poll.BNPollScheduler;
import com.tridium.platform.BSystemPlatformService;
import com.tridium.platform.tcpip.BTcpIpAdapterSettings;
import com.tridium.platform.tcpip.BTcpIpHostSettings;
import com.tridium.platform.tcpip.BTcpIpPlatformService;

import javax.baja.driver.util.BPollFrequency;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BComponent;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.ServiceNotFoundException;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * This component is used for displaying system information of the station
 */
@NiagaraType
@NiagaraProperties({
        // Every displayed value is stored as a String, numbers included, and is read-only to
        // users.
        @NiagaraProperty(name = "stationName", type = "String", defaultValue = "", flags = Flags.READONLY),
        @NiagaraProperty(name = "ipAddress", type = "String", defaultValue = "", flags = Flags.READONLY),
        @NiagaraProperty(name = "macAddress", type = "String", defaultValue = "", flags = Flags.READONLY),
        @NiagaraProperty(name = "subnetMask", type = "String", defaultValue = "", flags = Flags.READONLY),
        @NiagaraProperty(name = "gateway", type = "String", defaultValue = "", flags = Flags.READONLY),
        @NiagaraProperty(name = "hostId", type = "String", defaultValue = "", flags = Flags.READONLY),
        @NiagaraProperty(name = "currentCPU", type = "String", defaultValue = "", flags = Flags.READONLY),
        @NiagaraProperty(name = "overallCPU", type = "String", defaultValue = "", flags = Flags.READONLY),
        @NiagaraProperty(name = "niagaraVersion", type = "String", defaultValue = "", flags = Flags.READONLY),
        @NiagaraProperty(name = "totalPhysicalMemory", type = "String", defaultValue = "", flags = Flags.READONLY),
        @NiagaraProperty(name = "freeMemory", type = "String", defaultValue = "", flags = Flags.READONLY),
        @NiagaraProperty(name = "pollScheduler", type = "BNPollScheduler", defaultValue = "new BOnyxxPollScheduler()", flags = Flags.HIDDEN),
        @NiagaraProperty(name = "pollFrequency", type = "BPollFrequency", defaultValue = "BPollFrequency.normal", flags = Flags.HIDDEN)
})

public class BOnyxxStationInformation extends BComponent implements BINPollable {

    /**
     * Slot for the Station Name property
     */
    public static final Property stationName = newProperty(Flags.READONLY, "", null);

    public String getStationName() {
        return getString(stationName);
    }

    public void setStationName(String v) {
        setString(stationName, v, null);
    }

    /**
     * Slot for the IP Address property
     */
    public static final Property ipAddress = newProperty(Flags.READONLY, "", null);

    public String getIpAddress() {
        return getString(ipAddress);
    }

    public void setIpAddress(String v) {
        setString(ipAddress, v, null);
    }

    /**
     * Slot for the MAC Address property
     */
    public static final Property macAddress = newProperty(Flags.READONLY, "", null);

    public String getMacAddress() {
        return getString(macAddress);
    }

    public void setMacAddress(String v) {
        setString(macAddress, v, null);
    }

    /**
     * Slot for the Subnet Mask property
     */
    public static final Property subnetMask = newProperty(Flags.READONLY, "", null);

    public String getSubnetMask() {
        return getString(subnetMask);
    }

    public void setSubnetMask(String v) {
        setString(subnetMask, v, null);
    }

    /**
     * Slot for the Gateway property
     */
    public static final Property gateway = newProperty(Flags.READONLY, "", null);

    public String getGateway() {
        return getString(gateway);
    }

    public void setGateway(String v) {
        setString(gateway, v, null);
    }

    /**
     * Slot for the Host Id property
     */
    public static final Property hostId = newProperty(Flags.READONLY, "", null);

    public String getHostId() {
        return getString(hostId);
    }

    public void setHostId(String v) {
        setString(hostId, v, null);
    }

    /**
     * Slot for the Current CPU Usage property
     */
    public static final Property currentCPU = newProperty(Flags.READONLY, "", null);

    public String getCurrentCPU() {
        return getString(currentCPU);
    }

    public void setCurrentCPU(String v) {
        setString(currentCPU, v, null);
    }

    /**
     * Slot for the Overall CPU Usage property
     */
    public static final Property overallCPU = newProperty(Flags.READONLY, "", null);

    public String getOverallCPU() {
        return getString(overallCPU);
    }

    public void setOverallCPU(String v) {
        setString(overallCPU, v, null);
    }

    /**
     * Slot for the Niagara Version property
     */
    public static final Property niagaraVersion = newProperty(Flags.READONLY, "", null);

    public String getNiagaraVersion() {
        return getString(niagaraVersion);
    }

    public void setNiagaraVersion(String v) {
        setString(niagaraVersion, v, null);
    }

    /**
     * Slot for the Total Physical Memory property
     */
    public static final Property totalPhysicalMemory = newProperty(Flags.READONLY, "", null);

    public String getTotalPhysicalMemory() {
        return getString(totalPhysicalMemory);
    }

    public void setTotalPhysicalMemory(String v) {
        setString(totalPhysicalMemory, v, null);
    }

    /**
     * Slot for the Free Memory property
     */
    public static final Property freeMemory = newProperty(Flags.READONLY, "", null);

    public String getFreeMemory() {
        return getString(freeMemory);
    }

    public void setFreeMemory(String v) {
        setString(freeMemory, v, null);
    }

    /**
     * Slot for the poll scheduler that is used by the poll
     */
    public static final Property pollScheduler = newProperty(Flags.HIDDEN, new BOnyxxPollScheduler(), null);

    // Hidden scheduler, a new BOnyxxPollScheduler by default, to which started() subscribes this
    // component.
    public BNPollScheduler getPollScheduler() {
        return (BNPollScheduler) get(pollScheduler);
    }

    public void setPollScheduler(BNPollScheduler v) {
        set(pollScheduler, v, null);
    }

    /**
     * Slot for the poll frequency used by the poll
     */
    public static final Property pollFrequency = newProperty(Flags.HIDDEN, BPollFrequency.normal, null);

    // Hidden poll rate, normal by default, exposed to the scheduler through the BINPollable
    // interface.
    public BPollFrequency getPollFrequency() {
        return (BPollFrequency) get(pollFrequency);
    }

    public void setPollFrequency(BPollFrequency v) {
        set(pollFrequency, v, null);
    }

    //Type
    @Override
    public Type getType() {
        return TYPE;
    }

    public static final Type TYPE = Sys.loadType(BOnyxxStationInformation.class);

    @Override
    public void started() {
        // Filling the values before subscribing means they show at once rather than only after the
        // first poll.
        setProperties();
        getPollScheduler().subscribe(this);
    }

    public void doPoll() {
        // Each poll re-reads every source; nothing is cached between polls.
        setProperties();
    }

    public void setProperties() {
        // Precondition: the station has a "Services" slot holding "PlatformServices", which holds
        // "SystemService". These lookups are not null-checked, so the station must contain them.
        BComponent services = (BComponent) Sys.getStation().get(("Services")); //BServices
        BComponent platformServices = (BComponent) services.get("PlatformServices"); // BPlatformServices
        BSystemPlatformService systemService = (BSystemPlatformService) platformServices.get("SystemService");
        BTcpIpAdapterSettings portAdapter = getAdapter();
        BTcpIpHostSettings tcpIpHostSettings = getHostSettings();
        this.setStationName(Sys.getStation().getStationName());
        // When no TCP/IP service or no eth0 adapter is found, these fields keep their previous
        // values, or the empty default on a fresh component.
        if (portAdapter != null) {
            this.setIpAddress(portAdapter.getIpAddress());
            this.setMacAddress(portAdapter.getMediaAccessControlAddress());
            this.setSubnetMask(portAdapter.getSubnetMask());
        }
        // Likewise, the gateway is left unchanged when the host settings are unavailable.
        if (tcpIpHostSettings != null) {
            this.setGateway(tcpIpHostSettings.getDefaultGateway());
        }
        this.setHostId(Sys.getHostId());
        // Numeric readings are converted with String.valueOf, so a reading of 12 is stored as
        // "12", with no unit or formatting added.
        this.setCurrentCPU(String.valueOf(systemService.getCurrentCpuUsage()));
        this.setOverallCPU(String.valueOf(systemService.getOverallCpuUsage()));
        this.setNiagaraVersion(systemService.getNiagaraVersion());
        this.setTotalPhysicalMemory(String.valueOf(systemService.getTotalPhysicalMemory()));
        this.setFreeMemory(String.valueOf(systemService.getFreePhysicalMemory()));
    }

    protected BTcpIpAdapterSettings getAdapter() {
        BTcpIpAdapterSettings portAdapter = null;
        BTcpIpPlatformService tcpIpPlatformService = getTcpIpPlatformService();
        if (tcpIpPlatformService != null) {
            // Properties are loaded and a lease taken before getSettings() is read.
            // getHostSettings repeats the same steps, so each refresh looks up and leases the
            // service twice.
            tcpIpPlatformService.checkPropertiesLoaded();
            tcpIpPlatformService.lease(4);
            // Only the adapter named "eth0" is used; if that lookup yields null, setProperties
            // skips the IP address, MAC and subnet fields.
            portAdapter = (BTcpIpAdapterSettings) tcpIpPlatformService.getSettings().getAdapters().get("eth0");
        }
        return portAdapter;
    }

    protected BTcpIpHostSettings getHostSettings() {
        BTcpIpHostSettings tcpIpHostSettings = null;
        BTcpIpPlatformService tcpIpPlatformService = getTcpIpPlatformService();
        if (tcpIpPlatformService != null) {
            tcpIpPlatformService.checkPropertiesLoaded();
            tcpIpPlatformService.lease(4);
            // Returns the whole settings object, which serves as the host settings that supply the
            // default gateway.
            tcpIpHostSettings = tcpIpPlatformService.getSettings();
        }
        return tcpIpHostSettings;
    }

    /** The station's TCP/IP platform service, or null where it has none. */
    private static BTcpIpPlatformService getTcpIpPlatformService() {
        try {
            // Only ServiceNotFoundException is caught. The null result lets getAdapter and
            // getHostSettings return null, and setProperties then skips the network fields instead
            // of failing.
            return (BTcpIpPlatformService) Sys.getService(BTcpIpPlatformService.TYPE);
        } catch (ServiceNotFoundException e) {
            return null;
        }
    }
}
