package com.callavo.onyxxDriver.point;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Universal input in a boolean mode: true above its threshold (resistive types: below).
 * Smallest form for the build of the network; the points issue completes it.
 */
@NiagaraType
public abstract class BOnyxxBooleanInputProxyExt extends BOnyxxUniversalInputProxyExt {

    public abstract double getBooleanThreshold();

    @Override
    public Type getType() {
        return TYPE;
    }

    public static final Type TYPE = Sys.loadType(BOnyxxBooleanInputProxyExt.class);
}
