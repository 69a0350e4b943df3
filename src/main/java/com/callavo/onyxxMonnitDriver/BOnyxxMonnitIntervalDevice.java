package com.callavo.onyxxMonnitDriver;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Base of the Monnit sensors that report on an interval (every heartbeat), as opposed to the
 * trigger sensors (BOnyxxMonnitTriggerDevice). It adds no slot: each interval sensor declares
 * its own settings.
 */
@NiagaraType
public abstract class BOnyxxMonnitIntervalDevice extends BOnyxxMonnitDevice {

  ////////////////////////////////////////////////////////////////
  // Type
  ////////////////////////////////////////////////////////////////

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BOnyxxMonnitIntervalDevice.class);
}
