/*
 * Lists fifteen kinds of point and derives from each kind the channel type, universal-input mode
 * and flags that other code needs. The range holds the same names in the same order as the int
 * constants and static instances, and make resolves an ordinal or tag to one of those shared
 * instances. getIoType folds the fifteen kinds into BIoTypeEnum, getUniversalMode picks the
 * measurement mode for a universal channel, and getPathPart chains through getIoType so the path
 * fragment comes from BIoTypeEnum. Every mapping switches on this enum's own ordinals, which
 * differ from those of BIoTypeEnum.
 */
package com.callavo.onyxxDriver.enums;

import javax.baja.nre.annotations.NiagaraEnum;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.nre.annotations.Range;
import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Position in this list gives the ordinal, 0 through 14, and must match the constants below; the
 * switches in this class test those constants, so a reordered list would send points to the wrong
 * channel type and mode.
 */
@NiagaraType
@NiagaraEnum(
        range =
                {
                        @Range("booleanResistiveInput"),
                        @Range("booleanVoltageInput"),
                        @Range("booleanCurrentInput"),
                        @Range("resistiveInput"),
                        @Range("currentInput"),
                        @Range("voltageInput"),
                        @Range("resistivePulseInput"),
                        @Range("booleanOutput"),
                        @Range("voltageOutput"),
                        @Range("pressureInput"),
                        @Range("internalTemperatureInput"),
                        @Range("internalVoltageRegulator3_3VInput"),
                        @Range("internalVoltageRegulator5VInput"),
                        @Range("internalVoltageRegulator15VInput"),
                        @Range("digitalBooleanInput")

                },
        defaultValue = "booleanResistiveInput"
)
public final class BPointTypeEnum
        extends BFrozenEnum
{
    public static final int BOOLEAN_RESISTIVE_INPUT = 0;
    public static final int BOOLEAN_VOLTAGE_INPUT = 1;
    public static final int BOOLEAN_CURRENT_INPUT = 2;
    public static final int RESISTIVE_INPUT = 3;
    public static final int CURRENT_INPUT = 4;
    public static final int VOLTAGE_INPUT = 5;
    public static final int RESISTIVE_PULSE_INPUT = 6;
    public static final int BOOLEAN_OUTPUT = 7;
    public static final int VOLTAGE_OUTPUT = 8;
    public static final int PRESSURE_INPUT = 9;
    public static final int INTERNAL_TEMPERATURE_INPUT = 10;
    public static final int INTERNAL_VOLTAGE_REGULATOR_3_3VINPUT = 11;
    public static final int INTERNAL_VOLTAGE_REGULATOR_5VINPUT = 12;
    public static final int INTERNAL_VOLTAGE_REGULATOR_15VINPUT = 13;
    public static final int DIGITAL_BOOLEAN_INPUT = 14;
    public static final BPointTypeEnum booleanResistiveInput = new BPointTypeEnum(0);
    public static final BPointTypeEnum booleanVoltageInput = new BPointTypeEnum(1);
    public static final BPointTypeEnum booleanCurrentInput = new BPointTypeEnum(2);
    public static final BPointTypeEnum resistiveInput = new BPointTypeEnum(3);
    public static final BPointTypeEnum currentInput = new BPointTypeEnum(4);
    public static final BPointTypeEnum voltageInput = new BPointTypeEnum(5);
    public static final BPointTypeEnum resistivePulseInput = new BPointTypeEnum(6);
    public static final BPointTypeEnum booleanOutput = new BPointTypeEnum(7);
    public static final BPointTypeEnum voltageOutput = new BPointTypeEnum(8);
    public static final BPointTypeEnum pressureInput = new BPointTypeEnum(9);
    public static final BPointTypeEnum internalTemperatureInput = new BPointTypeEnum(10);
    public static final BPointTypeEnum internalVoltageRegulator3_3VInput = new BPointTypeEnum(11);
    public static final BPointTypeEnum internalVoltageRegulator5VInput = new BPointTypeEnum(12);
    public static final BPointTypeEnum internalVoltageRegulator15VInput = new BPointTypeEnum(13);
    public static final BPointTypeEnum digitalBooleanInput = new BPointTypeEnum(14);

    // Resolves through the range of booleanResistiveInput, so make(9) returns the same
    // pressureInput instance the switches compare against.
    public static BPointTypeEnum make(int ordinal)
    {
        return
                (BPointTypeEnum) booleanResistiveInput.getRange().get(ordinal, false);
    }

    public static BPointTypeEnum make(String tag)
    {
        return (BPointTypeEnum) booleanResistiveInput.getRange().get(tag);
    }

    private BPointTypeEnum(int ordinal)
    {
        super(ordinal);
    }

    public static final BPointTypeEnum DEFAULT = booleanResistiveInput;

    public Type getType() { return TYPE; }

    public static final Type TYPE = Sys.loadType(BPointTypeEnum.class);


    // Maps by explicit case rather than by ordinal, since the same kind has different numbers in
    // the two enums: booleanOutput is 7 here but 1 in BIoTypeEnum. Example: voltageOutput, ordinal
    // 8, returns BIoTypeEnum.analogOutput.
    public BIoTypeEnum getIoType()
    {
        switch (this.getOrdinal())
        {
            case BOOLEAN_OUTPUT:
                return BIoTypeEnum.booleanOutput;
            case VOLTAGE_OUTPUT:
                return BIoTypeEnum.analogOutput;
            case PRESSURE_INPUT:
                return BIoTypeEnum.pressureInput;
            case INTERNAL_TEMPERATURE_INPUT:
                return BIoTypeEnum.internalTemperatureInput;
            case INTERNAL_VOLTAGE_REGULATOR_3_3VINPUT:
                return BIoTypeEnum.internalVoltageRegulator3_3VInput;
            case INTERNAL_VOLTAGE_REGULATOR_5VINPUT:
                return BIoTypeEnum.internalVoltageRegulator5VInput;
            case INTERNAL_VOLTAGE_REGULATOR_15VINPUT:
                return BIoTypeEnum.internalVoltageRegulator15VInput;
            case DIGITAL_BOOLEAN_INPUT:
                return BIoTypeEnum.digitalInput;
            // The seven kinds with ordinals 0 to 6, the boolean, resistive, current, voltage and
            // pulse inputs, all land here as universal inputs.
            default:
                return BIoTypeEnum.universalInput;
        }
    }

    // Example: currentInput, ordinal 4, returns current, and resistivePulseInput, ordinal 6,
    // returns contact_pulse.
    public BUniversalModeEnum getUniversalMode()
    {
        switch (this.getOrdinal())
        {
            case BOOLEAN_RESISTIVE_INPUT:
                return BUniversalModeEnum.resistance;
            case BOOLEAN_CURRENT_INPUT:
                return BUniversalModeEnum.current;
            case RESISTIVE_INPUT:
                return BUniversalModeEnum.resistance;
            case CURRENT_INPUT:
                return BUniversalModeEnum.current;
            case RESISTIVE_PULSE_INPUT:
                return BUniversalModeEnum.contact_pulse;
            case DIGITAL_BOOLEAN_INPUT:
                return BUniversalModeEnum.digital_input;
            // Besides booleanVoltageInput and voltageInput, this also catches the outputs,
            // pressure and internal kinds, which therefore report voltage even though getIoType
            // does not place them on universalInput.
            default:
                return BUniversalModeEnum.voltage;
        }
    }

    // True for resistivePulseInput alone; the other fourteen kinds return false.
    public boolean isPulse()
    {
        switch (this.getOrdinal())
        {
            case RESISTIVE_PULSE_INPUT:
                return true;
            default:
                return false;
        }
    }

    // Counts only the three boolean kinds with ordinals 0 to 2; digitalBooleanInput and
    // booleanOutput return false here.
    public boolean isBooleanInput()
    {
        switch (this.getOrdinal())
        {
            case BOOLEAN_RESISTIVE_INPUT:
                return true;
            case BOOLEAN_VOLTAGE_INPUT:
                return true;
            case BOOLEAN_CURRENT_INPUT:
                return true;
            default:
                return false;
        }
    }

    // True for the four kinds with ordinals 10 to 13, the same set for which getPathPart yields an
    // empty string.
    public boolean isInternalInput()
    {
        switch (this.getOrdinal())
        {
            case INTERNAL_TEMPERATURE_INPUT:
                return true;
            case INTERNAL_VOLTAGE_REGULATOR_3_3VINPUT:
                return true;
            case INTERNAL_VOLTAGE_REGULATOR_5VINPUT:
                return true;
            case INTERNAL_VOLTAGE_REGULATOR_15VINPUT:
                return true;
            default:
                return false;
        }
    }

    // Example: resistiveInput maps to universalInput and returns "ui/u.", voltageOutput maps to
    // analogOutput and returns "a0/a.", and digitalBooleanInput maps to digitalInput and also
    // returns "ui/u."; no kind reaches the throwing default of BIoTypeEnum, since getIoType
    // returns only its constants.
    public String getPathPart()
    {
        return getIoType().getPathPart();
    }
}
