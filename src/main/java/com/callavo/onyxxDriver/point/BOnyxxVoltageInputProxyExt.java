/*
 * Converts a universal input's raw 0..4095 reading to volts. On construction it gives the point a
 * volt unit facet and the voltageInput point type when they are not already set.
 */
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
 * Universal input in voltage mode: 0..10 V, read as 0..4095 (10 V = 4095, as the outputs).
 */
@NiagaraType
public class BOnyxxVoltageInputProxyExt extends BOnyxxUniversalInputProxyExt implements BIOnyxxConvertedInput {

    @Override
    public Type getType() {
        return TYPE;
    }

    public static final Type TYPE = Sys.loadType(BOnyxxVoltageInputProxyExt.class);

    public BOnyxxVoltageInputProxyExt() {
        super();
        // Unless the unit is already volt, the device facets are replaced by a facet set holding
        // only that unit.
        if (getDeviceFacets().get(BFacets.UNITS, BNull.DEFAULT) != BUnit.getUnit("volt")) setDeviceFacets(BFacets.makeInt(UnitDatabase.getUnit("volt")));
        // Only a point type still at its default is changed, so a type chosen earlier is kept.
        if (getPointType().equals(BPointTypeEnum.DEFAULT)) setPointType(BPointTypeEnum.voltageInput);
    }

    /**
     * The raw reading (the hysteresis average when hysteresis is on) in volts.
     */
    @Override
    public double convertReadValue() {
        double value = getRaw();
        if (getHysteresis()) {
            value = getHysteresisValue();
        }
        // Divides by 4095 / 10 = 409.5 counts per volt, so a raw 819 gives 2 V and 4095 gives 10
        // V.
        return value / 409.5;
    }
}
