package com.callavo.onyxxDriver.point;

import com.callavo.onyxxDriver.enums.BPointTypeEnum;
import com.callavo.onyxxDriver.fileIO.OnyxxFileAccess;
import com.callavo.onyxxDriver.network.BOnyxxNetwork;

import java.io.IOException;

import javax.baja.nre.annotations.Facet;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusBoolean;
import javax.baja.status.BStatusNumeric;
import javax.baja.sys.BFacets;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Base proxy extension for universal inputs. Writes the input mode to the
 * mode file and reads the value file, optionally averaging recent values.
 */
@NiagaraType
@NiagaraProperties({
        // Both properties are hidden. hysteresisSize is the number of recent raw values that are
        // averaged.
        @NiagaraProperty(name = "hysteresis", type = "boolean", defaultValue = "false", flags = Flags.HIDDEN,
                facets = @Facet("BFacets.makeBoolean(\"Enabled\", \"Disabled\")")),
        @NiagaraProperty(
                name = "hysteresisSize",
                type = "int",
                defaultValue = "10",
                flags = Flags.HIDDEN
        )
})
public abstract class BOnyxxUniversalInputProxyExt extends BOnyxxProxyExt implements BIOnyxxWritable {

    // ------------ hysteresis ----------------
    public static final Property hysteresis = newProperty(Flags.HIDDEN, false, BFacets.makeBoolean("Enabled", "Disabled"));

    public boolean getHysteresis() {
        return getBoolean(hysteresis);
    }

    public void setHysteresis(boolean v) {
        setBoolean(hysteresis, v, null);
    }

    // ------------ hysteresisSize ----------------
    public static final Property hysteresisSize = newProperty(Flags.HIDDEN, 10, null);

    // The size must be at least 1. A size of 0 makes the first addHysteresisValue throw
    // ArrayIndexOutOfBoundsException, and a negative size fails when the array is built.
    public int getHysteresisSize() {
        return getInt(hysteresisSize);
    }

    public void setHysteresisSize(int v) {
        setInt(hysteresisSize, v, null);
    }

    // ------------ TYPE ----------------
    @Override
    public Type getType() {
        return TYPE;
    }

    public static final Type TYPE = Sys.loadType(BOnyxxUniversalInputProxyExt.class);

    @Override
    public void started() throws Exception {
        // The array is built before super.started subscribes the point, so the first read has
        // somewhere to store values. The mode file is written after that.
        instantiateHysteresisArray();
        super.started();
        writeFile();
    }

    @Override
    public void changed(Property p, Context cx) {

        // changes made while stopped or while decoding are ignored. super.changed is never called,
        // so the base handling of enabled, status logging and port address changes does not run
        // for universal inputs.
        if ((!isRunning()) || (cx == Context.decoding)) return;

        if (p == hysteresisSize) {
            // This is cleared first because instantiateHysteresisArray keeps an existing array. A
            // resize discards all collected values.
            hysteresisArray = null;
            instantiateHysteresisArray();
            BOnyxxNetwork.LOG.trace("Hysteresis array size was changed to " + getHysteresisSize() + " for point " + getParent().getDisplayName(null) + ".");
        }

        if (p == status) {
            if (getStatus().equals(BStatus.ok)) {
                writeFile();
            }
            // This is logged on every status change, even when the file was not rewritten.
            BOnyxxNetwork.LOG.trace("Re-wrote Mode file for point " + getParent().getDisplayName(null) + ".");
        }
    }

    @Override
    public String getOutputFilename() {
        return MODE_FILENAME;
    }

    @Override
    public String getStringValue() {
        // Spaces are removed after lowercasing, so a mode shown as "Ab Cd" is written as "abcd".
        String mode = getPointType().getUniversalMode().toString().toLowerCase();
        mode = removeSpace(mode);
        return mode;
    }

    /**
     * Reads the value file, applies hysteresis if enabled and updates the point status.
     */
    @Override
    public void readFile() {

        float raw = 0;

        try {
            String valueFileValue = "";

            valueFileValue = OnyxxFileAccess.FileIO(getFullPointPath(), VALUE_FILENAME, "", false);
            // Empty or non-numeric file content throws NumberFormatException. That lands in the
            // non-IO branch, which fails the read without rechecking the device.
            raw = Float.parseFloat(valueFileValue);

            // Resistive pulse inputs skip the range clamp, so their raw value can exceed 4095.
            if(!(getPointType().equals(BPointTypeEnum.resistivePulseInput)))
                raw = checkRawValue(raw);
            setRaw(raw);
            // The value is stored before the status is set. A failed read adds nothing to the
            // window.
            addHysteresisValue(raw);
        } catch(Exception e) {
            if(e instanceof IOException) {
                BOnyxxNetwork.COMM_LOG.error("Universal Input Read Error\n" +
                        "\t\tSlot Path: " + getSlotPath() + "\n" +
                        "\t\tPoint Path:  " + getFullPointPath(), e);
                readFail(e.getMessage());
                getOnyxxDevice().checkDevice();
                return;
            } else {
                BOnyxxNetwork.COMM_LOG.trace(e.getMessage());
                readFail(e.getMessage());
                return;
            }
        }
        float valueToUtilize = raw;

        if(getHysteresis()) {
            // The average includes the value just added.
            valueToUtilize = (float) getHysteresisValue();
        }

        if (this instanceof BOnyxxBooleanInputProxyExt) {
            if(getPointType().toString().indexOf("Resistive") > 0) {
                //Resistive inputs are active below the threshold
                readOk(new BStatusBoolean(valueToUtilize < ((BOnyxxBooleanInputProxyExt)this).getBooleanThreshold()));
            } else {
                //Other inputs are active above the threshold
                readOk(new BStatusBoolean(valueToUtilize > ((BOnyxxBooleanInputProxyExt)this).getBooleanThreshold()));
            }
        }

        else if (this instanceof BOnyxxDigitalBooleanInputProxyExt) {
            // The sense is inverted here: a value of exactly 1 reads false, and any other value
            // reads true.
            if (valueToUtilize == 1f) {
                readOk(new BStatusBoolean(false));
            } else {
                readOk(new BStatusBoolean(true));
            }
        } else if (this instanceof BOnyxxCounterInputProxyExt) {
            // Counters use the stored raw value, so hysteresis has no effect on them.
            readOk(new BStatusNumeric(getRaw()));
        } else {
            // Any other subclass must implement BIOnyxxConvertedInput, or this cast throws
            // ClassCastException.
            readOk(new BStatusNumeric(((BIOnyxxConvertedInput) this).convertReadValue()));
        }
    }

    private float checkRawValue(float x) {
        // Values above 4095 are out of range and read as 0.
        if (x > 4095) {
            x = 0;
        }
        return x;
    }

    private float checkRawValuePressure(float x) {
        // Values above 16383 are out of range and read as 0.
        if (x > 16383) {
            x = 0;
        }
        return x;
    }


    public static String removeSpace(String s) {
        String withoutspaces = "";
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) != ' ') {
                withoutspaces += s.charAt(i);
            }
        }
        return withoutspaces;
    }

    // Hysteresis filtering
    // Averages the most recent raw values and uses that as the value for the proxyExt

    protected void instantiateHysteresisArray() {
        if (hysteresisArray != null) return;
        hysteresisArray = new Float[getHysteresisSize()];
        for (int x = 0; x < getHysteresisSize(); x++) {
            hysteresisArray[x] = null;
        }
        currentHysteresisIndex = 0;
    }

    protected double getHysteresisValue() {
        double totalSum = 0;
        int x;
        // The sum stops at the first empty slot. With size 10 after 3 reads, the 3 stored values
        // are averaged. With no values it returns 0. Once the ring has wrapped, all slots are
        // averaged.
        for (x = 0; (x < getHysteresisSize()) && (hysteresisArray[x] != null); x++) {
            totalSum += hysteresisArray[x].doubleValue();
        }
        return x == 0 ? totalSum : (totalSum / x);
    }

    protected void addHysteresisValue(float value) {
        // This is a ring buffer: the oldest value is overwritten once the index wraps back to 0.
        hysteresisArray[currentHysteresisIndex] = new Float(value);
        currentHysteresisIndex++;
        if (currentHysteresisIndex >= getHysteresisSize()) {
            currentHysteresisIndex = 0;
        }
    }

    protected Float[] hysteresisArray = null;
    protected int currentHysteresisIndex;    // index of next location to write

    /**
     * Sends the CAN message that sets the input mode. Not called at present.
     */
    private void runModeCanMsg() {

        String address = "";
        String service = "";
        String command = "";
        String payload = "";
        String CAN_CHIP5_SERVICE = "05";
        String CAN_CHIP6_SERVICE = "06";
        String CAN_MODE_COMMAND = "02";
        String CAN_RESISTANCE_VALUE = "00";
        String CAN_NONRESISTANCE_VALUE = "01";

        // Valid ports are 1 to 16. Ports 1 to 8 use service "05" and ports 9 to 16 use "06".
        if ((getPortAddress() < 1) || ((getPortAddress() > 16))) {
            BOnyxxNetwork.COMM_LOG.trace("Unable to set the canbus mode value.  Invalid Port Address number.\nPort Address value: " + getPortAddress());
            return;
        }

        address = getOnyxxDevice().getCanbusID();
        if (getPortAddress() <= 8)
            service = CAN_CHIP5_SERVICE;
        else
            service = CAN_CHIP6_SERVICE;
        command = CAN_MODE_COMMAND;

        String channel = getCanChannelAsString();
        String modeValue = "";

        if (getPointType().toString().toLowerCase().indexOf("resistive") >= 0) {
            modeValue = CAN_RESISTANCE_VALUE;
            BOnyxxNetwork.COMM_LOG.trace("Can message built for resistive point");
        } else if (getPointType().toString().toLowerCase().indexOf("digital") >= 0) {
            // Digital inputs send the same mode value as resistive inputs.
            modeValue = CAN_RESISTANCE_VALUE;
            BOnyxxNetwork.COMM_LOG.trace("Can message built for digit point");
        } else {
            modeValue = CAN_NONRESISTANCE_VALUE;
            BOnyxxNetwork.COMM_LOG.trace("Can message built for non-resistive point");
        }

        // For example, resistive port 10 gives payload "0a" + "00" = "0a00".
        payload = channel + modeValue;

        BOnyxxNetwork.COMM_LOG.trace("Can message sent based off mode type");
        getOnyxxNetwork().doSendOnyxxMessage(address, service, command, payload);
    }


    /**
     * Returns the port address as a two-digit hex channel, or an empty string if it is out of range.
     */
    private String getCanChannelAsString() {
        String channel = "";

        if ((getPortAddress() < 1) || (getPortAddress() > 16)) {
            BOnyxxNetwork.COMM_LOG.trace("Unable to set the canbus mode value.  Invalid Port Address number.\nPort Address value: " + getPortAddress());
            return "";
        }

        // Integer.toHexString gives lowercase digits, so port 5 gives "05", port 11 gives "0b" and
        // port 16 gives "10".
        if (getPortAddress() < 0x10)
            channel = "0" + Integer.toHexString(getPortAddress());
        else
            channel = Integer.toHexString(getPortAddress());

        return channel;
    }
}
