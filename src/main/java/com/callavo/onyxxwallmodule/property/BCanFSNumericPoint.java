package com.callavo.onyxxwallmodule.property;

import com.callavo.onyxxwallmodule.fileIO.OnyxxFileAccess;
import com.callavo.onyxxwallmodule.property.proxy.BWallModuleProxyValue;
import com.callavo.onyxxwallmodule.service.BOnyxxWallModService;
import com.callavo.onyxxwallmodule.service.BOnyxxWallModule;

import javax.baja.control.BNumericPoint;
import javax.baja.log.Log;
import javax.baja.nre.annotations.NiagaraAction;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusNumeric;
import javax.baja.status.BStatusValue;
import javax.baja.sys.Action;
import javax.baja.sys.BComponent;
import javax.baja.sys.BDouble;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Clock;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Numeric point value for CanFS
 * <pre>
 * No input slots; the output is taken from the read value of the proxy.
 * The point has its own timer (updateInterval) that executes it periodically.
 * </pre>
 */
@NiagaraType
@NiagaraProperties({
        // updateInterval sets the period of the execute timer, not of runUpdate. Device reads
        // happen only when runUpdate is invoked.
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
                name = "propertyBase",
                type = "BWallModulePropertyBase",
                defaultValue = "BWallModulePropertyBase.make(0)",
                flags = Flags.HIDDEN
        ),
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
                name = "updateInterval",
                type = "BRelTime",
                defaultValue = "BRelTime.make(5000)",
                flags = Flags.HIDDEN
        )
})
@NiagaraAction(
        name = "runUpdate",
        flags = Flags.ASYNC
)
public class BCanFSNumericPoint extends BNumericPoint implements  BCanFSInterfaceValue {
    /*-
        class
        properties
    -*/
    ////////////////////////////////////////////////////////////////
    // Properties
    ////////////////////////////////////////////////////////////////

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
     * Slot for the <code>updateInterval</code> property.
     * @see #getUpdateInterval
     * @see #setUpdateInterval
     */
    public static final Property updateInterval = newProperty(Flags.HIDDEN, BRelTime.make(5000L), null);
    //@formatter:off
    /** Get the <code>updateInterval</code> property. @see #updateInterval */
    public BRelTime getUpdateInterval() { return (BRelTime)get(updateInterval); }
    /** Set the <code>updateInterval</code> property. @see #updateInterval */
    public void setUpdateInterval(BRelTime v) { set(updateInterval, v, null); }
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

    public static final Type TYPE = Sys.loadType(BCanFSNumericPoint.class);

    /*-
        methods
    -*/
    ////////////////////////////////////////////////////////////////
    //Methods
    ////////////////////////////////////////////////////////////////

    /**
     * Scheduled long timer (uses onExecute)
     */
    @Override
    public void started() throws Exception {
        // The proxy values are numeric because onExecute casts the read value to BDouble.
        super.started();
        if (this.getProxyExt().isNull()) {
            BWallModuleProxyValue p = new BWallModuleProxyValue();
            p.setReadValue(new BStatusNumeric());
            p.setWriteValue(new BStatusNumeric());
            this.setProxyExt(p);
        }
        // execute runs once at start, so out reflects the proxy value before the first timer
        // period.
        execute();
        initTimer();
    }

    @Override
    public void stopped() throws Exception {
        // The ticket is cancelled before super.stopped so no scheduled execute fires on a stopped
        // point.
        if (ticket != null) ticket.cancel();
        super.stopped();
    }

    private void initTimer() {
        // Cancelling the old ticket keeps a single periodic schedule. For example, changing
        // updateInterval from 5 s to 10 s replaces the 5 s timer instead of adding a second one.
        if (ticket != null) {
            ticket.cancel();
        }
        start = Clock.ticks();
        ticket = Clock.schedulePeriodically(this, getUpdateInterval(), execute, null);
    }

    @Override
    public void changed(Property property, Context context) {
        super.changed(property, context);
        // Only a running point reschedules; a stopped point picks up the new interval in started.
        if (property == updateInterval && isRunning()) initTimer();
    }

    // Copies the cached proxy read value into out; the out status is not changed here. Without a
    // device above this point, out keeps its previous value.
    public void onExecute(BStatusValue o, Context cx) {
        BOnyxxWallModule dev = getMyDevice(this);
        if (dev != null) {
            BWallModuleProxyValue pv = (BWallModuleProxyValue) getProxyExt();
            if (pv != null) {
                BStatusNumeric out = (BStatusNumeric)o;
                out.setValue(((BDouble) pv.getReadValue().getValueValue()).getDouble());
            }
        }
    }

    // This uses the same read pattern as the enum point, but with no power-cycle handling and no
    // timing. The file is read on a new thread and parsed as a double, so "21.5" becomes 21.5.
    public void doRunUpdate() {
        try {
            if (getCommOk(this)) {
                BOnyxxWallModule dev = getMyDevice(this);
                if (dev != null) {
                    String devicePath = BOnyxxWallModule.checkTrailSlash(dev.getDevicePath());
                    String networkPath = BOnyxxWallModule.checkTrailSlash(dev.getWallModService().getNetworkPath());
                    new Thread() {
                        @Override
                        public void run() {
                            String val = "";
                            try {
                                val = OnyxxFileAccess.FileIO(networkPath + devicePath + getFolderName(), getPointName(), "", false);
                            } catch (Exception e) {
                                LOG.log(Log.ERROR, "CanFSNumericPoint:doRunUpdate:" + getPointName(), e);
                                setModuleStatus(BStatus.fault, "", e, dev);
                            }
                            // An empty result, from a failed read or an empty file, leaves the
                            // proxy read value unchanged.
                            if (!"".equals(val)) {
                                double sv = Double.parseDouble(val);
                                BWallModuleProxyValue pv = (BWallModuleProxyValue) getProxyExt();
                                if (pv != null) pv.setReadValue(new BStatusNumeric(sv));
                            }
                        }
                    }.start();
                }
            }
        } catch (Exception e) {
            // Exceptions here, including the RuntimeException setModuleStatus can throw, are
            // printed and not passed to the action caller.
            e.printStackTrace();
        }

    }

    @Override
    public boolean dataValidCheck(String val) {
        // Every string is accepted as valid.
        return true;
    }

    @Override
    public void triggerUpdate() {
        // Goes through the action rather than calling doRunUpdate directly, so the ASYNC flag
        // applies.
        this.invoke(this.runUpdate, null);
    }

    // not used by this point
    @Override
    public void triggerRefreshToWallMod(boolean all) {
    }

    @Override
    public BOnyxxWallModule getMyDevice(BComponent c) {
        return BCanFSInterfaceValue.super.getMyDevice(c);
    }

    // nothing to do, this point does not track power cycles
    @Override
    public void setPowerCycledFlag(boolean pwr) {
    }

    // The log is shared with the other points and named after the module holding
    // BOnyxxWallModService.
    public static Log LOG = Log.getLog(Sys.getModuleForClass(BOnyxxWallModService.class).getModuleName());
    private long start;
    private Clock.Ticket ticket;
}
