/*
 * Makes a numeric writable point mirror one value stored as a file on a wall module, located by
 * the wall module service's network path, the owning device's path, a folder name and a point
 * name. Writes go outward when the point's inputs or output change, or when a pending trigger is
 * consumed by the runUpdate action. The value sent is the first valid input from in1 through in16,
 * then fallback, else the proxy's last read value, truncated to an int. Reads happen in
 * doRunUpdate on a new thread and land in the proxy extension's read value, which started()
 * creates if absent. The hidden trigger and power-cycle flags are set by the refresh and
 * power-cycle hooks and cleared by doRunUpdate after it writes.
 */
package com.callavo.onyxxwallmodule.property;

import com.callavo.onyxxwallmodule.fileIO.OnyxxFileAccess;
import com.callavo.onyxxwallmodule.property.proxy.BWallModuleProxyValue;
import com.callavo.onyxxwallmodule.service.BOnyxxWallModService;
import com.callavo.onyxxwallmodule.service.BOnyxxWallModule;

import javax.baja.control.BNumericWritable;
import javax.baja.log.Log;
import javax.baja.nre.annotations.NiagaraAction;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusNumeric;
import javax.baja.sys.Action;
import javax.baja.sys.BComponent;
import javax.baja.sys.BNumber;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
@NiagaraProperties({
        // allowSendToWallModule defaults to false, so nothing is written out until it is enabled,
        // although writeUpdateToWallMod still reports success while it is off. folderName and
        // pointName form the tail of the file location and default to empty.
        @NiagaraProperty(name = "allowSendToWallModule", type = "boolean", flags = Flags.HIDDEN, defaultValue = "false"),
        @NiagaraProperty(name = "allowUpdateFromWallModule", type = "boolean", flags = Flags.HIDDEN, defaultValue = "true"),
        @NiagaraProperty(name = "triggerUpdateToWallModule", type = "boolean", flags = Flags.HIDDEN, defaultValue = "false"),
        @NiagaraProperty(name = "folderName", type = "String", flags = Flags.HIDDEN, defaultValue = ""),
        @NiagaraProperty(name = "pointName", type = "String", flags = Flags.HIDDEN, defaultValue = ""),
        @NiagaraProperty(name = "lastUpdateSuccess", type = "boolean", flags = Flags.READONLY, defaultValue = "false"),
        @NiagaraProperty(name = "lastUpdateTimeMS", type = "long", flags = Flags.READONLY | Flags.HIDDEN, defaultValue = "0"),
        @NiagaraProperty(name = "propertyBase", type = "BWallModulePropertyBase", flags = Flags.HIDDEN, defaultValue = "BWallModulePropertyBase.make(0)"),
        @NiagaraProperty(name = "powerCycled", type = "boolean", flags = Flags.READONLY | Flags.HIDDEN, defaultValue = "false")
})
@NiagaraAction(
        name = "runUpdate", flags = Flags.ASYNC
)
public class BCanFSNumericValue extends BNumericWritable implements BCanFSInterfaceValue {
    ////////////////////////////////////////////////////////////////
    // allowSendToWallModule property
    ////////////////////////////////////////////////////////////////
    
    /**
     * Slot for the {@code allowSendToWallModule} property.
     * @see #getAllowSendToWallModule
     * @see #setAllowSendToWallModule
     */
    public static final Property allowSendToWallModule = newProperty(Flags.HIDDEN, false, null);
    
    /**
     * Get the {@code allowSendToWallModule} property.
     * @see #allowSendToWallModule
     */
    public boolean getAllowSendToWallModule() { return getBoolean(allowSendToWallModule); }
    
    /**
     * Set the {@code allowSendToWallModule} property.
     * @see #allowSendToWallModule
     */
    public void setAllowSendToWallModule(boolean v) { setBoolean(allowSendToWallModule, v, null); }
    
    ////////////////////////////////////////////////////////////////
    // allowUpdateFromWallModule property
    ////////////////////////////////////////////////////////////////
    
    /**
     * Slot for the {@code allowUpdateFromWallModule} property.
     * @see #getAllowUpdateFromWallModule
     * @see #setAllowUpdateFromWallModule
     */
    public static final Property allowUpdateFromWallModule = newProperty(Flags.HIDDEN, true, null);
    
    /**
     * Get the {@code allowUpdateFromWallModule} property.
     * @see #allowUpdateFromWallModule
     */
    public boolean getAllowUpdateFromWallModule() { return getBoolean(allowUpdateFromWallModule); }
    
    /**
     * Set the {@code allowUpdateFromWallModule} property.
     * @see #allowUpdateFromWallModule
     */
    public void setAllowUpdateFromWallModule(boolean v) { setBoolean(allowUpdateFromWallModule, v, null); }
    
    ////////////////////////////////////////////////////////////////
    // triggerUpdateToWallModule property
    ////////////////////////////////////////////////////////////////
    
    /**
     * Slot for the {@code triggerUpdateToWallModule} property.
     * @see #getTriggerUpdateToWallModule
     * @see #setTriggerUpdateToWallModule
     */
    public static final Property triggerUpdateToWallModule = newProperty(Flags.HIDDEN, false, null);
    
    /**
     * Get the {@code triggerUpdateToWallModule} property.
     * @see #triggerUpdateToWallModule
     */
    public boolean getTriggerUpdateToWallModule() { return getBoolean(triggerUpdateToWallModule); }
    
    /**
     * Set the {@code triggerUpdateToWallModule} property.
     * @see #triggerUpdateToWallModule
     */
    public void setTriggerUpdateToWallModule(boolean v) { setBoolean(triggerUpdateToWallModule, v, null); }
    
    ////////////////////////////////////////////////////////////////
    // folderName property
    ////////////////////////////////////////////////////////////////
    
    /**
     * Slot for the {@code folderName} property.
     * @see #getFolderName
     * @see #setFolderName
     */
    public static final Property folderName = newProperty(Flags.HIDDEN, "", null);
    
    /**
     * Get the {@code folderName} property.
     * @see #folderName
     */
    public String getFolderName() { return getString(folderName); }
    
    /**
     * Set the {@code folderName} property.
     * @see #folderName
     */
    public void setFolderName(String v) { setString(folderName, v, null); }
    
    ////////////////////////////////////////////////////////////////
    // pointName property
    ////////////////////////////////////////////////////////////////
    
    /**
     * Slot for the {@code pointName} property.
     * @see #getPointName
     * @see #setPointName
     */
    public static final Property pointName = newProperty(Flags.HIDDEN, "", null);
    
    /**
     * Get the {@code pointName} property.
     * @see #pointName
     */
    public String getPointName() { return getString(pointName); }
    
    /**
     * Set the {@code pointName} property.
     * @see #pointName
     */
    public void setPointName(String v) { setString(pointName, v, null); }
    
    ////////////////////////////////////////////////////////////////
    // lastUpdateSuccess property
    ////////////////////////////////////////////////////////////////
    
    /**
     * Slot for the {@code lastUpdateSuccess} property.
     * @see #getLastUpdateSuccess
     * @see #setLastUpdateSuccess
     */
    public static final Property lastUpdateSuccess = newProperty(Flags.READONLY, false, null);
    
    /**
     * Get the {@code lastUpdateSuccess} property.
     * @see #lastUpdateSuccess
     */
    public boolean getLastUpdateSuccess() { return getBoolean(lastUpdateSuccess); }
    
    /**
     * Set the {@code lastUpdateSuccess} property.
     * @see #lastUpdateSuccess
     */
    public void setLastUpdateSuccess(boolean v) { setBoolean(lastUpdateSuccess, v, null); }
    
    ////////////////////////////////////////////////////////////////
    // lastUpdateTimeMS property
    ////////////////////////////////////////////////////////////////
    
    /**
     * Slot for the {@code lastUpdateTimeMS} property.
     * @see #getLastUpdateTimeMS
     * @see #setLastUpdateTimeMS
     */
    public static final Property lastUpdateTimeMS = newProperty(Flags.READONLY | Flags.HIDDEN, 0L, null);
    
    /**
     * Get the {@code lastUpdateTimeMS} property.
     * @see #lastUpdateTimeMS
     */
    public long getLastUpdateTimeMS() { return getLong(lastUpdateTimeMS); }
    
    /**
     * Set the {@code lastUpdateTimeMS} property.
     * @see #lastUpdateTimeMS
     */
    public void setLastUpdateTimeMS(long v) { setLong(lastUpdateTimeMS, v, null); }

    ////////////////////////////////////////////////////////////////
    // propertyBase property
    ////////////////////////////////////////////////////////////////
    
    /**
     * Slot for the {@code propertyBase} property.
     * @see #getPropertyBase
     * @see #setPropertyBase
     */
    public static final Property propertyBase = newProperty(Flags.HIDDEN, BWallModulePropertyBase.make(0), null);
    
    /**
     * Get the {@code propertyBase} property.
     * @see #propertyBase
     */
    public BWallModulePropertyBase getPropertyBase() { return (BWallModulePropertyBase)get(propertyBase); }
    
    /**
     * Set the {@code propertyBase} property.
     * @see #propertyBase
     */
    public void setPropertyBase(BWallModulePropertyBase v) { set(propertyBase, v, null); }
    
    ////////////////////////////////////////////////////////////////
    // powerCycled property
    ////////////////////////////////////////////////////////////////
    
    /**
     * Slot for the {@code powerCycled} property.
     * @see #getPowerCycled
     * @see #setPowerCycled
     */
    public static final Property powerCycled = newProperty(Flags.READONLY | Flags.HIDDEN, false, null);
    
    /**
     * Get the {@code powerCycled} property.
     * @see #powerCycled
     */
    public boolean getPowerCycled() { return getBoolean(powerCycled); }
    
    /**
     * Set the {@code powerCycled} property.
     * @see #powerCycled
     */
    public void setPowerCycled(boolean v) { setBoolean(powerCycled, v, null); }    

    ////////////////////////////////////////////////////////////////
    // Action "runUpdate"
    ////////////////////////////////////////////////////////////////
    
    /**
     * Slot for the {@code runUpdate} action.
     * @see #runUpdate()
     */
    public static final Action runUpdate = newAction(Flags.ASYNC, null);
    
    /**
     * Invoke the {@code runUpdate} action.
     * @see #runUpdate
     */
    public void runUpdate() { invoke(runUpdate, null, null); }

    ////////////////////////////////////////////////////////////////
    // Type
    ////////////////////////////////////////////////////////////////

    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BCanFSNumericValue.class);


    // Installs a BWallModuleProxyValue with empty read and write values when no proxy extension is
    // set, so a fresh point has the proxy that getPrioritizedValue, writeUpdateToWallMod and
    // doRunUpdate cast to; an existing proxy is left in place.
    @Override
    public void started() throws Exception {
        super.started();
        if (getProxyExt().isNull()) {
            BWallModuleProxyValue p = new BWallModuleProxyValue();
            p.setReadValue(new BStatusNumeric());
            p.setWriteValue(new BStatusNumeric());
            setProxyExt(p);
        }

    }

    @Override
    public void descendantsStarted() throws Exception {
        super.descendantsStarted();
    }

    // Picks the value to send. The first of in1 through in16, then fallback, whose status is
    // neither null nor fault wins. The proxy's read value is used only if none of these qualify,
    // and if it is null or faulted too, the result is a fresh BStatusNumeric. For example, with
    // in1 null, in2 faulted and in3 at 40, the result is in3 even when the proxy read 35.
    BStatusNumeric getPrioritizedValue(){
        BStatusNumeric ret = new BStatusNumeric();
        loadSlots();
        BWallModuleProxyValue pv = (BWallModuleProxyValue)getProxyExt();
        if(pv != null) {
            pv.loadSlots();
            // The read value is only a starting candidate; any qualifying input below replaces it.
            if (!pv.getReadValue().getStatus().isNull() && !pv.getReadValue().getStatus().isFault())
                ret = (BStatusNumeric) pv.getReadValue();
        }
        // The inputs are checked in order, so the lowest-numbered qualifying input decides, and
        // any input whose status carries the fault bit is skipped.
        if(!getIn1().getStatus().isNull() && !getIn1().getStatus().isFault())ret = getIn1();
        else if(!getIn2().getStatus().isNull() && !getIn2().getStatus().isFault())ret = getIn2();
        else if(!getIn3().getStatus().isNull() && !getIn3().getStatus().isFault())ret = getIn3();
        else if(!getIn4().getStatus().isNull() && !getIn4().getStatus().isFault())ret = getIn4();
        else if(!getIn5().getStatus().isNull() && !getIn5().getStatus().isFault())ret = getIn5();
        else if(!getIn6().getStatus().isNull() && !getIn6().getStatus().isFault())ret = getIn6();
        else if(!getIn7().getStatus().isNull() && !getIn7().getStatus().isFault())ret = getIn7();
        else if(!getIn8().getStatus().isNull() && !getIn8().getStatus().isFault())ret = getIn8();
        else if(!getIn9().getStatus().isNull() && !getIn9().getStatus().isFault())ret = getIn9();
        else if(!getIn10().getStatus().isNull() && !getIn10().getStatus().isFault())ret = getIn10();
        else if(!getIn11().getStatus().isNull() && !getIn11().getStatus().isFault())ret = getIn11();
        else if(!getIn12().getStatus().isNull() && !getIn12().getStatus().isFault())ret = getIn12();
        else if(!getIn13().getStatus().isNull() && !getIn13().getStatus().isFault())ret = getIn13();
        else if(!getIn14().getStatus().isNull() && !getIn14().getStatus().isFault())ret = getIn14();
        else if(!getIn15().getStatus().isNull() && !getIn15().getStatus().isFault())ret = getIn15();
        else if(!getIn16().getStatus().isNull() && !getIn16().getStatus().isFault())ret = getIn16();
        else if(!getFallback().getStatus().isNull() && !getFallback().getStatus().isFault())ret = getFallback();
        return ret;
    }

    // Returns false when communication is not OK, when no device is found, or when the write
    // throws. Returns true after a successful write, and also when sending is disabled, in which
    // case nothing is written. A failure is logged and reported to the device as a fault status.
    public boolean writeUpdateToWallMod(){
        boolean ret = false;
        if (getCommOk(this)){
            if(getAllowSendToWallModule()) {
                BStatusNumeric prioritized = getPrioritizedValue();
                BOnyxxWallModule dev = getMyDevice(this);
                if(dev != null){
                    String devicePath = dev.getDevicePath();
                    String networkPath = dev.getWallModService().getNetworkPath();
                    // The file location is the network path, then the device path, then the folder
                    // name, and both path parts go through checkTrailSlash before they are joined.
                    devicePath = BOnyxxWallModule.checkTrailSlash(devicePath);
                    networkPath = BOnyxxWallModule.checkTrailSlash(networkPath);
                    // The cast truncates toward zero, so 21.7 is sent as "21" and -3.9 as "-3".
                    // Values beyond the int range clamp to Integer.MAX_VALUE or Integer.MIN_VALUE,
                    // and NaN becomes 0.
                    int val = (int)prioritized.getValue();

                    try{
                        BWallModuleProxyValue pv = (BWallModuleProxyValue)getProxyExt();
                        // The proxy's write value is set before the file write, so it shows the
                        // attempted value even when FileIO then throws.
                        if(pv != null)
                            pv.setWriteValue(new BStatusNumeric(val));
                        // Called here with the value text and true, whereas doRunUpdate calls it
                        // with an empty string and false and uses the returned text.
                        OnyxxFileAccess.FileIO(networkPath + devicePath + getFolderName(), getPointName(), Integer.toString(val), true);
                        ret = true;
                    }catch (Exception e){
                        LOG.log(Log.ERROR, "CanFSNumericValue:writeUpdateToWallMod:"+getPointName(), e);
                        setModuleStatus(BStatus.fault, "", e, dev);
                    }
                }
            }else
                ret = true;
        }
        return ret;
    }

    // Forced write that ignores the boolean result; the same checks on communication and
    // allowSendToWallModule still apply.
    @Override
    public void triggerForceWrite(){
        writeUpdateToWallMod();
    }

    // Reacts only to changes that carry a context, while the point is running and the station is
    // at steady state. The generated setters in this class pass a null context, so their changes
    // never re-enter this logic.
    @Override
    public void changed(Property property, Context context) {
        super.changed(property, context);
        if (context != null && isRunning() && Sys.atSteadyState()) {
            // Any slot whose name starts with out leads to a text check on the output status
            // value.
            if(property.getName().startsWith("out")) {
                String os = getOutStatusValue().toString();
                // The check works on the text form of the output. endsWith keeps "@ 1" from
                // matching "@ 10" through "@ 16", while "@ 6" and "@ 8" may appear anywhere in the
                // string.
                if (    os.endsWith("@ 1")
                     || os.contains("@ 6")
                     || os.contains("@ 8")
                ) {
                    writeUpdateToWallMod();
                }
            }
            // Changes to inputs and to fallback are range checked against the min and max facets
            // before any write.
            if(property.getName().startsWith("in") || property.getName().startsWith("fallback")) {
                BStatusNumeric p = (BStatusNumeric)get(property.getName());
                boolean faulted = false;
                // Both facets must be present for the check. If either is missing, no fault bit is
                // touched and the write always happens.
                BNumber min = (BNumber)getFacets().getFacet("min");
                BNumber max = (BNumber)getFacets().getFacet("max");
                //If hi lim and lo lim facets are defined then fault as needed.
                if(min != null && max != null) {
                    // With min 0 and max 100, a value of 120 sets the fault bit and skips the
                    // write, while 50 clears any earlier fault bit and writes. The bounds
                    // themselves count as in range.
                    if (p.getValue() > max.getDouble() || p.getValue() < min.getDouble()) {
                        p.setStatus(BStatus.makeFault(p.getStatus(), true));
                        faulted = true;
                    } else {
                        p.setStatus(BStatus.makeFault(p.getStatus(), false));
                    }
                }
                // Only in-range values, or any value when the facets are absent, lead to a write.
                if(!faulted) {
                    writeUpdateToWallMod();
                }
            }
        }
    }

    // Handler for the asynchronous runUpdate action. When communication is OK, a device is found
    // and no power cycle is pending, it starts a read thread and returns without waiting for it.
    // The trigger check below may therefore write before that read finishes. Exceptions in this
    // method are printed, not rethrown.
    public void  doRunUpdate() {
        try {
            if (getCommOk(this)){
                BOnyxxWallModule dev = getMyDevice(this);
                if ((dev != null) && !getPowerCycled()) {
                    String devicePath = BOnyxxWallModule.checkTrailSlash(dev.getDevicePath());
                    String networkPath = BOnyxxWallModule.checkTrailSlash(dev.getWallModService().getNetworkPath());
                    //Read the value on a separate thread.
                    new Thread() {
                        @Override
                        public void run() {
                            // An empty val means the read threw or returned nothing, and it leaves
                            // the proxy read value unchanged.
                            String val = "";
                            try {
                                long startTime = System.currentTimeMillis();
                                // lastUpdateSuccess is cleared before the read and set after it,
                                // so it stays false after an exception. lastUpdateTimeMS holds
                                // only the duration of a successful read, in milliseconds.
                                setLastUpdateSuccess(false);
                                val = OnyxxFileAccess.FileIO(networkPath + devicePath + getFolderName(), getPointName(), "", false);
                                setLastUpdateTimeMS(System.currentTimeMillis() - startTime);
                                setLastUpdateSuccess(true);
                            } catch (Exception e) {
                                LOG.log(Log.ERROR, "CanFSNumericValue:doRunUpdate:" + getPointName(), e);
                                setModuleStatus(BStatus.fault, "", e, dev);
                            }
                            if (!"".equals(val)) {
                                // The text is parsed as an int and then narrowed to 16 bits, so
                                // 70000 becomes 4464 and 40000 becomes -25536.
                                Integer i = new Integer(val);
                                short sv = i.shortValue();
                                BWallModuleProxyValue pv = (BWallModuleProxyValue)getProxyExt();
                                // dataValidCheck accepts every string in this class, so any parsed
                                // value reaches the proxy.
                                if(pv != null && dataValidCheck(val))
                                    pv.setReadValue(new BStatusNumeric(sv));
                            }
                        }
                    }.start();
                } else{
                    // A pending power cycle becomes a trigger whether or not a device was found,
                    // so the current prioritized value is sent by the block below.
                    if(getPowerCycled()){// If cycled send out current value
                        loadSlots();
                        setTriggerUpdateToWallModule(true);
                    }
                }
                // The trigger is cleared before the write and the power-cycle flag after it,
                // whatever the write returns. A failed write is therefore not repeated on a later
                // run unless a trigger is set again.
                if(getTriggerUpdateToWallModule()){
                    setTriggerUpdateToWallModule(false);
                    writeUpdateToWallMod();
                    setPowerCycled(false);
                }
            }
        }catch(Exception e){
            // Exceptions here go only to standard error; LOG is not used.
            e.printStackTrace();
        }

    }

    // Sets the trigger that the next doRunUpdate consumes. Service-owned points always set it,
    // shared points only when all is true, and device-owned points never do.
    @Override
    public void triggerRefreshToWallMod(boolean all){
        if(getPropertyBase().getOrdinal() == BWallModulePropertyBase.SERVICE_OWNED || (all && (getPropertyBase().getOrdinal() == BWallModulePropertyBase.SHARED)))
            setTriggerUpdateToWallModule(true);
    }

    // Every string read from the wall module is accepted.
    @Override
    public boolean dataValidCheck(String val){
        return true;
    }

    // Runs doRunUpdate through the runUpdate action slot instead of calling it directly.
    @Override
    public void triggerUpdate(){
        invoke(runUpdate, null);
    }

    // Delegates to the interface's default lookup of the owning device.
    @Override
    public BOnyxxWallModule getMyDevice(BComponent c){
        return BCanFSInterfaceValue.super.getMyDevice(c);
    }

    // Device-owned points always store false, so they never take the power-cycle resend path in
    // doRunUpdate. Other ownership kinds store the flag as given.
    @Override
    public void setPowerCycledFlag(boolean pwr){
        boolean p = pwr;
        if(getPropertyBase().getOrdinal() == BWallModulePropertyBase.DEVICE_OWNED)
            p = false;
        setPowerCycled(p);
    }

    /************************************************************************
   *** Attributes
   ***********************************************************************/

    public static Log LOG = Log.getLog(Sys.getModuleForClass(BOnyxxWallModService.class).getModuleName());
}
