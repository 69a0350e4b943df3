/*
 * Maps one 6-byte raw buffer, "app_buf01" in "wm_control_app/", onto editable properties and back
 * again. reloadValues unpacks the device bytes into enable, command, time and the test-cycle
 * proxy, and keeps a copy in updatedValue; it runs at start and whenever a value change is
 * signalled. changed() writes user edits into that copy and sends the whole buffer with
 * setRawData. firstTimeInit seeds the saved buffer once, and dataValidCheck refuses an all-zero
 * buffer.
 */
package com.callavo.onyxxwallmodule.property.wallmodule;

import com.callavo.onyxxwallmodule.property.BCanFSRawValue;
import com.callavo.onyxxwallmodule.property.proxy.BWallModuleProxyValue;

import java.util.Arrays;

import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.status.BStatusNumeric;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType

@NiagaraProperties({
        @NiagaraProperty(name = "enable", type = "boolean", defaultValue = "false"),
        @NiagaraProperty(name = "command", type = "int", defaultValue = "34"),
        @NiagaraProperty(name = "time", type = "int", defaultValue = "5"),
        @NiagaraProperty(name = "firstTimeInit", type = "boolean", defaultValue = "true", flags = Flags.READONLY | Flags.HIDDEN),
        @NiagaraProperty(name = "testCycle", type = "BWallModTestCyc", defaultValue = "new BWallModTestCyc()")
})
public class BWallModEnvTest extends BCanFSRawValue {

    public boolean getEnable() { return getBoolean(enable); }
    public void setEnable(boolean v) { setBoolean(enable, v, null); }
    /**
     * Slot for the {@code enable} property.
     * True / False Enabled - to send commands stored in this buffer to the wallmodule
     * @see #getEnable
     * @see #setEnable
     */
    public static final Property enable = newProperty(0, false, null);

    public int getCommand() { return getInt(command); }


    public void setCommand(int v) { setInt(command, v, null); }

    /**
     * Slot for the {@code command} property.
     * Command Value
     * @see #getCommand
     * @see #setCommand
     */
    public static final Property command = newProperty(0, 34, null);



    public int getTime() { return getInt(time); }
    public void setTime(int v) { setInt(time, v, null); }

    /**
     * Slot for the {@code time} property.
     * Amount of time to use this setting
     * @see #getTime
     * @see #setTime
     */
    public static final Property time = newProperty(0, 5, null);

    // firstTimeInit

    public boolean getFirstTimeInit() { return getBoolean(firstTimeInit); }
    public void setFirstTimeInit(boolean v) { setBoolean(firstTimeInit, v, null); }

    /**
     * Slot for the {@code firstTimeInit} property.
     * True until the default buffer has been saved once
     * @see #getFirstTimeInit
     * @see #setFirstTimeInit
     */
    public static final Property firstTimeInit = newProperty(Flags.READONLY | Flags.HIDDEN, true, null);


    public BWallModTestCyc getTestCycle() { return (BWallModTestCyc) get(testCycle); }
    public void setTestCycle(BWallModTestCyc v) { set(testCycle, v, null); }

    /**
     * Slot for the {@code testCycle} property.
     * Used to collect updates from the wallmodule
     * @see #getTestCycle
     * @see #setTestCycle
     */
    public static final Property testCycle = newProperty(0, new BWallModTestCyc(), null);


    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BWallModEnvTest.class);


    private final static String WM_READINGS_FOLDER = "wm_control_app/";
    private final static String WM_READING_NAME = "app_buf01";



    public BWallModEnvTest() {
        super();

        setAllowSendToWallModule(true);

        setFolderName(WM_READINGS_FOLDER);
        setPointName( WM_READING_NAME );
    }

    private boolean installed = false;
    // Working copy of the buffer: bit 0 of byte 0 is enable, byte 1 the command, bytes 2 and 3 the
    // time with the high byte first, and byte 4 the test-cycle value. Bytes 4 and 5 keep their
    // last-read values when edits are sent.
    private byte[] updatedValue = {(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00};

    public void reloadValues(){

        // Runs only once, because the flag is then stored as false; the seed 00 22 00 05 00 00
        // matches the defaults of command 34 (0x22) and time 5, with enable off.
        if(getFirstTimeInit()) {
            setSavedRaw("002200050000");
            setFirstTimeInit(false);
        }
        if(getCommOk(this)){
            byte[] zeroCheck = {(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00};
            byte[] currentValue = getRawData();
            // An all-zero read is skipped, so the properties and the working copy keep their
            // values until the device reports something else.
            if(!Arrays.equals(currentValue, zeroCheck)){
                System.arraycopy(currentValue, 0, updatedValue, 0, 6);
                if((((int)currentValue[0])&0x01) == 1)
                    setEnable(true);
                else
                    setEnable(false);
                // These setters pass a null context, so changed() ignores them and nothing is sent
                // back to the device; the command is masked to the range 0 to 255.
                setCommand(((int)currentValue[1])&0xFF);
                // Big-endian time: bytes 0x01 and 0x2C give 0x0100 | 0x2C = 300.
                int v = (((int)currentValue[2])<<8)& 0xFF00 | ((int)currentValue[3])&0xFF;
                setTime(v);
                BWallModuleProxyValue pv = (BWallModuleProxyValue) getTestCycle().getProxyExt();
                // Byte 4 is masked to 0 to 255 (0xC8 becomes 200.0), written into the test cycle's
                // read value, and then executePoint is called on that proxy.
                double cv = ((double)(((int)currentValue[4])&0xFF));
                BStatusNumeric val = new BStatusNumeric(cv);
                pv.getReadValue().setValueValue(val.getValueValue());
                pv.executePoint();
            }


        }

    }


    public void started() throws Exception {
        super.started();
        reloadValues();

    }

    public void descendantsStarted() throws Exception {
        super.descendantsStarted();

        BWallModuleProxyValue pv = (BWallModuleProxyValue)getTestCycle().getProxyExt();
        pv.setWriteValue(new BStatusNumeric(0));
    }

    public void setSignalValueChange(boolean v)
    {
        super.setSignalValueChange(v);
        if(getSignalValueChange())
            reloadValues();
    }


    public boolean dataValidCheck(String val){
        // The regex must match the whole string, so only exactly "000000000000" is refused and any
        // other string, including a shorter one, is accepted.
        boolean ret = false;
        /* Disallow an all-zero buffer */
        if(!val.matches("000000000000") )
            ret = true;
        return ret;
    }


    public void changed(Property property, Context context) {
        super.changed(property, context);
        // Only edits made with a context, while the component is running and the station is at
        // steady state, become buffer writes; start-up changes are ignored.
        if (context != null && isRunning() && Sys.atSteadyState() ) {
            if (property.getName().startsWith("enable")) {
                byte v = (byte) (getEnable() ? 1 : 0);

                updatedValue[0] = v;
            }
            if (property.getName().startsWith("command")) {
                updatedValue[1] = (byte) getCommand();
            }
            if (property.getName().startsWith("time")) {
                // The time is split high byte first to match reloadValues: 300 gives 0x01 and
                // 0x2C, and a value above 65535 loses its upper bits.
                updatedValue[2] = (byte) (getTime()>>8);
                updatedValue[3] = (byte) (getTime()&0xFF);
            }
            setRawData(updatedValue);
        }
    }


}
