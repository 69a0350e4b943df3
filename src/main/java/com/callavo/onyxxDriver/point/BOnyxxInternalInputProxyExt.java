package com.callavo.onyxxDriver.point;

import com.callavo.onyxxDriver.fileIO.OnyxxFileAccess;
import com.callavo.onyxxDriver.network.BOnyxxNetwork;

import java.io.IOException;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.status.BStatusNumeric;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Abstract base for inputs read straight from one value file under the point path. The file name
 * comes from getValueFilename, and the parsed value is written to raw without scaling.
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
 * A proxy extension for internal signals
 * 
 */

public abstract class BOnyxxInternalInputProxyExt extends BOnyxxProxyExt
{
	
 ////////////////////////////////////////////////////////////////
//Type
////////////////////////////////////////////////////////////////  

  /*
    Called from BInfo, when BInfo classes are loaded at the Java level.  This method
    returns the type for this class instance.
   */
  public Type getType() { return TYPE; }
  
   /*
    Get your type associated to your instance.  Generated classes have a static final type field.
    BInfo will generate the TYPE static field for a class annotated with @NiagaraType.
   */
  public static final Type TYPE = Sys.loadType(BOnyxxInternalInputProxyExt.class);  

 
  /**
   * raw and the ok status are set only when the value parses.
   */
  @Override
  public void readFile()
    {
	  float raw = 0f;  
      try
      {
        String valueFileValue = "";
         /* this should return "" if the Device is Off Scan */
        valueFileValue = OnyxxFileAccess.FileIO(this.getFullPointPath(),this.getValueFilename(), "", false);
        // An off-scan device yields "", so parsing throws and the catch below handles it.
        raw = Float.parseFloat(valueFileValue);
        this.setRaw(raw);      
        this.readOk(new BStatusNumeric(getRaw()));
      }
      catch (Exception e)
      {
         // Only IO errors mark the read failed and trigger a device check. Other errors are just
         // traced, so the status stays as last set.
         if(e instanceof IOException)
         {
		  BOnyxxNetwork.COMM_LOG.error("Internal Input Read Error" + 
	              "\n\t\tSlot Path: " + this.getSlotPath() +
	              "\n\t\tPoint Path:  " + this.getFullPointPath() +
	              "\n\t\tFile Name:  " + this.getValueFilename()
	              , e);
            readFail(e.getMessage());
            this.getOnyxxDevice().checkDevice();
		 }
		 else BOnyxxNetwork.COMM_LOG.trace(e.getMessage());
      }
    }
  
  /**
   * The default is an empty key. Subclasses return their own element name.
   */
  public String getIODumpElement()
  {
	  return "";
  }
  
}
