/*
 * Frozen Niagara enum of four sensitivity choices with ordinals 0 to 3, notSet being 0. make turns
 * a stored ordinal back into one of the shared constants.
 */
package com.callavo.onyxxMonnitDriver.enums;

import javax.baja.nre.annotations.NiagaraEnum;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.nre.annotations.Range;
import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Represents the sensitivity (detection distance) of a Monnit motion sensor; 'notSet' leaves the sensor's own.
 * The ordinals are the numbers the gateway keeps in the sensor's config files.
 **/

@NiagaraType 
@NiagaraEnum(
  range = { 
    @Range(value = "notSet", ordinal = BOnyxxMonnitSensitivityEnum.NOT_SET),
    @Range(value = "low", ordinal = BOnyxxMonnitSensitivityEnum.LOW),
    @Range(value = "medium", ordinal = BOnyxxMonnitSensitivityEnum.MEDIUM),
    @Range(value = "high", ordinal = BOnyxxMonnitSensitivityEnum.HIGH)
  }
)

public final class BOnyxxMonnitSensitivityEnum extends BFrozenEnum {

  //////////////////////////////////////////////////////////////////////
  // Constants
  //////////////////////////////////////////////////////////////////////

  public static final int NOT_SET = 0;
  // Ordinals rise from low to high; 0 is notSet, which is not a lower level.
  public static final int LOW = 1;
  public static final int MEDIUM = 2;
  public static final int HIGH = 3;
  
  // Create static instances for each value
  public static final BOnyxxMonnitSensitivityEnum notSet = new BOnyxxMonnitSensitivityEnum(NOT_SET); 
  // Each constant is the single instance for its ordinal, and make returns these same objects.
  public static final BOnyxxMonnitSensitivityEnum low = new BOnyxxMonnitSensitivityEnum(LOW); 
  public static final BOnyxxMonnitSensitivityEnum medium = new BOnyxxMonnitSensitivityEnum(MEDIUM); 
  public static final BOnyxxMonnitSensitivityEnum high = new BOnyxxMonnitSensitivityEnum(HIGH); 
  
  public static BOnyxxMonnitSensitivityEnum make (int ordinal)
  {
      // The range belongs to the type, so looking it up through notSet gives the same result as
      // through any other constant.
      return (BOnyxxMonnitSensitivityEnum) notSet.getRange().get(ordinal, false);
  }

  // Private, so the four constants stay the only instances.
  private BOnyxxMonnitSensitivityEnum(int ordinal) { super(ordinal); }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BOnyxxMonnitSensitivityEnum.class);
}
