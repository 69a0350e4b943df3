package com.callavo.onyxxDriver.point;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.query.BNull;
import javax.baja.sys.BFacets;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.units.BUnit;
import javax.baja.units.UnitDatabase;

/**
 * Shared base for the regulator inputs. Each subclass only supplies its value file, dump key and
 * point type.
 */
@NiagaraType
  /*
   NiagaraType will automatically create a BInfo for the Type interface.  BInfo objects
   are used by the Niagara framework infrastructure to dynamically discover type info or
   more specifically Tags defined on your type.  This is a typical boilerplate for an object.
   The type represents the object at the Java language level, while the instance is the
   class itself.
  */


/**
 * A proxy extension for internal voltage regulators.  Base class
 * 
 */

public abstract class BOnyxxInternalVoltageRegulatorInputProxyExt extends BOnyxxInternalInputProxyExt
{
	
  public Type getType() { return TYPE; }
  
  public static final Type TYPE = Sys.loadType(BOnyxxInternalVoltageRegulatorInputProxyExt.class);

  
  /**
   * Forces volt units whenever the stored unit differs. The device facets are replaced, not
   * merged.
   */
  public BOnyxxInternalVoltageRegulatorInputProxyExt()
  {
    super();
    if(getDeviceFacets().get(BFacets.UNITS, BNull.DEFAULT) != BUnit.getUnit("volt"))setDeviceFacets(BFacets.makeInt(UnitDatabase.getUnit("volt")));
  }

}
