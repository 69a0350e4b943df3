/*
 * Converts a universal input's raw 0..4095 reading to milliamperes. On construction it gives the
 * point a milliampere unit facet and the currentInput point type when they are not already set.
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
 * Universal input in current mode: 0..20 mA, read as 0..4095 (20 mA = 4095).
 */
@NiagaraType
public class BOnyxxCurrentInputProxyExt extends BOnyxxUniversalInputProxyExt implements BIOnyxxConvertedInput {

    @Override
    public Type getType() {
        return TYPE;
    }

    public static final Type TYPE = Sys.loadType(BOnyxxCurrentInputProxyExt.class);

    public BOnyxxCurrentInputProxyExt() {
        super();
        // Unless the unit is already milliampere, the device facets are replaced by a facet set
        // holding only that unit.
        if (getDeviceFacets().get(BFacets.UNITS, BNull.DEFAULT) != BUnit.getUnit("milliampere")) setDeviceFacets(BFacets.makeInt(UnitDatabase.getUnit("milliampere")));
        // Only a point type still at its default is changed, so a type chosen earlier is kept.
        if (getPointType().equals(BPointTypeEnum.DEFAULT)) setPointType(BPointTypeEnum.currentInput);
    }

    /**
     * The raw reading (the hysteresis average when hysteresis is on) in milliamperes.
     */
    @Override
    public double convertReadValue() {
        double value = getRaw();
        if (getHysteresis()) {
            value = getHysteresisValue();
        }
        // Divides by 4095 / 20 = 204.75 counts per mA, so a raw 2047.5 gives 10 mA and 4095 gives
        // 20 mA.
        return value / 204.75;
    }
}
