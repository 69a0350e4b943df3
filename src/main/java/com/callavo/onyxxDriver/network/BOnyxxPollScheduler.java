package com.callavo.onyxxDriver.network;

import com.tridium.ndriver.poll.BNPollScheduler;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Poll scheduler of the Onyxx network: polls each subscribed BINPollable
 * (proxy extensions, the station information) through doPoll().
 */
@NiagaraType
public class BOnyxxPollScheduler
    extends BNPollScheduler
{
//region Type

    @Override
    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BOnyxxPollScheduler.class);

//endregion Type
}
