package com.callavo.onyxxMonnitDriver;

import com.tridium.ndriver.BNNetwork;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BIService;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The Monnit network, a service that the chip firmware update job disables while it runs.
 * Smallest form for the build of the Onyxx network; the Monnit issue completes it.
 */
@NiagaraType
public abstract class BOnyxxMonnitNetwork extends BNNetwork implements BIService
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BOnyxxMonnitNetwork.class);
}
