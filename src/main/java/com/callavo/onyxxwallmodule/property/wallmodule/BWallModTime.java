package com.callavo.onyxxwallmodule.property.wallmodule;

import com.callavo.onyxxwallmodule.property.BCanFSInterfaceValue;
import com.callavo.onyxxwallmodule.property.BWallModulePropertyBase;
import com.callavo.onyxxwallmodule.service.BOnyxxWallModule;
import com.tridium.basicdriver.util.BIBasicPollable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Instant;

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

Time sync written to the wall module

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

public class BWallModTime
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
    public static final Type TYPE = Sys.loadType(BWallModTime.class);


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
        // Display text is the last local time string written, or an empty status before the first
        // success.
        return  getOut().toString();
    }

    private  String val = "";


    /**
     * Folder used for current status readings on the wallmodule
     */
    private  static final String WM_STATUS_FOLDER = "wm_status/";

    /**
     * Name used for current time readings on the wallmodule
     */
    private  static final String WM_TIME_NAME = "time";

    /**
     * Write data to a file containing the full write
     * This will overwrite any current existing file and is meant for a fresh start
     * @return "0" once the data is written
     */
    public static String writeFile(byte pdata[], String devicePath, String point, int sz) throws  Exception
    {

        FileOutputStream fileOut = null;
        try {
            // Create the file and write out the data.  After doing so, close the file.
            File valueFile = new File(devicePath, point);
            // FileOutputStream truncates an existing file, so each write replaces the whole
            // record.
            fileOut = new FileOutputStream(valueFile);
            // Only the first sz bytes are written. An sz larger than pdata makes write throw
            // IndexOutOfBoundsException.
            fileOut.write(pdata,0,sz);
            fileOut.flush();
        } catch (IOException e) {
            throw e;
        }
        finally {
            try {
                 if( null != fileOut){
                        fileOut.close();
                    }
                }
            catch( Exception e)
            {
                // An exception thrown from this finally block replaces any IOException already
                // leaving the try.
                throw new Exception( "Error occured during print writer close method for "+devicePath+"/"+point,e );
            }
        }
         // Always "0". Failures are reported only as exceptions.
         return "0";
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
                // Write the current epoch seconds to the wall module status folder

                String devicePath = BOnyxxWallModule.checkTrailSlash( dev.getDevicePath() );
                // Both path strings are read on the calling thread before the worker starts. The
                // file goes to networkPath + devicePath + "wm_status/" + "time".
                String networkPath = BOnyxxWallModule.checkTrailSlash(dev.getWallModService().getNetworkPath());
                // The write runs on a new thread so the action returns without waiting on the file
                // write. Each update starts its own thread.
                new Thread() {
                    @Override
                    public void run(){
                        String val = "";
                        try{
                            Instant instant = Instant.now();
                            long epSec = instant.getEpochSecond();
                            byte[] buf = new byte[6];

                            // Low four bytes of the epoch seconds, least significant first
                            buf[0] = (byte)(epSec&0xFF);
                            // For example, epSec 1700000000 is 0x6553F100, which gives bytes 00 F1
                            // 53 65.
                            buf[1] = (byte)((epSec&0xFF00)>>8);
                            buf[2] = (byte)((epSec&0xFF0000)>>16);
                            buf[3] = (byte)((epSec&0xFF000000)>>24);

                            // The last two bytes are always zero, and any epoch bits above 32 are
                            // dropped.
                            buf[4] = 0 ;
                            buf[5] = 0 ;

                            // out shows local wall-clock time, not the epoch value that is
                            // written.
                            val = BAbsTime.now().toLocalTime().toString();
                            long startTime = System.currentTimeMillis();

                            // Set communication status
                            setLastUpdateSuccess( false);
                            // lastUpdateSuccess is cleared before the write and set again only if
                            // writeFile returns, so a failed write leaves it false.
                            // lastUpdateTimeMS times only this write.
                            writeFile(buf, networkPath+devicePath+WM_STATUS_FOLDER, WM_TIME_NAME, 6 );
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
