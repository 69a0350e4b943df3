package com.callavo.onyxxDriver.point;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Universal input in resistive mode: its raw 0..4095 reading is converted into the point's value.
 * Smallest form for the build of the network; the points issue completes it.
 */
@NiagaraType
public abstract class BOnyxxResistiveInputProxyExt extends BOnyxxUniversalInputProxyExt implements BIOnyxxConvertedInput {

    @Override
    public Type getType() {
        return TYPE;
    }

    public static final Type TYPE = Sys.loadType(BOnyxxResistiveInputProxyExt.class);
}
