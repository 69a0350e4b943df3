package com.callavo.onyxxMonnitDriver.enums;

import javax.baja.nre.annotations.NiagaraEnum;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.nre.annotations.Range;
import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Represents the state in which a Monnit water detect sensor is aware: water 'present' or 'notPresent'.
 * The ordinals are the numbers the gateway keeps in the sensor's config files.
 **/

@NiagaraType 
@NiagaraEnum(
  range = { 
    @Range(value = "notPresent", ordinal = BOnyxxMonnitWaterDetectStateEnum.NOT_PRESENT),
    @Range(value = "present", ordinal = BOnyxxMonnitWaterDetectStateEnum.PRESENT)
  }
)

public final class BOnyxxMonnitWaterDetectStateEnum extends BFrozenEnum {

  //////////////////////////////////////////////////////////////////////
  // Constants
  //////////////////////////////////////////////////////////////////////

  public static final int NOT_PRESENT = 0;
  public static final int PRESENT = 1;
  
  // Create static instances for each value
  public static final BOnyxxMonnitWaterDetectStateEnum notPresent = new BOnyxxMonnitWaterDetectStateEnum(NOT_PRESENT); 
  public static final BOnyxxMonnitWaterDetectStateEnum present = new BOnyxxMonnitWaterDetectStateEnum(PRESENT); 
  
  public static BOnyxxMonnitWaterDetectStateEnum make (int ordinal)
  {
      return (BOnyxxMonnitWaterDetectStateEnum) present.getRange().get(ordinal, false);
  }

  private BOnyxxMonnitWaterDetectStateEnum(int ordinal) { super(ordinal); }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BOnyxxMonnitWaterDetectStateEnum.class);
}
