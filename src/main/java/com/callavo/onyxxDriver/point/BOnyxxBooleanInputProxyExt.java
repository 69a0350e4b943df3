package com.callavo.onyxxDriver.point;

import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Universal input in a boolean mode (pointType booleanResistiveInput, booleanVoltageInput or
 * booleanCurrentInput): its raw 0..4095 reading is compared with booleanThreshold. Resistive
 * types are true below the threshold (a closed contact), the others above it.
 */
@NiagaraType
@NiagaraProperty(
        name = "booleanThreshold",
        type = "double",
        defaultValue = "2048"
)
public class BOnyxxBooleanInputProxyExt extends BOnyxxUniversalInputProxyExt {

    ////////////////////////////////////////////////////////////////
    // booleanThreshold
    ////////////////////////////////////////////////////////////////

    public static final Property booleanThreshold = newProperty(0, 2048.0, null);

    /**
     * Get the {@code booleanThreshold} property: the raw reading (0..4095) the input is compared with.
     *
     * @see #booleanThreshold
     */
    public double getBooleanThreshold() {
        return getDouble(booleanThreshold);
    }

    /**
     * Set the {@code booleanThreshold} property.
     *
     * @see #booleanThreshold
     */
    public void setBooleanThreshold(double v) {
        setDouble(booleanThreshold, v, null);
    }

    @Override
    public Type getType() {
        return TYPE;
    }

    public static final Type TYPE = Sys.loadType(BOnyxxBooleanInputProxyExt.class);
}
