/*
 * Proxy extension for an Onyxx voltage output point. The constructor sets volt device facets and
 * the voltageOutput point type when they differ, getStringValue turns the write value into clamped
 * counts, and readFile parses counts from the same file and reports them as volts. Read
 * IOExceptions mark the point failed and make the device check itself; other exceptions are only
 * traced.
 */
package com.callavo.onyxxDriver.point;

import com.callavo.onyxxDriver.enums.BPointTypeEnum;
import com.callavo.onyxxDriver.fileIO.OnyxxFileAccess;
import com.callavo.onyxxDriver.network.BOnyxxNetwork;

import java.io.IOException;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.query.BNull;
import javax.baja.status.BStatusNumeric;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BFacets;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.units.BUnit;
import javax.baja.units.UnitDatabase;

/**
 * Onyxx analog output, 0..10 V: the point's volts are written to a0/a.N/value in counts
 * (volts * 409.5, 10 V = 4095) and read back from it.
 */
@NiagaraType
public class BOnyxxVoltageOutputProxyExt extends BOnyxxProxyExt implements BIOnyxxWritable {

    @Override
    public Type getType() {
        return TYPE;
    }

    public static final Type TYPE = Sys.loadType(BOnyxxVoltageOutputProxyExt.class);

    public BOnyxxVoltageOutputProxyExt() {
        super();
        if (getDeviceFacets().get(BFacets.UNITS, BNull.DEFAULT) != BUnit.getUnit("volt")) setDeviceFacets(BFacets.makeInt(UnitDatabase.getUnit("volt")));
        if (getPointType().equals(BPointTypeEnum.DEFAULT)) setPointType(BPointTypeEnum.voltageOutput);
    }

    @Override
    public String getOutputFilename() {
        return VALUE_FILENAME;
    }

    /**
     * The counts (0..4095) for the volts to write, "null" while there is none.
     */
    @Override
    public String getStringValue() {
        BStatusValue v = getWriteValue();
        if (!(v instanceof BStatusNumeric) || v.getStatus().isNull()) {
            return "null";
        }
        // Example: 5 V gives 2047.5, which rounds up to 2048; 12 V gives 4914, which is clamped to
        // 4095; negative volts clamp to 0.
        long counts = Math.round(((BStatusNumeric) v).getValue() * 409.5);
        return Long.toString(Math.max(0, Math.min(4095, counts)));
    }

    /**
     * Reads the counts back, as volts.
     */
    @Override
    public void readFile() {
        try {
            setRaw(Double.parseDouble(OnyxxFileAccess.FileIO(getFullPointPath(), VALUE_FILENAME, "", false)));
            // Raw keeps the counts, so 2048 counts read back as about 5.0012 V.
            readOk(new BStatusNumeric(getRaw() / 409.5));
        } catch (Exception e) {
            if (e instanceof IOException) {
                BOnyxxNetwork.COMM_LOG.error("Voltage Output Read Error\n" +
                        "\t\tSlot Path: " + getSlotPath() + "\n" +
                        "\t\tPoint Path:  " + getFullPointPath(), e);
                readFail(e.getMessage());
                getOnyxxDevice().checkDevice();
            } else {
                // A file that does not parse as a number lands here, so readFail is not called and
                // no device check runs.
                BOnyxxNetwork.COMM_LOG.trace(e.getMessage());
            }
        }
    }
}
