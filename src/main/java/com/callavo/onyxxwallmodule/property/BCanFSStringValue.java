/*
 * Keeps a writable string point in step with a value file on a wall module reached through a
 * network path. Outbound, writeUpdateToWallMod picks the highest-priority valid value, pads or
 * cuts it to six bytes, and writes it to networkPath + devicePath + folderName under pointName,
 * skipping repeats of lastValue. Inbound, doRunUpdate reads the same file into the proxy's read
 * value, or after a power cycle forces a rewrite instead. Changes to inputs and fallback, some
 * out-status changes, and the triggerUpdateToWallModule flag all lead into the same write. The
 * propertyBase ownership enum decides which refresh and power-cycle requests take effect.
 */
package com.callavo.onyxxwallmodule.property;

import com.callavo.onyxxwallmodule.fileIO.OnyxxFileAccess;
import com.callavo.onyxxwallmodule.property.proxy.BWallModuleProxyValue;
import com.callavo.onyxxwallmodule.service.BOnyxxWallModService;
import com.callavo.onyxxwallmodule.service.BOnyxxWallModule;

import javax.baja.control.BStringWritable;
import javax.baja.log.Log;
import javax.baja.nre.annotations.NiagaraAction;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusString;
import javax.baja.sys.Action;
import javax.baja.sys.BComponent;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The hidden slots drive the sync: allowSendToWallModule gates every write, and folderName and
 * pointName name the file. triggerUpdateToWallModule and powerCycled queue a rewrite for the next
 * runUpdate. lastUpdateSuccess and lastUpdateTimeMS record the last read, and propertyBase holds
 * the ownership ordinal, Shared by default. runUpdate is declared ASYNC.
 */
@NiagaraType
@NiagaraProperties({
        @NiagaraProperty(
                name = "allowSendToWallModule",
                type = "boolean",
                defaultValue = "false",
                flags = Flags.HIDDEN
        ),
        @NiagaraProperty(
                name = "allowUpdateFromWallModule",
                type = "boolean",
                defaultValue = "true",
                flags = Flags.HIDDEN
        ),
        @NiagaraProperty(
                name = "triggerUpdateToWallModule",
                type = "boolean",
                defaultValue = "false",
                flags = Flags.HIDDEN
        ),
        @NiagaraProperty(
                name = "folderName",
                type = "String",
                defaultValue = "",
                flags = Flags.HIDDEN
        ),
        @NiagaraProperty(
                name = "pointName",
                type = "String",
                defaultValue = "",
                flags = Flags.HIDDEN
        ),
        @NiagaraProperty(
                name = "lastUpdateSuccess",
                type = "boolean",
                defaultValue = "false",
                flags = Flags.READONLY | Flags.HIDDEN
        ),
        @NiagaraProperty(
                name = "lastUpdateTimeMS",
                type = "long",
                defaultValue = "0",
                flags = Flags.READONLY | Flags.HIDDEN
        ),
        @NiagaraProperty(
                name = "propertyBase",
                type = "BWallModulePropertyBase",
                defaultValue = "BWallModulePropertyBase.make(0)",
                flags = Flags.HIDDEN
        ),
        @NiagaraProperty(
                name = "powerCycled",
                type = "boolean",
                defaultValue = "false",
                flags = Flags.READONLY | Flags.HIDDEN
        )
})

@NiagaraAction(
        name = "runUpdate",
        flags = Flags.ASYNC
)

public class BCanFSStringValue extends BStringWritable implements BCanFSInterfaceValue{
    /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/
/*@ $com.callavo.onyxxwallmodule.property.BCanFSStringValue(2979906276)1.0$ @*/

    //region Property "allowSendToWallModule"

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

    //endregion Property "allowSendToWallModule"

    //region Property "allowUpdateFromWallModule"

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

    //endregion Property "allowUpdateFromWallModule"

    //region Property "triggerUpdateToWallModule"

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

    //endregion Property "triggerUpdateToWallModule"

    //region Property "folderName"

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

    //endregion Property "folderName"

    //region Property "pointName"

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

    //endregion Property "pointName"

    //region Property "lastUpdateSuccess"

    /**
     * Slot for the {@code lastUpdateSuccess} property.
     * @see #getLastUpdateSuccess
     * @see #setLastUpdateSuccess
     */
    public static final Property lastUpdateSuccess = newProperty(Flags.READONLY | Flags.HIDDEN, false, null);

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

    //endregion Property "lastUpdateSuccess"

    //region Property "lastUpdateTimeMS"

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

    //endregion Property "lastUpdateTimeMS"

    //region Property "propertyBase"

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

    //endregion Property "propertyBase"

    //region Property "powerCycled"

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

    //endregion Property "powerCycled"

    //region Action "runUpdate"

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

    //endregion Action "runUpdate"

    //region Type

    @Override
    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BCanFSStringValue.class);

    //endregion Type

    /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
    @Override
    public void started() throws Exception {
        // The base start runs first, so the proxy check below sees the restored slot values and
        // keeps any proxy that already exists.
        super.started();
        //If not null, we already initialized.
        if(getProxyExt().isNull()){
            // Only a point without a proxy gets a new BWallModuleProxyValue. Its read and write
            // values start as fresh BStatusString objects, so the casts and status checks in
            // getPrioritizedValue and writeUpdateToWallMod find a proxy with non-null values.
            BWallModuleProxyValue p = new BWallModuleProxyValue();
            p.setReadValue(new BStatusString());
            p.setWriteValue(new BStatusString());
            setProxyExt(p);
        }
    }

    @Override
    public void descendantsStarted() throws Exception {
        super.descendantsStarted();
    }
    // Chooses the value to send. The first of in1..in16, then fallback, whose status is neither
    // null nor fault wins. If none qualifies, the proxy read value is used when it is valid, and
    // otherwise a new default BStatusString. Example: in1 null, in2 fault and in3 valid returns
    // in3, even when the proxy read value is also valid.
    BStatusString getPrioritizedValue(){
        BStatusString ret = new BStatusString();
        // loadSlots is called on this point and on the proxy before any slot is read, so lazily
        // loaded values are present for the status checks.
        this.loadSlots();
        BWallModuleProxyValue pv = (BWallModuleProxyValue)this.getProxyExt();
        if((pv != null)){
            pv.loadSlots();
            // The proxy read value is only a starting candidate; any valid input or fallback below
            // replaces it.
            if((!pv.getReadValue().getStatus().isNull()) && (!pv.getReadValue().getStatus().isFault())){
                ret = (BStatusString)pv.getReadValue();
            }
        }
        // The else-if chain stops at the first valid input, so lower-numbered inputs take
        // precedence and fallback is tried last.
        if((!this.getIn1().getStatus().isNull()) && (!this.getIn1().getStatus().isFault())) {
            ret = this.getIn1();
        } else if ((!this.getIn2().getStatus().isNull()) && (!this.getIn2().getStatus().isFault())) {
            ret = this.getIn2();
        } else if((!this.getIn3().getStatus().isNull()) && (!this.getIn3().getStatus().isFault())) {
            ret = this.getIn3();
        } else if((!this.getIn4().getStatus().isNull()) && (!this.getIn4().getStatus().isFault())) {
            ret = this.getIn4();
        } else if((!this.getIn5().getStatus().isNull()) && (!this.getIn5().getStatus().isFault())) {
            ret = this.getIn5();
        } else if((!this.getIn6().getStatus().isNull()) && (!this.getIn6().getStatus().isFault())) {
            ret = this.getIn6();
        } else if((!this.getIn7().getStatus().isNull()) && (!this.getIn7().getStatus().isFault())) {
            ret = this.getIn7();
        } else if((!this.getIn8().getStatus().isNull()) && (!this.getIn8().getStatus().isFault())) {
            ret = this.getIn8();
        } else if((!this.getIn9().getStatus().isNull()) && (!this.getIn9().getStatus().isFault())) {
            ret = this.getIn9();
        } else if((!this.getIn10().getStatus().isNull()) && (!this.getIn10().getStatus().isFault())) {
            ret = this.getIn10();
        } else if((!this.getIn11().getStatus().isNull()) && (!this.getIn11().getStatus().isFault())) {
            ret = this.getIn11();
        } else if((!this.getIn12().getStatus().isNull()) && (!this.getIn12().getStatus().isFault())) {
            ret = this.getIn12();
        } else if((!this.getIn13().getStatus().isNull()) && (!this.getIn13().getStatus().isFault())) {
            ret = this.getIn13();
        } else if((!this.getIn14().getStatus().isNull()) && (!this.getIn14().getStatus().isFault())) {
            ret = this.getIn14();
        } else if((!this.getIn15().getStatus().isNull()) && (!this.getIn15().getStatus().isFault())) {
            ret = this.getIn15();
        } else if((!this.getIn16().getStatus().isNull()) && (!this.getIn16().getStatus().isFault())) {
            ret = this.getIn16();
        } else if((!this.getFallback().getStatus().isNull()) && (!this.getFallback().getStatus().isFault())) {
            ret = this.getFallback();
        }
        return ret;
    }
    // Holds the last string handed to the wall module, and a write of an identical value is
    // skipped. It is set before the file write, so after a failed write the same value is not
    // retried until lastValue is cleared by triggerRefreshToWallMod or by the power-cycle path in
    // doRunUpdate.
    private String lastValue = "";
    // Returns false when communication is not OK, when no device is found, when the value equals
    // lastValue, or when the file write throws. Returns true when sending is disabled or after a
    // successful write.
    public boolean writeUpdateToWallMod() {
        boolean ret = false;
        if(getCommOk(this)) {
            if (this.getAllowSendToWallModule()) {
                BStatusString prioritized = getPrioritizedValue();
                BOnyxxWallModule dev = getMyDevice(this);
                if (dev != null) {
                    String devicePath = dev.getDevicePath();
                    String networkPath = dev.getWallModService().getNetworkPath();
                    // Device and network paths each pass through checkTrailSlash before being
                    // joined with folderName to form the target directory.
                    devicePath = BOnyxxWallModule.checkTrailSlash(devicePath);
                    networkPath = BOnyxxWallModule.checkTrailSlash(networkPath);
                    String val = prioritized.getValue();
                    // compareTo returns 0 only for equal strings, so an unchanged value ends the
                    // call here with ret false.
                    if (val.compareTo(lastValue) != 0) {
                        lastValue = val;
                        // The wall module value is written as a fixed 6-byte payload.
                        byte[] buf = new byte[]{0, 0, 0, 0, 0, 0};
                        // Copies at most six leading bytes from getBytes(), which uses the
                        // platform default charset; shorter values keep trailing zeros. Example:
                        // "AB" gives {65,66,0,0,0,0}, and "ABCDEFGH" is cut to "ABCDEF".
                        for (int i = 0; i < val.length() && i < buf.length; i++) {
                            buf[i] = val.getBytes()[i];
                        }
                        try {
                            BWallModuleProxyValue pv = (BWallModuleProxyValue) getProxyExt();
                            if (pv != null) {
                                // The proxy write value records the full string, even when the
                                // file payload was cut to six bytes.
                                pv.setWriteValue(new BStatusString(val));
                            }
                            // Writes the buffer as a file named pointName in the joined directory;
                            // the length argument matches the buffer size.
                            OnyxxFileAccess.writeFile(buf, (networkPath + devicePath + getFolderName()), getPointName(), 6);
                            ret = true;
                        } catch (Exception e) {
                            LOG.log(Log.ERROR, "CanFSStringValue:writeUpdateToWallMod:" + getPointName(), e);
                            // The failure is logged and reported to setModuleStatus as a fault for
                            // the device, and ret stays false.
                            setModuleStatus(BStatus.fault, "", e, dev);
                        }
                    }
                }
            } else {
                // With sending disabled the call counts as done, so callers see success without
                // any write.
                ret = true;
            }
        }
        return ret;
    }

    // Performs the same conditional write and does not clear lastValue, so an unchanged value is
    // still skipped.
    public void triggerForceWrite(){
        writeUpdateToWallMod();
    }
    // Reacts only to changes made with a non-null context while running and at steady state. The
    // setters in this class pass a null context, so they do not re-enter this handler.
    @Override
    public void changed(Property property, Context context) {
        super.changed(property, context);

        if (context != null) {
            if(isRunning() && Sys.atSteadyState()){
                if(property.getName().startsWith("out")){
                    String os = getOutStatusValue().toString();
                    // An out change triggers a write only when the out status text ends with, or
                    // contains, one of the three markers tested here; other out changes are
                    // ignored.
                    if(os.endsWith("@ 1") || os.contains("@ 6") || os.contains("@ 8")){
                        writeUpdateToWallMod();
                    }
                }
                // Any slot whose name starts with in or fallback triggers a write, which re-runs
                // the priority choice.
                if(property.getName().startsWith("in") || property.getName().startsWith("fallback")){
                    writeUpdateToWallMod();
                }
            }
        }
    }
    // Body of the runUpdate action. When communication is OK and a device is found, a point not
    // marked as power cycled reads its file into the proxy read value. A power-cycled point
    // instead clears lastValue and sets the trigger flag. In both cases, a set trigger flag is
    // then cleared, the prioritized value is written, and powerCycled is reset.
    public void doRunUpdate() {
        try {
            if(this.getCommOk(this)) {
                BOnyxxWallModule dev = getMyDevice(this);
                if ((dev != null) && (!this.getPowerCycled())) {
                    String devicePath = dev.getDevicePath();
                    devicePath = BOnyxxWallModule.checkTrailSlash(devicePath);
                    String networkPath = dev.getWallModService().getNetworkPath();
                    networkPath = BOnyxxWallModule.checkTrailSlash(networkPath);
                    String finalDevicePath = devicePath;
                    String finalNetworkPath = networkPath;
                    Thread t = new Thread() {
                        public void run() {
                            String val = "";
                            try {
                                long startTime = System.currentTimeMillis();
                                // lastUpdateSuccess is cleared first, so it stays false if the
                                // read throws; lastUpdateTimeMS is set only after a read that
                                // returns normally.
                                setLastUpdateSuccess(false);
                                // Reads the pointName file from the same directory that writes go
                                // to.
                                val = OnyxxFileAccess.FileIO(finalNetworkPath + finalDevicePath + getFolderName(), getPointName(), "", false);
                                setLastUpdateTimeMS(System.currentTimeMillis() - startTime);
                                setLastUpdateSuccess(true);
                            } catch (Exception e) {
                                LOG.log(Log.ERROR, "CanFSStringValue:doRunUpdate:" + getPointName(), e);
                                setModuleStatus(BStatus.fault, "", e, dev);
                            }
                            // An empty result, including the one left after a failed read, leaves
                            // the proxy read value unchanged.
                            if (!"".equals(val)) {
                                BWallModuleProxyValue pv = (BWallModuleProxyValue) getProxyExt();
                                // dataValidCheck accepts every string here, so any non-empty read
                                // becomes the new read value.
                                if ((pv != null) && dataValidCheck(val)) {
                                    pv.setReadValue(new BStatusString((val)));
                                }
                            }
                        }

                    };
                    t.run();
                } else {
                    if (this.getPowerCycled()) {
                        this.loadSlots();
                        // Clearing lastValue makes the forced write below go through even if the
                        // value matches the last one sent.
                        lastValue = "";
                        this.setTriggerUpdateToWallModule(true);
                    }
                }
                // This runs whether or not a read happened above, so a trigger set by
                // triggerRefreshToWallMod is also served here. powerCycled is reset after the
                // write attempt, whatever its result.
                if (this.getTriggerUpdateToWallModule()) {
                    this.setTriggerUpdateToWallModule(false);
                    writeUpdateToWallMod();
                    this.setPowerCycled(false);
                }
            }
        } catch (Exception e) {
            // Exceptions outside the read body are printed, not logged and not reported as a
            // module fault.
            e.printStackTrace();
        }
    }
    // Clears lastValue for every ownership so the next write is not skipped as a repeat. It queues
    // a write only for ServiceOwned points, or for Shared points when all is true. Example: Shared
    // with all false clears lastValue without setting the trigger.
    @Override
    public void triggerRefreshToWallMod(boolean all) {
        lastValue = "";
        if((getPropertyBase().getOrdinal() == BWallModulePropertyBase.SERVICE_OWNED) || (all && (getPropertyBase().getOrdinal() == BWallModulePropertyBase.SHARED))){
            setTriggerUpdateToWallModule(true);
        }
    }
    // DeviceOwned points always store false, so doRunUpdate keeps reading them instead of
    // rewriting after a power cycle; other ownerships store pwr as given.
    @Override
    public void setPowerCycledFlag(boolean pwr) {
        boolean p = pwr;
        if(getPropertyBase().getOrdinal() == BWallModulePropertyBase.DEVICE_OWNED){
            p = false;
        }
        this.setPowerCycled(p);
    }

    // Accepts every string, so no read value is filtered out.
    @Override
    public boolean dataValidCheck(String val) {
        return true;
    }

    // Invokes the runUpdate action with no argument and a null context; the action is declared
    // ASYNC.
    @Override
    public void triggerUpdate() {
        invoke(this.runUpdate, null);
    }

    // Delegates to the BCanFSInterfaceValue default implementation.
    @Override
    public BOnyxxWallModule getMyDevice(BComponent c) {
        return BCanFSInterfaceValue.super.getMyDevice(c);
    }

    // Logger named after the module that contains BOnyxxWallModService, shared by every instance.
    public static Log LOG = Log.getLog(Sys.getModuleForClass(BOnyxxWallModService.class).getModuleName());
}
