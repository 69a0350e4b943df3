package com.callavo.onyxxDriver.point;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Onyxx analog output (a0/a.N, volts = raw / 409.5).
 * Smallest form for the build of the network; the points issue completes it.
 */
@NiagaraType
public abstract class BOnyxxVoltageOutputProxyExt extends BOnyxxProxyExt {

    @Override
    public Type getType() {
        return TYPE;
    }

    public static final Type TYPE = Sys.loadType(BOnyxxVoltageOutputProxyExt.class);
}
