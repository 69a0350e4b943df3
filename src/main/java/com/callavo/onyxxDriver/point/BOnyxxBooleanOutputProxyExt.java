package com.callavo.onyxxDriver.point;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Onyxx digital output (d0/d.N).
 * Smallest form for the build of the network; the points issue completes it.
 */
@NiagaraType
public abstract class BOnyxxBooleanOutputProxyExt extends BOnyxxProxyExt {

    @Override
    public Type getType() {
        return TYPE;
    }

    public static final Type TYPE = Sys.loadType(BOnyxxBooleanOutputProxyExt.class);
}
