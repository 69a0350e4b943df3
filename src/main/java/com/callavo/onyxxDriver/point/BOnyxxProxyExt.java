/*
 * Connects a control point to a file on an Onyxx device, polling it for reads and writing its
 * output file. When a read is subscribed, the ext joins one of the network's two poll schedulers,
 * chosen by whether its device is a 634 type. Each poll first checks the device's health, then
 * either copies the device status or queues a read request. Writes are queued as requests, and
 * writeFile puts the value into a file whose path is built from the network path, device path,
 * point type and directory address, after a delay taken from that path and address. Subclasses
 * supply readFile, and starting the ext or changing its port address registers the parent point
 * with the device ext again.
 */
package com.callavo.onyxxDriver.point;

import com.callavo.onyxxDriver.devices.BOnyxx634Device;
import com.callavo.onyxxDriver.devices.BOnyxxDevice;
import com.callavo.onyxxDriver.enums.BPointTypeEnum;
import com.callavo.onyxxDriver.fileIO.OnyxxFileAccess;
import com.callavo.onyxxDriver.message.BOnyxxDriverPointReadRequest;
import com.callavo.onyxxDriver.message.BOnyxxDriverPointWriteRequest;
import com.callavo.onyxxDriver.network.BOnyxxNetwork;
import com.tridium.driver.util.DrUtil;

import java.io.IOException;

import javax.baja.control.BControlPoint;
import javax.baja.control.BIWritablePoint;
import javax.baja.driver.point.BDefaultProxyConversion;
import javax.baja.driver.point.BProxyConversion;
import javax.baja.driver.point.BProxyExt;
import javax.baja.driver.point.BReadWriteMode;
import javax.baja.driver.util.BPollFrequency;
import javax.baja.nre.annotations.Facet;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusBoolean;
import javax.baja.status.BStatusEnum;
import javax.baja.status.BStatusNumeric;
import javax.baja.status.BStatusString;
import javax.baja.sys.BFacets;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Base proxy extension for Onyxx points. Points are read and written
 * through files below the network and device paths.
 */
@NiagaraType
@NiagaraProperties({
        @NiagaraProperty(
                name = "conversion",
                type = "BProxyConversion",
                defaultValue = "BDefaultProxyConversion.DEFAULT",
                facets = @Facet("BFacets.make(\"fieldEditor\", \"onyxxDriver:OnyxxProxyConversionFE\")")
        ),
        @NiagaraProperty(
                name = "pointType",
                type = "BPointTypeEnum",
                defaultValue = "BPointTypeEnum.DEFAULT",
                flags = Flags.READONLY
        ),
        @NiagaraProperty(
                name = "portAddress",
                type = "int",
                defaultValue = "0"
        ),
        @NiagaraProperty(
                name = "pollFrequency",
                type = "BPollFrequency",
                defaultValue = "BPollFrequency.normal"),
        @NiagaraProperty(
                name = "raw",
                type = "double",
                defaultValue = "0.00",
                flags = Flags.READONLY
        )
})
public abstract class BOnyxxProxyExt extends BProxyExt implements BINOnyxxPollable {

    ////////////////////////////////////////////////////////////////
    // conversion
    ////////////////////////////////////////////////////////////////

    public static final Property conversion = newProperty(0, BDefaultProxyConversion.DEFAULT, BFacets.make("fieldEditor", "onyxxDriver:OnyxxProxyConversionFE"));

    /**
     * Get the {@code conversion} property.
     *
     * @see #conversion
     */
    public BProxyConversion getConversion() {
        return (BProxyConversion) get(conversion);
    }

    /**
     * Set the {@code conversion} property.
     *
     * @see #conversion
     */
    public void setConversion(BProxyConversion v) {
        set(conversion, v, null);
    }

    ////////////////////////////////////////////////////////////////
    // pointType
    ////////////////////////////////////////////////////////////////

    public static final Property pointType = newProperty(Flags.READONLY, BPointTypeEnum.DEFAULT, null);

    /**
     * Get the {@code pointType} property.
     *
     * @see #pointType
     */
    public BPointTypeEnum getPointType() {
        return (BPointTypeEnum) get(pointType);
    }

    /**
     * Set the {@code pointType} property.
     *
     * @see #pointType
     */
    public void setPointType(BPointTypeEnum v) {
        set(pointType, v, null);
    }

    ////////////////////////////////////////////////////////////////
    // portAddress
    ////////////////////////////////////////////////////////////////

    public static final Property portAddress = newProperty(0, 0, null);

    /**
     * Get the {@code portAddress} property.
     *
     * @see #portAddress
     */
    public int getPortAddress() {
        // Port addresses are 1-based, and getDirectoryAddress subtracts one. The default of 0
        // therefore gives directory -1, which variableSleep treats as "no delay" and
        // getFullPointPath appends as "-1".
        return getInt(portAddress);
    }

    /**
     * Set the {@code portAddress} property.
     *
     * @see #portAddress
     */
    public void setPortAddress(int v) {
        setInt(portAddress, v, null);
    }

    ////////////////////////////////////////////////////////////////
    // pollFrequency
    ////////////////////////////////////////////////////////////////

    public static final Property pollFrequency = newProperty(0, BPollFrequency.normal, null);

    /**
     * Get the {@code pollFrequency} property.
     *
     * @see #pollFrequency
     */
    public BPollFrequency getPollFrequency() {
        return (BPollFrequency) get(pollFrequency);
    }

    /**
     * Set the {@code pollFrequency} property.
     *
     * @see #pollFrequency
     */
    public void setPollFrequency(BPollFrequency v) {
        set(pollFrequency, v, null);
    }

    ////////////////////////////////////////////////////////////////
    // raw
    ////////////////////////////////////////////////////////////////

    public static final Property raw = newProperty(Flags.READONLY, 0.0, null);

    /**
     * Get the {@code raw} property.
     *
     * @see #raw
     */
    public double getRaw() {
        return getDouble(raw);
    }

    /**
     * Set the {@code raw} property.
     *
     * @see #raw
     */
    public void setRaw(double v) {
        setDouble(raw, v, null);
    }

    ////////////////////////////////////////////////////////////////
    // Type
    ////////////////////////////////////////////////////////////////

    @Override
    public Type getType() {
        return TYPE;
    }

    public static final Type TYPE = Sys.loadType(BOnyxxProxyExt.class);

    /**
     * name of the mode file
     */
    public static final String MODE_FILENAME = "mode";

    /**
     * name of the value file
     */
    public static final String VALUE_FILENAME = "value";

    // Set by configFail and cleared by configOk; outside code sees it only through isConfigFault.
    private boolean configFault;

    @Override
    public void started() throws Exception {
        super.started();
        // Registers the parent point with the device ext, the same call changed() makes when
        // portAddress changes; it is skipped while the ext has no parent point.
        if (getParentPoint() != null) {
            getOnyxxPointDeviceExt().pointChanged(getParentPoint());
        }
    }

    /**
     * Writes 0 for non-input points and unsubscribes from polling.
     */
    @Override
    public void stopped() throws Exception {
        // Any point type whose name lacks "Input" counts as an output, and its file is driven to 0
        // before stopping; writeFile itself does nothing unless the ext is BIOnyxxWritable.
        if (!getPointType().toString().contains("Input")) {
            writeFile("0");
        }
        super.stopped();
        // The unsubscribe must reach the scheduler that readSubscribed picked, so the same
        // is634Point test chooses it.
        if (!is634Point()) {
            getOnyxxNetwork().getPollScheduler().unsubscribe(this);
        } else {
            getOnyxxNetwork().getAltPollScheduler().unsubscribe(this);
        }
    }

    public final BOnyxxNetwork getOnyxxNetwork() {
        return (BOnyxxNetwork) getNetwork();
    }

    public final BOnyxxDevice getOnyxxDevice() {
        // Walks up the tree to the nearest BOnyxxDevice ancestor; is634Point, write, doPoll and
        // getFullPointPath all call through this result.
        return (BOnyxxDevice) DrUtil.getParent(this, BOnyxxDevice.TYPE);
    }

    /**
     * Return the deviceExt cast as a {@link BOnyxxPointDeviceExt}.
     */
    public final BOnyxxPointDeviceExt getOnyxxPointDeviceExt() {
        return (BOnyxxPointDeviceExt) getDeviceExt();
    }

    @Override
    public void readSubscribed(Context cx) throws Exception {
        // Points on 634 devices use the network's alternate poll scheduler, and all others use the
        // main one.
        if (!is634Point()) {
            getOnyxxNetwork().getPollScheduler().subscribe(this);
        } else {
            getOnyxxNetwork().getAltPollScheduler().subscribe(this);
        }
    }

    @Override
    public void readUnsubscribed(Context cx) throws Exception {
        if (!is634Point()) {
            getOnyxxNetwork().getPollScheduler().unsubscribe(this);
        } else {
            getOnyxxNetwork().getAltPollScheduler().unsubscribe(this);
        }
    }

    public boolean read(Context cx) throws Exception {
        // Only queues a read request for this ext and returns true at once; the value is not yet
        // known when this returns.
        BOnyxxDriverPointReadRequest.READ(this);
        return true;
    }

    @Override
    public Type getDeviceExtType() {
        return BOnyxxPointDeviceExt.TYPE;
    }

    /**
     * Get the mode for this proxy point.
     */
    public BReadWriteMode getMode() {
        // Writable parent points (those implementing BIWritablePoint) get readWrite, and every
        // other kind of point is readonly.
        if (getParentPoint() instanceof BIWritablePoint) {
            return BReadWriteMode.readWrite;
        }
        return BReadWriteMode.readonly;
    }

    /**
     * Is this a StatusBoolean proxy?
     */
    public boolean isBoolean() {
        // Needs a parent point, because the kind of proxy is decided by the class of that point's
        // out status value; the three checks below work the same way.
        return getParentPoint().getOutStatusValue() instanceof BStatusBoolean;
    }

    /**
     * Is this a StatusNumeric proxy?
     */
    public boolean isNumeric() {
        return getParentPoint().getOutStatusValue() instanceof BStatusNumeric;
    }

    /**
     * Is this a StatusString proxy?
     */
    public boolean isString() {
        return getParentPoint().getOutStatusValue() instanceof BStatusString;
    }

    /**
     * Is this a StatusEnum proxy?
     */
    public boolean isEnum() {
        return getParentPoint().getOutStatusValue() instanceof BStatusEnum;
    }

    public boolean is634Point() {
        // Uses Type.is, so subtypes of the 634 device type also count as 634 points.
        return getOnyxxDevice().getType().is(BOnyxx634Device.TYPE);
    }

    /**
     * Queue a write request unless the device or the network is disabled.
     */
    public boolean write(Context cx) throws Exception {
        // A write to a disabled device or network is dropped but still returns true, so the caller
        // sees it as handled.
        if (getOnyxxDevice().isDisabled() || getNetwork().isDisabled()) {
            return true;
        }
        // Subclasses that accept writes must implement BIOnyxxWritable, or this cast fails.
        BOnyxxDriverPointWriteRequest.WRITE((BIOnyxxWritable) this);
        return true;
    }

    /**
     * Clear the config fault and reset the read status.
     */
    public void configOk() {
        configFault = false;
        readReset();
    }

    /**
     * Mark this proxyExt as config-faulted and fail the read.
     */
    public void configFail(String msg) {
        configFault = true;
        readFail(msg);
    }

    /**
     * Rewrites the output file when re-enabled, logs status changes and
     * re-registers the point when its port address changes.
     */
    @Override
    public void changed(Property p, Context cx) {
        super.changed(p, cx);
        // Re-enabling a running ext rewrites the file from the point's own current value, because
        // writeFile() passes an empty string.
        if ((p == enabled) && isRunning()) {
            if (getEnabled()) {
                writeFile();
            }
        }
        if (p == status) {
            // Disabled, fault and down are logged at message level, and only disabled also zeroes
            // the output file.
            if ((getStatus().equals(BStatus.disabled)) || (getStatus().equals(BStatus.fault)) || getStatus().equals(BStatus.down)) {
                if (getStatus().equals(BStatus.disabled)) writeFile("0");
                BOnyxxNetwork.COMM_LOG.message("Status Value: " + getStatus() + "\n" +
                        "\t\tSlot Path: " + getSlotPath() + "\n" +
                        "\t\tPoint Path:  " + getFullPointPath());
            }
            // Stale changes are frequent enough that they are logged only at trace level.
            if ((getStatus().equals(BStatus.stale))) {
                BOnyxxNetwork.COMM_LOG.trace("Status Value: " + getStatus() + "\n" +
                        "\t\tSlot Path: " + getSlotPath() + "\n" +
                        "\t\tPoint Path:  " + getFullPointPath());
            }
        }
        // A new port address changes the file path, so the point is registered with the device ext
        // again.
        if (isRunning() && (p == portAddress)) {
            if (getParentPoint() != null) {
                getOnyxxPointDeviceExt().pointChanged(getParentPoint());
            }
        }
    }

    public boolean isConfigFault() {
        return configFault;
    }

    public void writeFile() {
        writeFile("");
    }

    /**
     * Writes the given value, or the point's own string value when empty, to the point's output file.
     */
    public void writeFile(String writeValue) {

        if (!(this instanceof BIOnyxxWritable)) {
            return;
        }

        String strValue = writeValue;
        // An empty argument means "use the point's own value"; for example, writeFile() writes
        // getStringValue(), while writeFile("0") writes 0.
        if (strValue.equals("")) {
            strValue = ((BIOnyxxWritable) this).getStringValue();
        }
        // The literal string "null" is never written to a file.
        if (!"null".equals(strValue)) {//For Disabled Hardware Points
            try {
                // The per-address delay always runs before the file is written.
                variableSleep();
                OnyxxFileAccess.FileIO(getFullPointPath(), ((BIOnyxxWritable) this).getOutputFilename(), strValue, true);
                // On success, the write status reports getWriteValue() rather than strValue, so
                // writeFile("0") during stop still reports the point's write value.
                writeOk(getWriteValue());
            } catch (Exception e) {
                // An IOException logs an error and fails the write, while any other exception is
                // only traced and leaves the write status unchanged.
                if (e instanceof IOException) {
                    BOnyxxNetwork.COMM_LOG.error("Write Error \n" +
                            "\t\tSlot Path: " + getSlotPath() + "\n" +
                            "\t\tPoint Path:  " + getFullPointPath(), e);
                    writeFail(e.getMessage());
                } else {
                    BOnyxxNetwork.COMM_LOG.trace(e.getMessage());
                }
            }
        }
    }

    /**
     * Sleeps for a delay that depends on the point's file path ("a." or "d.")
     * and its directory address.
     */
    public void variableSleep() throws Exception {
        String pointPath = getFullPointPath();
        int directoryAddress = getDirectoryAddress();
        int sleeplen = 0;

        // A negative directory address, such as one from port address 0, returns at once with no
        // delay.
        if (directoryAddress < 0) {
            return;
        }

        // Paths containing "a." wait 60 ms per directory address from 0 to 7; for example, address
        // 3 waits 180 ms, and addresses above 7 get no delay.
        if (pointPath.indexOf("a.") >= 0) {
            switch (directoryAddress) {
                case 0:
                    sleeplen = 0;
                    break;
                case 1:
                    sleeplen = 60;
                    break;
                case 2:
                    sleeplen = 120;
                    break;
                case 3:
                    sleeplen = 180;
                    break;
                case 4:
                    sleeplen = 240;
                    break;
                case 5:
                    sleeplen = 300;
                    break;
                case 6:
                    sleeplen = 360;
                    break;
                case 7:
                    sleeplen = 420;
                    break;

                default:
                    break;
            }
        }
        // Paths containing "d." wait 10 ms per address from 0 to 9. This check runs second, so a
        // path containing both "a." and "d." uses the "d." delay.
        if (pointPath.indexOf("d.") >= 0) {
            switch (directoryAddress) {
                case 0:
                    sleeplen = 0;
                    break;
                case 1:
                    sleeplen = 10;
                    break;
                case 2:
                    sleeplen = 20;
                    break;
                case 3:
                    sleeplen = 30;
                    break;
                case 4:
                    sleeplen = 40;
                    break;
                case 5:
                    sleeplen = 50;
                    break;
                case 6:
                    sleeplen = 60;
                    break;
                case 7:
                    sleeplen = 70;
                    break;
                case 8:
                    sleeplen = 80;
                    break;
                case 9:
                    sleeplen = 90;
                    break;

                default:
                    break;
            }
        }
        // The value is in milliseconds, and zero skips the sleep entirely.
        if (sleeplen > 0) Thread.sleep(sleeplen);
    }

    public String getFullPointPath() {
        // The network path and device path each pass through checkTrailSlash and are then joined
        // directly with the point part.
        String networkPath = getOnyxxDevice().getOnyxxNetwork().getNetworkPath();
        String devicePath = getOnyxxDevice().getDevicePath();
        String pointPath = getPointType().getPathPart();
        // Only internal inputs lack the address suffix; for example, port address 3 appends
        // directory 2 to the point type's path part.
        if (!(getPointType().isInternalInput())) {
            pointPath += getDirectoryAddress();
        }
        networkPath = BOnyxxDevice.checkTrailSlash(networkPath);
        devicePath = BOnyxxDevice.checkTrailSlash(devicePath);
        return networkPath + devicePath + pointPath;
    }

    /**
     * For running 634 points the parent point is executed directly;
     * otherwise the default behaviour applies.
     */
    @Override
    public void executePoint() {
        // A running 634 point executes its parent point directly instead of using the default
        // proxy behaviour.
        if ((isRunning()) && (is634Point())) {
            BControlPoint point = getParentPoint();
            if (point != null) {
                point.doExecute();
            }
        } else {
            super.executePoint();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void doPoll() {
        try {
            // If the device is down, faulted or disabled, the poll calls checkDevice, copies
            // getDevice()'s status onto this ext, and skips the read.
            if (getOnyxxDevice().getStatus().isDown() || getOnyxxDevice().getStatus().isFault() || getOnyxxDevice().getStatus().isDisabled()) {
                getOnyxxDevice().checkDevice();
                setStatus(getDevice().getStatus());
                return;
            }
            read(Context.NULL);
        } catch (Exception e) {
            // An exception from checkDevice, setStatus or read fails the read with the exception's
            // message.
            readFail(e.getMessage());
        }
    }

    /**
     * Read the ProxyExt based on the derived objects type.
     */
    public abstract void readFile();

    /**
     * Port addresses start at 1, directory addresses at 0.
     */
    public int getDirectoryAddress() {
        // Example: port address 1 gives directory 0, and port address 8 gives 7.
        return getPortAddress() - 1;
    }

    public String getValueFilename() {
        return VALUE_FILENAME;
    }

    @Override
    public BOnyxxProxyExt getOnyxxProxyExt() {
        // The pollable interface resolves to this ext itself.
        return this;
    }

}
