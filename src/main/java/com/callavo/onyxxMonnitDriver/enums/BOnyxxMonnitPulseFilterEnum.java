package com.callavo.onyxxMonnitDriver.enums;

import javax.baja.nre.annotations.NiagaraEnum;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.nre.annotations.Range;
import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Represents the input filter of a Monnit pulse counter: 'none' or a debounce filter.
 * The ordinals are the numbers the gateway keeps in the sensor's config files.
 **/

@NiagaraType 
@NiagaraEnum(
  range = { 
    @Range(value = "none", ordinal = BOnyxxMonnitPulseFilterEnum.NONE),
    @Range(value = "debounce", ordinal = BOnyxxMonnitPulseFilterEnum.DEBOUNCE)
  }
)

public final class BOnyxxMonnitPulseFilterEnum extends BFrozenEnum {

  //////////////////////////////////////////////////////////////////////
  // Constants
  //////////////////////////////////////////////////////////////////////

  public static final int NONE = 0;
  public static final int DEBOUNCE = 1;
  
  // Create static instances for each value
  public static final BOnyxxMonnitPulseFilterEnum none = new BOnyxxMonnitPulseFilterEnum(NONE); 
  public static final BOnyxxMonnitPulseFilterEnum debounce = new BOnyxxMonnitPulseFilterEnum(DEBOUNCE); 
  
  public static BOnyxxMonnitPulseFilterEnum make (int ordinal)
  {
      return (BOnyxxMonnitPulseFilterEnum) none.getRange().get(ordinal, false);
  }

  private BOnyxxMonnitPulseFilterEnum(int ordinal) { super(ordinal); }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BOnyxxMonnitPulseFilterEnum.class);
}
