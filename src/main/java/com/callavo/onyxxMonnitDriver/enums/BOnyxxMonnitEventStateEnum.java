package com.callavo.onyxxMonnitDriver.enums;

import javax.baja.nre.annotations.NiagaraEnum;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.nre.annotations.Range;
import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Represents the event state in which a Monnit PIR motion sensor is aware: 'motion' or 'noMotion'.
 * The ordinals are the numbers the gateway keeps in the sensor's config files.
 **/

@NiagaraType 
@NiagaraEnum(
  range = { 
    @Range(value = "noMotion", ordinal = BOnyxxMonnitEventStateEnum.NO_MOTION),
    @Range(value = "motion", ordinal = BOnyxxMonnitEventStateEnum.MOTION)
  }
)

public final class BOnyxxMonnitEventStateEnum extends BFrozenEnum {

  //////////////////////////////////////////////////////////////////////
  // Constants
  //////////////////////////////////////////////////////////////////////

  public static final int NO_MOTION = 0;
  public static final int MOTION = 1;
  
  // Create static instances for each value
  public static final BOnyxxMonnitEventStateEnum noMotion = new BOnyxxMonnitEventStateEnum(NO_MOTION); 
  public static final BOnyxxMonnitEventStateEnum motion = new BOnyxxMonnitEventStateEnum(MOTION); 
  
  public static BOnyxxMonnitEventStateEnum make (int ordinal)
  {
      return (BOnyxxMonnitEventStateEnum) motion.getRange().get(ordinal, false);
  }

  private BOnyxxMonnitEventStateEnum(int ordinal) { super(ordinal); }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BOnyxxMonnitEventStateEnum.class);
}
