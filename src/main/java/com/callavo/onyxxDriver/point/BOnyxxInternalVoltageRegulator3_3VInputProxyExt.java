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
 * A proxy extension for internal voltage regulator 3.3V
 * 
 * 
 */

public class BOnyxxInternalVoltageRegulator3_3VInputProxyExt extends BOnyxxInternalVoltageRegulatorInputProxyExt
{
	
  public Type getType() { return TYPE; }
  
  public static final Type TYPE = Sys.loadType(BOnyxxInternalVoltageRegulator3_3VInputProxyExt.class);

  
  /**
   * Value file read under the point path for the 3.3V regulator.
   */
  public static final String VALUE_FILENAME_VOLTAGE_3_3V = "regulator_3_3v_conv";
  
  /**
   * Element key this input reports for the IO dump.
   */
  public static final String IO_DUMP_ELEMENT =  "v3_3";
  
  
  /**
   * Sets the 3.3V point type only while it is still DEFAULT, keeping any configured type. Volt
   * units come from the base constructor.
   */
  public BOnyxxInternalVoltageRegulator3_3VInputProxyExt()
  {
    super();
    if(getPointType().equals(BPointTypeEnum.DEFAULT))setPointType(BPointTypeEnum.internalVoltageRegulator3_3VInput);
  }
  
  /**
   * A mismatched point type only logs a warning; the point still starts.
   */
  @Override
  public void started() throws Exception
  {
    super.started();
   if(!getPointType().equals(BPointTypeEnum.internalVoltageRegulator3_3VInput))
    {
  		String msg = "Point Type is not 3.3V voltage input";
      BOnyxxNetwork.LOG.warning(msg);
    }
  }
  
  public String getValueFilename()
  {
	  return VALUE_FILENAME_VOLTAGE_3_3V;
  }
  
  public String getIODumpElement()
  {
	  return IO_DUMP_ELEMENT;
  }
  
}
