package com.callavo.onyxxwallmodule.property.wallmodule;

import com.callavo.onyxxwallmodule.fileIO.OnyxxFileAccess;
import com.callavo.onyxxwallmodule.property.BCanFSInterfaceValue;
import com.callavo.onyxxwallmodule.property.BWallModulePropertyBase;
import com.callavo.onyxxwallmodule.service.BOnyxxWallModule;
import com.tridium.basicdriver.util.BIBasicPollable;

import javax.baja.driver.util.BPollFrequency;
import javax.baja.nre.annotations.NiagaraAction;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusString;
import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/*

Time zone sync written to the wall module


 */
@NiagaraType
@NiagaraProperties({
        @NiagaraProperty(
                name = "pollFrequency",
                type = "BPollFrequency",
                defaultValue = "BPollFrequency.make(2)"
        ),


        @NiagaraProperty(
                name = "out",
                type = "BStatusString",
                defaultValue = "new BStatusString()",
                flags = Flags.READONLY | Flags.TRANSIENT | Flags.SUMMARY | Flags.OPERATOR
        ),

        @NiagaraProperty(
                name = "lastUpdateSuccess",
                type =  "boolean",
                defaultValue = "false",
                flags =  Flags.READONLY
        ),

        @NiagaraProperty(
                name = "lastUpdateTimeMS",
                type =  "long",
                defaultValue = "0",
                flags =  Flags.READONLY
        ),

        @NiagaraProperty(
                name = "propertyBase",
                type =  "BWallModulePropertyBase",
                defaultValue = "BWallModulePropertyBase.make(0)",
                flags =  Flags.READONLY | Flags.HIDDEN
        ),

        @NiagaraProperty(
                name = "powerCycled",
                type =  "boolean",
                defaultValue = "false",
                flags =  Flags.READONLY | Flags.HIDDEN
        ),

})

@NiagaraAction(
        name = "runUpdate",
        flags = Flags.ASYNC
)
public class BWallModTimeZone
        extends BComponent implements BCanFSInterfaceValue, BIBasicPollable {

    /** Slot for the {@code pollFrequency} property. */
    public static final Property pollFrequency = newProperty(0, BPollFrequency.make(2),null);
    /** Get the {@code pollFrequency} property. */
    public BPollFrequency getPollFrequency() { return (BPollFrequency)get(pollFrequency); }
    /** Set the {@code pollFrequency} property. */
    public void setPollFrequency(BPollFrequency v) { set(pollFrequency, v,null); }
    // [end] pollFrequency

    // [begin] out
    /** Slot for the {@code out} property. */
    public static final Property out = newProperty( Flags.READONLY | Flags.TRANSIENT | Flags.SUMMARY | Flags.OPERATOR, new BStatusString(),null  );
    /** Get the {@code out} property. */
    public BStatusString getOut() { return  (BStatusString)get(out); }
    /** Set the {@code out} property. */
    public void setOut(BStatusString v) { set(out, v,null); }

    /** Slot for the lastUpdateSuccess property. */
    public static final Property lastUpdateSuccess = newProperty(Flags.READONLY, false,null);
    /** Get the {@code lastUpdateSuccess} property. */
    public boolean getLastUpdateSuccess() { return  getBoolean(lastUpdateSuccess); }
    /** Set the {@code lastUpdateSuccess} property. */
    public void setLastUpdateSuccess(boolean v) { setBoolean(lastUpdateSuccess, v,null); }

    /** Slot for the lastUpdateTimeMS property. */
    public static final Property lastUpdateTimeMS = newProperty(Flags.READONLY, 0L,null);
    /** Get the {@code lastUpdateTimeMS} property. */
    public long getLastUpdateTimeMS() { return  getLong(lastUpdateTimeMS); }
    /** Set the {@code lastUpdateTimeMS} property. */
    public void setLastUpdateTimeMS(long v) { setLong(lastUpdateTimeMS, v,null); }



    /** Slot for the {@code propertyBase} property. */
    public static final Property propertyBase = newProperty(Flags.READONLY | Flags.HIDDEN, BWallModulePropertyBase.make(0),null);
    /** Get the {@code propertyBase} property. */
    public BWallModulePropertyBase getPropertyBase() { return (BWallModulePropertyBase)get(propertyBase); }
    /** Set the {@code propertyBase} property. */
    public void setPropertyBase(BWallModulePropertyBase v) { set(propertyBase, v,null); }

    /** Slot for the {@code powerCycled} property. */
    public static final Property powerCycled = newProperty(Flags.READONLY | Flags.HIDDEN,false,null);
    /** Get the {@code powerCycled} property. */
    public boolean getPowerCycled() { return getBoolean(powerCycled); }
    /** Set the {@code powerCycled} property. */
    public void setPowerCycled(boolean v) { setBoolean(powerCycled,v, null); }


    // [begin] runUpdate

    /** Slot for the runUpdate action. */
    public static final Action runUpdate = newAction(Flags.ASYNC,null);
    /** Invoke the runUpdate action. */
    public void runUpdate() { invoke(runUpdate,null,null); }
    // [end] runUpdate




    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BWallModTimeZone.class);


    /**
     * Folder used for current status readings on the wallmodule
     */
    private  static final String WM_STATUS_FOLDER = "wm_status/";

    /**
     * Name used for current time zone readings on the wallmodule
     */
    private  static final String WM_TIME_ZONE_NAME = "timezone";


    /**
     * Last dependant start up
     */
    @Override
    public void descendantsStarted() throws Exception {
        super.descendantsStarted();
        // Service owned, so setPowerCycledFlag passes the given flag through instead of forcing
        // false.
        setPropertyBase( BWallModulePropertyBase.ServiceOwned );

        BOnyxxWallModule wm = getMyDevice(this);
        // Polling starts only once the component is running. stopped removes it from the same
        // device's scheduler.
        wm.getPollScheduler().subscribe(this);
    }

    @Override
    public void stopped() throws Exception {
        super.stopped();
        // Unsubscribing here stops poll from triggering updates on a stopped component.
        getMyDevice(this).getPollScheduler().unsubscribe(this);
    }


    /**
     * toString method
     * @param context Context
     * @return String
     */
    public String toString( Context context ) {
        // Display text is the last time zone string written, or an empty status before the first
        // success.
        return  getOut().toString();
    }


    /**
     * Update handler
     */

    public void doRunUpdate(){

        try {
            BOnyxxWallModule dev = getMyDevice(this);
            // With no device or comm not ok, the update is skipped and the status properties are
            // left as they were.
            if( null != dev  && getCommOk(this))
            {
                // Write the local time zone name and hour offset to the wall module status folder

                String devicePath = BOnyxxWallModule.checkTrailSlash( dev.getDevicePath() );
                // Both path strings are read on the calling thread before the worker starts. The
                // file goes to networkPath + devicePath + "wm_status/" + "timezone".
                String networkPath = BOnyxxWallModule.checkTrailSlash(dev.getWallModService().getNetworkPath());
                // The write runs on a new thread so the action returns without waiting on the file
                // access. Each update starts its own thread.
                new Thread() {
                    @Override
                    public void run(){
                        String val = "";
                        // Absolute offset in whole hours appended to the short zone name
                        int off = Math.abs( BAbsTime.now().toLocalTime().getTimeZoneOffset() / 1000 / 60 / 60 );
                        // For example, a short name "EST" with offset 5 gives "EST5". These lines
                        // run outside the try, so a failure here is not passed to setModuleStatus.
                        val = BAbsTime.now().toLocalTime().getTimeZoneShortName(null) + off;
                        try{
                            long startTime = System.currentTimeMillis();

                            // Set communication status
                            setLastUpdateSuccess( false);
                            // lastUpdateSuccess is cleared before the write and set again only if
                            // FileIO returns, so a failed write leaves it false. lastUpdateTimeMS
                            // times only this call.
                            OnyxxFileAccess.FileIO(networkPath+devicePath+WM_STATUS_FOLDER, WM_TIME_ZONE_NAME, val,true);
                            setLastUpdateTimeMS(System.currentTimeMillis() - startTime);
                            setLastUpdateSuccess( true);
                            // out changes only after a successful write.
                            getOut().setValue( val );

                        } catch (Exception e) {
                            // A failure inside the thread is reported as a fault on the device,
                            // and out keeps its previous value.
                            setModuleStatus( BStatus.fault, "", e,  dev );
                        }
                    }
                }.start();
            }
        } catch (Exception e) {
            // Exceptions raised before the thread starts are only printed. No status property
            // changes.
            e.printStackTrace();
        }
    }

    @Override
    public void triggerRefreshToWallMod(boolean all) {
        // A refresh is handled the same way as a poll, by running the runUpdate action.
        runUpdate();
    }

    @Override
    public boolean dataValidCheck(String val) { return true; }

    @Override
    public void setPowerCycledFlag(boolean pwr) {
        boolean p = pwr;
        // Only a device-owned base forces the flag to false. This component sets itself to
        // ServiceOwned at start, so the flag normally passes through.
        if( getPropertyBase().getOrdinal() == BWallModulePropertyBase.DEVICE_OWNED ){
            p = false;
        }
        setPowerCycled(p);
    }


    @Override
    public void triggerUpdate() {
        // Poll and refresh both end here and invoke the asynchronous runUpdate action.
        invoke( runUpdate, null );
    }

    @Override
    public BOnyxxWallModule getMyDevice(BComponent c) {
        return BCanFSInterfaceValue.super.getMyDevice( c );
    }

    @Override
    public void poll() {
        triggerUpdate();
    }

}
