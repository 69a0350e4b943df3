package com.callavo.onyxxDriver.point;

import com.callavo.onyxxDriver.enums.BPointTypeEnum;
import com.callavo.onyxxDriver.fileIO.OnyxxFileAccess;
import com.callavo.onyxxDriver.network.BOnyxxNetwork;

import java.io.IOException;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.status.BStatusBoolean;
import javax.baja.status.BStatusValue;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Onyxx digital output: the point's value is written to d0/d.N/value as "1" or "0" and read back from it.
 */
@NiagaraType
public class BOnyxxBooleanOutputProxyExt extends BOnyxxProxyExt implements BIOnyxxWritable {

    @Override
    public Type getType() {
        return TYPE;
    }

    public static final Type TYPE = Sys.loadType(BOnyxxBooleanOutputProxyExt.class);

    public BOnyxxBooleanOutputProxyExt() {
        super();
        // Only a point type still at DEFAULT is set, so a type already given is kept.
        if (getPointType().equals(BPointTypeEnum.DEFAULT)) setPointType(BPointTypeEnum.booleanOutput);
    }

    @Override
    public String getOutputFilename() {
        return VALUE_FILENAME;
    }

    /**
     * "1" or "0" for the value to write, "null" while there is none.
     */
    @Override
    public String getStringValue() {
        BStatusValue v = getWriteValue();
        // A value of another type counts as no value and is written as the text "null" too.
        if (!(v instanceof BStatusBoolean) || v.getStatus().isNull()) {
            return "null";
        }
        return ((BStatusBoolean) v).getValue() ? "1" : "0";
    }

    /**
     * Reads the value file back: 1 is true.
     */
    @Override
    public void readFile() {
        try {
            // Exactly 1.0 reads as true; any other number, such as 0 or 0.5, reads as false. Text
            // that is no number fails the read through the else branch below.
            setRaw(Double.parseDouble(OnyxxFileAccess.FileIO(getFullPointPath(), VALUE_FILENAME, "", false)));
            readOk(new BStatusBoolean(getRaw() == 1.0));
        } catch (Exception e) {
            // Only a failed file access makes the device check itself; an unparsable value just
            // fails the read.
            if (e instanceof IOException) {
                BOnyxxNetwork.COMM_LOG.error("Boolean Output Read Error\n" +
                        "\t\tSlot Path: " + getSlotPath() + "\n" +
                        "\t\tPoint Path:  " + getFullPointPath(), e);
                readFail(e.getMessage());
                getOnyxxDevice().checkDevice();
            } else {
                BOnyxxNetwork.COMM_LOG.trace(e.getMessage());
                readFail(e.getMessage());
            }
        }
    }
}
