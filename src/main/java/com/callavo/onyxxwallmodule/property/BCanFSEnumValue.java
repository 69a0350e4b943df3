/*
 * Ties an enum writable point to one value stored on a wall module, reached through a file path.
 * Writes go from changed or triggerForceWrite into writeUpdateToWallMod, which picks the first
 * valid value and writes its ordinal through OnyxxFileAccess. Reads go from the runUpdate action
 * into doRunUpdate, which reads the file on a background thread and stores the result as the
 * proxy's read value. Two hidden flags are set from outside, powerCycled through
 * setPowerCycledFlag and triggerUpdateToWallModule through triggerRefreshToWallMod. Both are used
 * up by the next doRunUpdate: powerCycled makes it skip the read, and either flag makes it write
 * the prioritized value.
 */
package com.callavo.onyxxwallmodule.property;

import com.callavo.onyxxwallmodule.fileIO.OnyxxFileAccess;
import com.callavo.onyxxwallmodule.property.proxy.BWallModuleProxyValue;
import com.callavo.onyxxwallmodule.service.BOnyxxWallModService;
import com.callavo.onyxxwallmodule.service.BOnyxxWallModule;

import javax.baja.control.BEnumWritable;
import javax.baja.log.Log;
import javax.baja.nre.annotations.NiagaraAction;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusEnum;
import javax.baja.sys.Action;
import javax.baja.sys.BComponent;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Enum value for CanFS backed by a BWallModuleProxyValue.
 * <pre>
 * in1 to in16 and fallback are evaluated by priority, lowest input wins.
 * When an input or the output changes, the prioritized value is written
 * down to the Wall Module (if allowSendToWallModule is set).
 *
 * The runUpdate action reads the value from the Wall Module on a
 * separate thread and stores it as the read value of the proxy.
 * </pre>
 */
@NiagaraType
@NiagaraProperties({
        // allowSendToWallModule gates every write: when false, writeUpdateToWallMod returns true
        // without touching the wall module. propertyBase decides which refresh requests and power
        // cycles this point reacts to. powerCycled and triggerUpdateToWallModule are the hand-off
        // flags read by doRunUpdate.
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
public class BCanFSEnumValue extends BEnumWritable implements BCanFSInterfaceValue {
    /*-
        class
        properties
    -*/
    ////////////////////////////////////////////////////////////////
    // Properties
    ////////////////////////////////////////////////////////////////

    /**
     * Slot for the <code>allowSendToWallModule</code> property.
     * @see #getAllowSendToWallModule
     * @see #setAllowSendToWallModule
     */
    public static final Property allowSendToWallModule = newProperty(Flags.HIDDEN, false, null);
    //@formatter:off
    /** Get the <code>allowSendToWallModule</code> property. @see #allowSendToWallModule */
    public boolean getAllowSendToWallModule() { return getBoolean(allowSendToWallModule); }
    /** Set the <code>allowSendToWallModule</code> property. @see #allowSendToWallModule */
    public void setAllowSendToWallModule(boolean v) { setBoolean(allowSendToWallModule, v, null); }
    //@formatter:on

    /**
     * Slot for the <code>allowUpdateFromWallModule</code> property.
     * @see #getAllowUpdateFromWallModule
     * @see #setAllowUpdateFromWallModule
     */
    public static final Property allowUpdateFromWallModule = newProperty(Flags.HIDDEN, true, null);
    //@formatter:off
    /** Get the <code>allowUpdateFromWallModule</code> property. @see #allowUpdateFromWallModule */
    public boolean getAllowUpdateFromWallModule() { return getBoolean(allowUpdateFromWallModule); }
    /** Set the <code>allowUpdateFromWallModule</code> property. @see #allowUpdateFromWallModule */
    public void setAllowUpdateFromWallModule(boolean v) { setBoolean(allowUpdateFromWallModule, v, null); }
    //@formatter:on

    /**
     * Slot for the <code>triggerUpdateToWallModule</code> property.
     * @see #getTriggerUpdateToWallModule
     * @see #setTriggerUpdateToWallModule
     */
    public static final Property triggerUpdateToWallModule = newProperty(Flags.HIDDEN, false, null);
    //@formatter:off
    /** Get the <code>triggerUpdateToWallModule</code> property. @see #triggerUpdateToWallModule */
    public boolean getTriggerUpdateToWallModule() { return getBoolean(triggerUpdateToWallModule); }
    /** Set the <code>triggerUpdateToWallModule</code> property. @see #triggerUpdateToWallModule */
    public void setTriggerUpdateToWallModule(boolean v) { setBoolean(triggerUpdateToWallModule, v, null); }
    //@formatter:on

    /**
     * Slot for the <code>folderName</code> property.
     * @see #getFolderName
     * @see #setFolderName
     */
    public static final Property folderName = newProperty(Flags.HIDDEN, "", null);
    //@formatter:off
    /** Get the <code>folderName</code> property. @see #folderName */
    public String getFolderName() { return getString(folderName); }
    /** Set the <code>folderName</code> property. @see #folderName */
    public void setFolderName(String v) { setString(folderName, v, null); }
    //@formatter:on

    /**
     * Slot for the <code>pointName</code> property.
     * @see #getPointName
     * @see #setPointName
     */
    public static final Property pointName = newProperty(Flags.HIDDEN, "", null);
    //@formatter:off
    /** Get the <code>pointName</code> property. @see #pointName */
    public String getPointName() { return getString(pointName); }
    /** Set the <code>pointName</code> property. @see #pointName */
    public void setPointName(String v) { setString(pointName, v, null); }
    //@formatter:on

    /**
     * Slot for the <code>lastUpdateSuccess</code> property.
     * @see #getLastUpdateSuccess
     * @see #setLastUpdateSuccess
     */
    public static final Property lastUpdateSuccess = newProperty(Flags.READONLY | Flags.HIDDEN, false, null);
    //@formatter:off
    /** Get the <code>lastUpdateSuccess</code> property. @see #lastUpdateSuccess */
    public boolean getLastUpdateSuccess() { return getBoolean(lastUpdateSuccess); }
    /** Set the <code>lastUpdateSuccess</code> property. @see #lastUpdateSuccess */
    public void setLastUpdateSuccess(boolean v) { setBoolean(lastUpdateSuccess, v, null); }
    //@formatter:on

    /**
     * Slot for the <code>lastUpdateTimeMS</code> property.
     * @see #getLastUpdateTimeMS
     * @see #setLastUpdateTimeMS
     */
    public static final Property lastUpdateTimeMS = newProperty(Flags.READONLY | Flags.HIDDEN, 0L, null);
    //@formatter:off
    /** Get the <code>lastUpdateTimeMS</code> property. @see #lastUpdateTimeMS */
    public long getLastUpdateTimeMS() { return getLong(lastUpdateTimeMS); }
    /** Set the <code>lastUpdateTimeMS</code> property. @see #lastUpdateTimeMS */
    public void setLastUpdateTimeMS(long v) { setLong(lastUpdateTimeMS, v, null); }
    //@formatter:on

    /**
     * Slot for the <code>propertyBase</code> property.
     * @see #getPropertyBase
     * @see #setPropertyBase
     */
    public static final Property propertyBase = newProperty(Flags.HIDDEN, BWallModulePropertyBase.make(0), null);
    //@formatter:off
    /** Get the <code>propertyBase</code> property. @see #propertyBase */
    public BWallModulePropertyBase getPropertyBase() { return (BWallModulePropertyBase)get(propertyBase); }
    /** Set the <code>propertyBase</code> property. @see #propertyBase */
    public void setPropertyBase(BWallModulePropertyBase v) { set(propertyBase, v, null); }
    //@formatter:on

    /**
     * Slot for the <code>powerCycled</code> property.
     * @see #getPowerCycled
     * @see #setPowerCycled
     */
    public static final Property powerCycled = newProperty(Flags.READONLY | Flags.HIDDEN, false, null);
    //@formatter:off
    /** Get the <code>powerCycled</code> property. @see #powerCycled */
    public boolean getPowerCycled() { return getBoolean(powerCycled); }
    /** Set the <code>powerCycled</code> property. @see #powerCycled */
    public void setPowerCycled(boolean v) { setBoolean(powerCycled, v, null); }
    //@formatter:on

    /*-
        actions
    -*/
    ////////////////////////////////////////////////////////////////
    // Actions
    ////////////////////////////////////////////////////////////////

    /**
     * Slot for the <code>runUpdate</code> action.
     * @see #runUpdate()
     */
    public static final Action runUpdate = newAction(Flags.ASYNC, null);
    //@formatter:off
    /** Invoke the <code>runUpdate</code> action. @see #runUpdate */
    public void runUpdate() { invoke(runUpdate, null, null); }
    //@formatter:on

    ////////////////////////////////////////////////////////////////
    // Type
    ////////////////////////////////////////////////////////////////

    @Override
    public Type getType() {
        return TYPE;
    }

    public static final Type TYPE = Sys.loadType(BCanFSEnumValue.class);

    /*-
        methods
    -*/
    ////////////////////////////////////////////////////////////////
    //Methods
    ////////////////////////////////////////////////////////////////

    /**
     * Creates the wall module proxy extension if none is set.
     */
    @Override
    public void started() throws Exception {
        // The inherited start runs first so the proxy extension slot is set up before it is
        // inspected. A fresh point gets a BWallModuleProxyValue with empty enum read and write
        // values, so the casts to BWallModuleProxyValue and BStatusEnum elsewhere in this class
        // hold, and getReadValue has a value before any read has finished.
        super.started();
        if (this.getProxyExt().isNull()) {
            BWallModuleProxyValue p = new BWallModuleProxyValue();
            p.setReadValue(new BStatusEnum());
            p.setWriteValue(new BStatusEnum());
            this.setProxyExt(p);
        }

    }

    @Override
    public void descendantsStarted() throws Exception {
        super.descendantsStarted();
    }

    // Chooses the value to send, where a value is valid when its status is neither null nor fault.
    // The proxy's read value is the lowest choice, then fallback, then in16 up to in1; the first
    // valid entry in the chain below replaces whatever was picked before. Example: with in1 null,
    // in2 fault and in3 valid at ordinal 4, in3's value is returned. With no valid input and no
    // valid read value, an empty BStatusEnum is returned.
    BStatusEnum getPrioritizedValue() {
        BStatusEnum ret = new BStatusEnum();
        // loadSlots on this point and on the proxy makes sure their slots are loaded before they
        // are read.
        this.loadSlots();

        BWallModuleProxyValue pv = (BWallModuleProxyValue) getProxyExt();
        if (pv != null) {
            pv.loadSlots();
            if (!(pv.getReadValue().getStatus().isNull() || pv.getReadValue().getStatus().isFault())) {
                ret = (BStatusEnum) pv.getReadValue();
            }
        }
        if (!(getIn1().getStatus().isNull() || getIn1().getStatus().isFault())) ret = getIn1();
        else if (!(getIn2().getStatus().isNull() || getIn2().getStatus().isFault())) ret = getIn2();
        else if (!(getIn3().getStatus().isNull() || getIn3().getStatus().isFault())) ret = getIn3();
        else if (!(getIn4().getStatus().isNull() || getIn4().getStatus().isFault())) ret = getIn4();
        else if (!(getIn5().getStatus().isNull() || getIn5().getStatus().isFault())) ret = getIn5();
        else if (!(getIn6().getStatus().isNull() || getIn6().getStatus().isFault())) ret = getIn6();
        else if (!(getIn7().getStatus().isNull() || getIn7().getStatus().isFault())) ret = getIn7();
        else if (!(getIn8().getStatus().isNull() || getIn8().getStatus().isFault())) ret = getIn8();
        else if (!(getIn9().getStatus().isNull() || getIn9().getStatus().isFault())) ret = getIn9();
        else if (!(getIn10().getStatus().isNull() || getIn10().getStatus().isFault())) ret = getIn10();
        else if (!(getIn11().getStatus().isNull() || getIn11().getStatus().isFault())) ret = getIn11();
        else if (!(getIn12().getStatus().isNull() || getIn12().getStatus().isFault())) ret = getIn12();
        else if (!(getIn13().getStatus().isNull() || getIn13().getStatus().isFault())) ret = getIn13();
        else if (!(getIn14().getStatus().isNull() || getIn14().getStatus().isFault())) ret = getIn14();
        else if (!(getIn15().getStatus().isNull() || getIn15().getStatus().isFault())) ret = getIn15();
        else if (!(getIn16().getStatus().isNull() || getIn16().getStatus().isFault())) ret = getIn16();
        else if (!(getFallback().getStatus().isNull() || getFallback().getStatus().isFault())) ret = getFallback();
        return ret;
    }

    // Returns true when the write succeeded or when sending is disabled. Returns false when
    // communication is not OK, no wall module ancestor exists, or the write threw. The file is
    // pointName inside the folder formed by the service network path, then the device path, then
    // folderName; both paths go through checkTrailSlash before being joined. The ordinal is
    // written as decimal text, so ordinal 2 writes "2".
    public boolean writeUpdateToWallMod() {
        boolean ret = false;
        if (getCommOk(this)) {
            if (getAllowSendToWallModule()) {
                BStatusEnum prioritized = getPrioritizedValue();
                BOnyxxWallModule dev = getMyDevice(this);
                if (dev != null) {
                    String devicePath = dev.getDevicePath();
                    String networkPath = dev.getWallModService().getNetworkPath();
                    devicePath = BOnyxxWallModule.checkTrailSlash(devicePath);
                    networkPath = BOnyxxWallModule.checkTrailSlash(networkPath);
                    int val = prioritized.getEnum().getOrdinal();

                    try {
                        // The proxy write value is updated before the file write, so it shows the
                        // attempted value even when the write then fails.
                        BWallModuleProxyValue pv = (BWallModuleProxyValue) getProxyExt();
                        if (pv != null) pv.setWriteValue(new BStatusEnum(prioritized.getEnum()));
                        OnyxxFileAccess.FileIO(networkPath + devicePath + getFolderName(), getPointName(), Integer.toString(val), true);
                        ret = true;
                    } catch (Exception e) {
                        LOG.log(Log.ERROR, "CanFSEnumValue:writeUpdateToWallMod:" + getPointName(), e);
                        // When the service is enabled and the exception is not a
                        // FileNotFoundException, setModuleStatus rethrows it as a
                        // RuntimeException, which then leaves this method instead of returning
                        // false.
                        setModuleStatus(BStatus.fault, "", e, dev);
                    }
                }
            } else ret = true;
        }
        return ret;
    }

    // Write path used when a caller forces a push; the boolean result is dropped here.
    @Override
    public void triggerForceWrite() {
        writeUpdateToWallMod();
    }

    @Override
    public void changed(Property property, Context context) {
        // Only changes with a non-null context cause writes, and only on a running point once the
        // station is at steady state. The setters in this class pass a null context, so changing
        // the hidden flags does not lead to a write here.
        super.changed(property, context);
        if ((context != null) && isRunning()) {
            if (Sys.atSteadyState()) {
                // A change to an out slot writes only when its status string ends with "@ 1" or
                // contains "@ 6" or "@ 8". Any change to a slot whose name starts with in or
                // fallback writes without that check.
                if (property.getName().startsWith("out")) {
                    String os = getOutStatusValue().toString();
                    if (os.endsWith("@ 1") || os.contains("@ 6") || os.contains("@ 8")) {
                        this.writeUpdateToWallMod();
                    }
                }
                if (property.getName().startsWith("in") || property.getName().startsWith("fallback")) {
                    this.writeUpdateToWallMod();
                }
            }
        }
    }

    // Action body for runUpdate, reached through triggerUpdate; nothing happens unless
    // communication is OK. When the point is not marked power cycled, the file is read on a new
    // thread, so the action returns without waiting on file access. When it is marked power
    // cycled, the read is skipped and a write is requested instead.
    public void doRunUpdate() {
        try {
            if (getCommOk(this)) {
                BOnyxxWallModule dev = getMyDevice(this);
                if ((dev != null) && (!getPowerCycled())) {
                    String devicePath = BOnyxxWallModule.checkTrailSlash(dev.getDevicePath());
                    String networkPath = BOnyxxWallModule.checkTrailSlash(dev.getWallModService().getNetworkPath());
                    // The thread captures dev and both paths. It clears lastUpdateSuccess first,
                    // records the read duration in lastUpdateTimeMS, and sets lastUpdateSuccess
                    // only after the read returns, so a failed read leaves it false.
                    new Thread() {
                        @Override
                        public void run() {
                            String val = "";
                            try {
                                long startTime = System.currentTimeMillis();
                                setLastUpdateSuccess(false);
                                val = OnyxxFileAccess.FileIO(networkPath + devicePath + getFolderName(), getPointName(), "", false);
                                setLastUpdateTimeMS(System.currentTimeMillis() - startTime);
                                setLastUpdateSuccess(true);
                            } catch (Exception e) {
                                LOG.log(Log.ERROR, "CanFSEnumValue:doRunUpdate:" + getPointName(), e);
                                setModuleStatus(BStatus.fault, "", e, dev);
                            }
                            // An empty result, including the one left after a failed read, leaves
                            // the read value untouched. Otherwise the text is parsed as an integer
                            // and narrowed to a short ordinal, so "3" stores a dynamic enum with
                            // ordinal 3.
                            if (!"".equals(val)) {
                                Integer i = new Integer(val);
                                short sv = i.shortValue();
                                BWallModuleProxyValue pv = (BWallModuleProxyValue) getProxyExt();
                                if (pv != null) pv.setReadValue(new BStatusEnum(BDynamicEnum.make(sv)));

                            }
                        }
                    }.start();
                } else if (getPowerCycled()) {
                    // Reached whenever powerCycled is set, whether or not a device was found; it
                    // turns the power cycle into a pending write.
                    this.loadSlots();
                    this.setTriggerUpdateToWallModule(true);
                }
                // Runs in the same call as the read, so a pending write goes out while the read
                // thread may still be running. The flag is cleared before writing so it is used
                // only once. powerCycled is cleared after the write whatever writeUpdateToWallMod
                // returns.
                if (getTriggerUpdateToWallModule()) {
                    this.setTriggerUpdateToWallModule(false);
                    this.writeUpdateToWallMod();
                    this.setPowerCycled(false);
                }
            }
        } catch (Exception e) {
            // Exceptions here, including a RuntimeException from setModuleStatus inside
            // writeUpdateToWallMod, are printed and not rethrown.
            e.printStackTrace();
        }

    }

    // ordinal 1 always requests a write, ordinal 0 only when all points are refreshed
    @Override
    public void triggerRefreshToWallMod(boolean all) {
        // Only sets triggerUpdateToWallModule; the write itself happens in the next doRunUpdate
        // while communication is OK, and a request is not cleared here.
        if ((this.getPropertyBase().getOrdinal() == BWallModulePropertyBase.SERVICE_OWNED) ||
                (all && (this.getPropertyBase().getOrdinal() == BWallModulePropertyBase.SHARED))) {
            this.setTriggerUpdateToWallModule(true);
        }
    }

    // points with property base ordinal 2 never take the power cycled flag
    @Override
    public void setPowerCycledFlag(boolean pwr) {
        // The flag is used by doRunUpdate, which then skips the read and writes the prioritized
        // value.
        boolean p = pwr;
        if (this.getPropertyBase().getOrdinal() == BWallModulePropertyBase.DEVICE_OWNED)
            p = false;
        this.setPowerCycled(p);
    }

    @Override
    public boolean dataValidCheck(String val) {
        // Every string is accepted; doRunUpdate does not call this before parsing.
        return true;
    }

    @Override
    public void triggerUpdate() {
        // Goes through the ASYNC runUpdate action rather than calling doRunUpdate directly.
        this.invoke(this.runUpdate, null);
    }

    @Override
    public BOnyxxWallModule getMyDevice(BComponent c) {
        // Delegates to the interface default, which walks up the parent chain.
        return BCanFSInterfaceValue.super.getMyDevice(c);
    }

    // Logger named after the module that holds BOnyxxWallModService, used by both the read and the
    // write paths.
    public static Log LOG = Log.getLog(Sys.getModuleForClass(BOnyxxWallModService.class).getModuleName());
}
