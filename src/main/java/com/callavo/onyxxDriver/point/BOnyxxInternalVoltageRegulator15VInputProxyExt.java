package com.callavo.onyxxDriver.point;

import com.callavo.onyxxDriver.enums.BPointTypeEnum;
import com.callavo.onyxxDriver.network.BOnyxxNetwork;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
  /*
   NiagaraType will automatically create a BInfo for the Type interface.  BInfo objects
   are used by the Niagara framework infrastructure to dynamically discover type info or
   more specifically Tags defined on your type.  This is a typical boilerplate for an object.
   The type represents the object at the Java language level, while the instance is the
   class itself.
  */


/**
 * A proxy extension for internal voltage regulator 15V
 * 
 */

public class BOnyxxInternalVoltageRegulator15VInputProxyExt extends BOnyxxInternalVoltageRegulatorInputProxyExt
{
	
  public Type getType() { return TYPE; }
  
  public static final Type TYPE = Sys.loadType(BOnyxxInternalVoltageRegulator15VInputProxyExt.class);

  /**
   * Value file read under the point path for the 15V regulator.
   */
  public static final String VALUE_FILENAME_VOLTAGE_15V = "regulator_15v_conv";
  
  /**
   * Element key this input reports for the IO dump.
   */
  public static final String IO_DUMP_ELEMENT =  "v15";
  
  /**
   * Sets the 15V point type only while it is still DEFAULT, keeping any configured type. Volt
   * units come from the base constructor.
   */
  public BOnyxxInternalVoltageRegulator15VInputProxyExt()
  {
    super();
    if(getPointType().equals(BPointTypeEnum.DEFAULT))setPointType(BPointTypeEnum.internalVoltageRegulator15VInput);
  }
  
  /**
   * A mismatched point type only logs a warning; the point still starts.
   */
  @Override
  public void started() throws Exception
  {
    super.started();
   if(!getPointType().equals(BPointTypeEnum.internalVoltageRegulator15VInput))
    {
  		String msg = "Point Type is not 15V voltage input";
      BOnyxxNetwork.LOG.warning(msg);
    }
  }
  
  public String getValueFilename()
  {
	  return VALUE_FILENAME_VOLTAGE_15V;
  }
  
  public String getIODumpElement()
  {
	  return IO_DUMP_ELEMENT;
  }
}
