package com.callavo.onyxxDriver.point;

import com.callavo.onyxxDriver.enums.BPointTypeEnum;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.query.BNull;
import javax.baja.sys.BFacets;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.units.BUnit;
import javax.baja.units.UnitDatabase;

/**
 * Universal input in resistance mode: the input's 10 kOhm pull-up and the sensor divide the 0..4095 range,
 * so the sensor's resistance is 10000 * raw / (4095 - raw); 4095 is an open input (infinite resistance).
 */
@NiagaraType
public class BOnyxxResistiveInputProxyExt extends BOnyxxUniversalInputProxyExt implements BIOnyxxConvertedInput {

    @Override
    public Type getType() {
        return TYPE;
    }

    public static final Type TYPE = Sys.loadType(BOnyxxResistiveInputProxyExt.class);

    public BOnyxxResistiveInputProxyExt() {
        super();
        if (getDeviceFacets().get(BFacets.UNITS, BNull.DEFAULT) != BUnit.getUnit("ohm")) setDeviceFacets(BFacets.makeInt(UnitDatabase.getUnit("ohm")));
        if (getPointType().equals(BPointTypeEnum.DEFAULT)) setPointType(BPointTypeEnum.resistiveInput);
    }

    /**
     * The raw reading (the hysteresis average when hysteresis is on) in ohms.
     */
    @Override
    public double convertReadValue() {
        double value = getRaw();
        if (getHysteresis()) {
            value = getHysteresisValue();
        }
        return RESISTANCE_PULL_UP * value / (4095 - value);
    }

    /**
     * The pull-up resistor of a universal input, in ohms.
     */
    public static final double RESISTANCE_PULL_UP = 10000;
}
