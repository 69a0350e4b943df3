package com.callavo.onyxxDriver.point;

import com.callavo.onyxxDriver.enums.BPointTypeEnum;
import com.callavo.onyxxDriver.network.BOnyxxNetwork;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.query.BNull;
import javax.baja.sys.BFacets;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.units.BUnit;
import javax.baja.units.UnitDatabase;

@NiagaraType
  /*
   NiagaraType will automatically create a BInfo for the Type interface.  BInfo objects
   are used by the Niagara framework infrastructure to dynamically discover type info or
   more specifically Tags defined on your type.  This is a typical boilerplate for an object.
   The type represents the object at the Java language level, while the instance is the
   class itself.
  */


/**
 * A proxy extension for internal temperature sensor
 * 
 * 
 */

public class BOnyxxInternalTemperatureInputProxyExt extends BOnyxxInternalInputProxyExt
{
	
  public Type getType() { return TYPE; }
  
  public static final Type TYPE = Sys.loadType(BOnyxxInternalTemperatureInputProxyExt.class);
  
  
  /**
   * Value file read under the point path for this input.
   */
  public static final String VALUE_FILENAME_TEMPERATURE = "internal_temp_conv";
  
  /**
   * Element key this input reports for the IO dump.
   */
  public static final String IO_DUMP_ELEMENT =  "it";

  /**
   * Forces fahrenheit units whenever the stored unit differs. The device facets are replaced with
   * a new object, not merged. The point type is set only while it is still DEFAULT.
   */
  public BOnyxxInternalTemperatureInputProxyExt()
  {
    super();
    if(getDeviceFacets().get(BFacets.UNITS, BNull.DEFAULT) != BUnit.getUnit("fahrenheit"))setDeviceFacets(BFacets.makeInt(UnitDatabase.getUnit("fahrenheit")));
    if(getPointType().equals(BPointTypeEnum.DEFAULT))setPointType(BPointTypeEnum.internalTemperatureInput);
  }
  
  /**
   * A mismatched point type only logs a warning; the point still starts.
   */
  @Override
  public void started() throws Exception
  {
    super.started();
   if(!getPointType().equals(BPointTypeEnum.internalTemperatureInput))
    {
  		String msg = "Point Type is not temperature input";
      BOnyxxNetwork.LOG.warning(msg);
    }
  }
  
  public String getValueFilename()
  {
	  return VALUE_FILENAME_TEMPERATURE;
  }
  
  public String getIODumpElement()
  {
	  return IO_DUMP_ELEMENT;
  }
}
