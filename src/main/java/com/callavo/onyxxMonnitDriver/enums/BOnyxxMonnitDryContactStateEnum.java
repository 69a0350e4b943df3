package com.callavo.onyxxMonnitDriver.enums;

import javax.baja.nre.annotations.NiagaraEnum;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.nre.annotations.Range;
import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Represents the contact state in which a Monnit dry contact sensor is aware: 'open' or 'closed'.
 * The ordinals are the numbers the gateway keeps in the sensor's config files.
 **/

@NiagaraType 
@NiagaraEnum(
  range = { 
    @Range(value = "open", ordinal = BOnyxxMonnitDryContactStateEnum.OPEN),
    @Range(value = "closed", ordinal = BOnyxxMonnitDryContactStateEnum.CLOSED)
  }
)

public final class BOnyxxMonnitDryContactStateEnum extends BFrozenEnum {

  //////////////////////////////////////////////////////////////////////
  // Constants
  //////////////////////////////////////////////////////////////////////

  public static final int OPEN = 0;
  public static final int CLOSED = 1;
  
  // Create static instances for each value
  public static final BOnyxxMonnitDryContactStateEnum open = new BOnyxxMonnitDryContactStateEnum(OPEN); 
  public static final BOnyxxMonnitDryContactStateEnum closed = new BOnyxxMonnitDryContactStateEnum(CLOSED); 
  
  public static BOnyxxMonnitDryContactStateEnum make (int ordinal)
  {
      return (BOnyxxMonnitDryContactStateEnum) closed.getRange().get(ordinal, false);
  }

  private BOnyxxMonnitDryContactStateEnum(int ordinal) { super(ordinal); }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BOnyxxMonnitDryContactStateEnum.class);
}
