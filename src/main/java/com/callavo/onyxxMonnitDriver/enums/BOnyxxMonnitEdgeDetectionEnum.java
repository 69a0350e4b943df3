/*
 * Frozen Niagara enum of three pulse-edge choices with ordinals 0 to 2. make turns a stored
 * ordinal back into one of the shared constants.
 */
package com.callavo.onyxxMonnitDriver.enums;

import javax.baja.nre.annotations.NiagaraEnum;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.nre.annotations.Range;
import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Represents the pulse edge a Monnit pulse counter counts.
 * The ordinals are the numbers the gateway keeps in the sensor's config files.
 **/

@NiagaraType 
@NiagaraEnum(
  range = { 
    @Range(value = "positiveEdge", ordinal = BOnyxxMonnitEdgeDetectionEnum.POSITIVE_EDGE),
    @Range(value = "negativeEdge", ordinal = BOnyxxMonnitEdgeDetectionEnum.NEGATIVE_EDGE),
    @Range(value = "bothEdges", ordinal = BOnyxxMonnitEdgeDetectionEnum.BOTH_EDGES)
  }
)

public final class BOnyxxMonnitEdgeDetectionEnum extends BFrozenEnum {

  //////////////////////////////////////////////////////////////////////
  // Constants
  //////////////////////////////////////////////////////////////////////

  public static final int POSITIVE_EDGE = 0;
  public static final int NEGATIVE_EDGE = 1;
  public static final int BOTH_EDGES = 2;
  
  // Create static instances for each value
  public static final BOnyxxMonnitEdgeDetectionEnum positiveEdge = new BOnyxxMonnitEdgeDetectionEnum(POSITIVE_EDGE); 
  // Each constant is the single instance for its ordinal, and make returns these same objects.
  public static final BOnyxxMonnitEdgeDetectionEnum negativeEdge = new BOnyxxMonnitEdgeDetectionEnum(NEGATIVE_EDGE); 
  public static final BOnyxxMonnitEdgeDetectionEnum bothEdges = new BOnyxxMonnitEdgeDetectionEnum(BOTH_EDGES); 
  
  // The three ordinals are the only values it can map to a constant.
  public static BOnyxxMonnitEdgeDetectionEnum make (int ordinal)
  {
      // The range belongs to the type, not the instance, so looking it up through positiveEdge
      // gives the same result as through any other constant.
      return (BOnyxxMonnitEdgeDetectionEnum) positiveEdge.getRange().get(ordinal, false);
  }

  // Private, so the three constants stay the only instances.
  private BOnyxxMonnitEdgeDetectionEnum(int ordinal) { super(ordinal); }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BOnyxxMonnitEdgeDetectionEnum.class);
}
