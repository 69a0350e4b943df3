package com.callavo.onyxxDriver.point;

import com.callavo.onyxxDriver.enums.BPointTypeEnum;
import com.callavo.onyxxDriver.fileIO.OnyxxFileAccess;
import com.callavo.onyxxDriver.network.BOnyxxNetwork;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import javax.baja.nre.annotations.Facet;
import javax.baja.nre.annotations.NiagaraAction;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.status.BStatusNumeric;
import javax.baja.sys.Action;
import javax.baja.sys.BFacets;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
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
@NiagaraProperties({
	@NiagaraProperty(
      name = "enableRollover",
      type = "boolean",
      flags=0,
      defaultValue = "false",
        facets = @Facet("BFacets.makeBoolean(\"enabled\", \"disabled\")")     
      /* You can specify a {@link BFacets} to be used by default for this property. */    
    ),
    @NiagaraProperty(
    	      name = "maxValueForRollover",
    	      type = "int",
    	      flags=0,
    	      defaultValue = "5000"
    	      /* You can specify a {@link BFacets} to be used by default for this property. */    
    	    )

})
@NiagaraAction(
  name = "resetCounter"
)/*
  Action/topic definitions follow {@link Property} conventions for name, flags, and
  facets.  If no action parameter is specified, {@link BValue} is assumed.
  BEmptyValue can be explicitly specified.
*/
public class BOnyxxCounterInputProxyExt extends BOnyxxUniversalInputProxyExt 

{

////////////////////////////////////////////////////////////////
// Property
////////////////////////////////////////////////////////////////

/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  //------------------------------------------------------------------------
  // Property "enableRollover"
  //------------------------------------------------------------------------

  /**
   * Slot for the {@code enableRollover} property.
   */
  
  public static final Property enableRollover = newProperty(0, false, BFacets.makeBoolean("enabled", "disabled"));

  /**
   * Get the {@code enableRollover} property.
   */
  public boolean getEnableRollover() { return getBoolean(enableRollover); }
  

  
  /**
   * Set the {@code enableRollover} property.
   */
  
  public void setEnableRollover(boolean v) { setBoolean(enableRollover, v, null); }
  
  
  //------------------------------------------------------------------------
  // Property "maxValueForRollover"
  //------------------------------------------------------------------------

  /**
   * Slot for the {@code maxValueForRollover} property.
   */
  
  public static final Property maxValueForRollover = newProperty(0, 5000, null);

  /**
   * Get the {@code maxValueForRollover} property.
   */
  public int getMaxValueForRollover() { return getInt(maxValueForRollover); }
  

  /**
   * Set the {@code maxValueForRollover} property.
   */
  
  public void setMaxValueForRollover(int v) { setInt(maxValueForRollover, v, null); }
  
  //------------------------------------------------------------------------
  // Action "resetCounter"
  //------------------------------------------------------------------------

  /**
   * Slot for the {@code resetCounter} action.
   */
  public static final Action resetCounter = newAction(0, null);

  /**
   * Invoke the {@code resetCounter} action.
   */
  public void resetCounter() { invoke(resetCounter, null, null); }
/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
  
  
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
  public static final Type TYPE = Sys.loadType(BOnyxxCounterInputProxyExt.class);

  /* Counter value read from the value file, subtracted from each reading. */
  private float baseCounterValue;
  
  // Only replaces the DEFAULT point type, so a point type that is already configured is kept.
  public BOnyxxCounterInputProxyExt()
  {
      super();
      if(getPointType().equals(BPointTypeEnum.DEFAULT))setPointType(BPointTypeEnum.resistivePulseInput);
  }
  
  // A mismatched point type only logs a warning and the point still starts. startValue takes the
  // persisted raw value so the count carries on from it. Example: raw 120, file 30, next reading
  // 35 gives 120 + (35 - 30) = 125.
  @Override
  public void started() throws Exception
  {
    super.started();
   if(!getPointType().equals(BPointTypeEnum.resistivePulseInput))
    {
  		String msg = "Point Type is not pulse input";
      BOnyxxNetwork.LOG.warning(msg);
    }
   
   /* We need to set the counter's initial value so we can do rollovers better. */
   baseCounterValue = readValueFileToSetInitialValue();
   //And set the startValue to Rawdata, which is the BValue held in BControlPoint
   startValue = getRaw();       
  }
  
	  
  // The rollover check runs only when rollover is enabled and the raw slot changed. Any other
  // property change goes to the re-enable branch instead.
  @Override
  public void changed(Property property, Context cx)
  {
    if(getEnableRollover() && property == raw)
    {  
      // track counter
      if( getRaw() > getMaxValueForRollover() )
      {
        BOnyxxNetwork.LOG.trace("Rollover value achieved.  Resetting the Counter Point");        
        // reset to 0 and add 1 to rollover
        doResetCounter();
        // After the reset, the base is the current file value. Lowering it by 1 makes the next
        // reading count from 1, not 0. Example: base becomes 39 with file 40, so a reading of 40
        // gives raw 1.
        baseCounterValue -= 1;
      }
    }
    /* If we had a manual change of the point to enable it, for safety, reset the counter. */
    else if (property == enabled && getEnabled())
    {
    	//Need to reset startValue to what the raw value is currently 
        startValue =getRaw();
     // and reset rolloverCount to 0
        rolloverCount = 0;
        // and prevRaw to 0 as well.
        prevRaw = 0f;
        // Re-read the base counter value so polling counts from the current value.
        baseCounterValue = readValueFileToSetInitialValue();
    }
  }


  
  // Clears all rollover tracking and rebases on the current file value, so the next reading counts
  // from 0. If the file read fails, the base is 0 and raw restarts at the native reading.
  public void doResetCounter()
  {
    BOnyxxNetwork.LOG.trace("Counter Point is being reset");
    rolloverCount = 0;
    prevRaw = 0f;
    startValue = 0;
    baseCounterValue = readValueFileToSetInitialValue();
    BOnyxxNetwork.LOG.trace("Counter Point reset has finished");
  }
  
  /** Reads the point's "value" file once and returns it, so that it can be
   * used as the baseCounterValue and removed from the raw value of the counter.
   * Returns 0 if the file can't be read.
   */
  public float readValueFileToSetInitialValue()
  {
	  // Every failure returns 0 and marks the point failed, not just IO errors. This covers a
	  // missing file, an unparsable number, and an empty file, where readLine returns null and
	  // trim throws.
	  BufferedReader buf = null;
	  float raw = 0f;
	   try
	   {
		  File valueFile = new File(getFullPointPath(), "value");
		  buf = new BufferedReader(new FileReader(valueFile));    
		  String valueFileValue = buf.readLine().trim();
		  
		  raw = Float.parseFloat(valueFileValue);
	    }
	   	catch (Exception e)
	   {
	      BOnyxxNetwork.COMM_LOG.error("Universal Input Read Error during value reset" + 
	        "\n\t\tSlot Path: " + this.getSlotPath() +
	        "\n\t\tPoint Path:  " + this.getFullPointPath()		  
	        , e);
	      readFail(e.getMessage());
	      this.getOnyxxDevice().checkDevice();
	   }    
	   finally
	   {
		   try
		   {
			   // Closed in finally so the reader is released whether parsing succeeded or not.
			   if(buf != null)buf.close();
		   }
		   catch (IOException e1)
		   {
			   BOnyxxNetwork.COMM_LOG.trace("Read UI Numeric point errored during it's close method" + 
					   "\n\t\tSlot Path: " + this.getSlotPath() +
					   "\n\t\tPoint Path:  " + this.getFullPointPath()
					   );
		   }
	   }
	   return raw;
  }
  
  /**
   * The counter point should only keep track of rollovers and return the total
   * value that precisely tells the point's current count.  This means we have to
   * read the Value file, which holds the native Onyxx counter.  That native
   * counter will reset to 0 when it hits 65536.
   * 
   */
 @Override
 public void readFile()
  {  
	  // A sample that fails to parse leaves raw, prevRaw and rolloverCount untouched.
	  float raw = 0f;  
      try
      {
      	String valueFileValue = "";
        /* this should return "" if the Device is Off Scan */
      	valueFileValue = OnyxxFileAccess.FileIO(this.getFullPointPath(),"value", "", false);
        // An off-scan device yields "", which throws NumberFormatException and is handled below
        // without an error log.
        raw = Float.parseFloat(valueFileValue);
        
        // Any drop below the previous reading counts as one wrap of the native counter, including
        // a counter reset on the device. prevRaw starts at 0, so the first reading never counts as
        // a wrap.
        if(raw < prevRaw)
        {
           BOnyxxNetwork.LOG.trace("Counter Point rollover has occured");
           rolloverCount += 1;
        }        
        // Example: startValue 100, base 30, one rollover, reading 10 gives 100 + (10 - 30) + 65536
        // = 65606.
        this.setRaw( startValue + (raw - baseCounterValue) + (rolloverCount * 65536) );      
        // Updated only after a successful parse, so the next comparison is always against the last
        // good reading.
        prevRaw = raw;
      }
      catch (Exception e)
      {
         // IO errors are logged as errors and trigger a device check. Other errors are only
         // traced, but both mark the read failed.
         if(e instanceof IOException)
         {
      	 BOnyxxNetwork.COMM_LOG.error("Counter Input Read Error" + 
             "\n\t\tSlot Path: " + this.getSlotPath() +
             "\n\t\tPoint Path:  " + this.getFullPointPath()		  
             , e);
           readFail(e.getMessage());
           this.getOnyxxDevice().checkDevice();            	
         }
         else { BOnyxxNetwork.COMM_LOG.trace(e.getMessage()); readFail(e.getMessage()); }
         // Returning here keeps a failed read from being reported as ok.
         return;
      }
      this.readOk(new BStatusNumeric(getRaw()));
  }
  
  // Applies the same rollover formula as readFile without touching raw or status. It shares
  // rolloverCount and prevRaw with readFile, so every call advances the same rollover tracking.
  public double processReadValue(float rawValue)
  {  
	  double rawOutput = 0;
      
      if(rawValue < prevRaw)
      {
         BOnyxxNetwork.LOG.trace("Counter Point rollover has occured");
         rolloverCount += 1;
      }        
      
      rawOutput = startValue +(rawValue - baseCounterValue) + (rolloverCount * 65536);
        
      prevRaw = rawValue;  
	  
      return rawOutput;
  }
  
  // Tracking state held in memory only. started() and doResetCounter() rebuild it.
  private int rolloverCount = 0;
  private float prevRaw = 0f;  
  private double startValue = 0.0;
  
}
