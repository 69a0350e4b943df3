/*
 * Classifies device I/O channels into nine frozen enum values and maps each one to the fragment of
 * a point path used for that channel kind. Instances exist only as the static constants, and make
 * turns an ordinal or tag back into one of them by looking it up in the shared range. getPathPart
 * switches on the ordinal: four channel kinds get their own fragment, digitalInput reuses the
 * universal-input one, and the four internal kinds get an empty string.
 */
package com.callavo.onyxxDriver.enums;

import javax.baja.nre.annotations.NiagaraEnum;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.nre.annotations.Range;
import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.BajaRuntimeException;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Ordinals come from position in this list, 0 through 8, and must match the int constants and
 * instances below; inserting a tag anywhere but the end renumbers every later value.
 */
@NiagaraType
@NiagaraEnum
(
    range =
    {
        @Range("universalInput"),
        @Range("booleanOutput"),
        @Range("analogOutput"),
        @Range("pressureInput"),
        @Range("internalTemperatureInput"),
        @Range("internalVoltageRegulator3_3VInput"),
        @Range("internalVoltageRegulator5VInput"),
        @Range("internalVoltageRegulator15VInput"),
        @Range("digitalInput")
    },
    defaultValue = "universalInput"
)
public  final class BIoTypeEnum
        extends BFrozenEnum
{
    public static final int UNIVERSAL_INPUT = 0;
    public static final int BOOLEAN_OUTPUT = 1;
    public static final int ANALOG_OUTPUT = 2;
    public static final int PRESSURE_INPUT = 3;
    public static final int INTERNAL_TEMPERATURE_INPUT = 4;
    public static final int INTERNAL_VOLTAGE_REGULATOR_3_3VINPUT = 5;
    public static final int INTERNAL_VOLTAGE_REGULATOR_5VINPUT = 6;
    public static final int INTERNAL_VOLTAGE_REGULATOR_15VINPUT = 7;
    public static final int DIGITAL_INPUT = 8;
    public static final BIoTypeEnum universalInput = new BIoTypeEnum(0);
    public static final BIoTypeEnum booleanOutput = new BIoTypeEnum(1);
    public static final BIoTypeEnum analogOutput = new BIoTypeEnum(2);
    public static final BIoTypeEnum pressureInput = new BIoTypeEnum(3);
    public static final BIoTypeEnum internalTemperatureInput = new BIoTypeEnum(4);
    public static final BIoTypeEnum internalVoltageRegulator3_3VInput = new BIoTypeEnum(5);
    public static final BIoTypeEnum internalVoltageRegulator5VInput = new BIoTypeEnum(6);
    public static final BIoTypeEnum internalVoltageRegulator15VInput = new BIoTypeEnum(7);
    public static final BIoTypeEnum digitalInput = new BIoTypeEnum(8);

    // Goes through the range of universalInput to return the shared instance, so make(2) yields
    // the same object as analogOutput.
    public static BIoTypeEnum make(int ordinal)
    {
        return
     (BIoTypeEnum) universalInput.getRange().get(ordinal, false);
    }

    public static BIoTypeEnum make(String tag)
      {
        return (BIoTypeEnum) universalInput.getRange().get(tag);
      }
    private BIoTypeEnum(int ordinal) { super(ordinal); }
     public static final BIoTypeEnum   DEFAULT = universalInput;
    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BIoTypeEnum.class);


    public String getPathPart()
    {
        // The starting "." is never returned, since every case overwrites it and the default
        // throws.
        String pathPart = ".";
        switch (this.getOrdinal())
        {
            case UNIVERSAL_INPUT:
                pathPart = "ui/u.";
                break;
            case BOOLEAN_OUTPUT:
                pathPart = "d0/d.";
                break;
            case ANALOG_OUTPUT:
                pathPart = "a0/a.";
                break;
            case PRESSURE_INPUT:
                pathPart = "vav/p.";
                break;
            case INTERNAL_TEMPERATURE_INPUT:
                // Internal temperature and regulator channels have no path fragment, so callers
                // get an empty string for all four of them.
                pathPart = "";
                break;
            case INTERNAL_VOLTAGE_REGULATOR_3_3VINPUT:
                pathPart = "";
                break;
            case INTERNAL_VOLTAGE_REGULATOR_5VINPUT:
                pathPart = "";
                break;
            case INTERNAL_VOLTAGE_REGULATOR_15VINPUT:
                pathPart = "";
                break;
            case DIGITAL_INPUT:
                pathPart = "ui/u."; /* digital inputs use the universal input path */
                break;
            default:
                // Reached only for an ordinal outside 0 to 8; the private constructor is called
                // only with 0 to 8, so none of the nine constants gets here.
                throw new BajaRuntimeException("Invalid Point Type Ordinal discovered : " + this.getOrdinal());
        }

        return pathPart;
    }
}
