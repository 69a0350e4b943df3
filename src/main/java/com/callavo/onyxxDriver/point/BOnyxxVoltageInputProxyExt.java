package com.callavo.onyxxDriver.point;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Universal input in voltage mode: its raw 0..4095 reading is converted into the point's value.
 * Smallest form for the build of the network; the points issue completes it.
 */
@NiagaraType
public abstract class BOnyxxVoltageInputProxyExt extends BOnyxxUniversalInputProxyExt implements BIOnyxxConvertedInput {

    @Override
    public Type getType() {
        return TYPE;
    }

    public static final Type TYPE = Sys.loadType(BOnyxxVoltageInputProxyExt.class);
}
