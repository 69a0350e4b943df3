/*
 * Reads a differential-pressure sensor from a point value file and turns the raw count into inches
 * of water column. It hands that value to the point's airflow conversion and watches the sensor
 * for states that call for power-cycling it. readFile is the per-read path: it checks the
 * conversion, parses and bounds the raw count, and stores it in the hysteresis ring buffer. It
 * then publishes the converted value through readOk and runs checkPressureSensor. The lower-limit
 * and step properties feed three derived calculations that rerun at start and on every property
 * change while running. Sensor cycling and the recalibrate action send CAN messages through the
 * platform messaging service, and calibration runs as a timed sequence on its own thread.
 */
package com.callavo.onyxxDriver.point;

import com.callavo.onyxxDriver.conv.BCfmAtOneInchWcConversion;
import com.callavo.onyxxDriver.conv.BKFactorConversion;
import com.callavo.onyxxDriver.conv.BVavConversion;
import com.callavo.onyxxDriver.enums.BPointTypeEnum;
import com.callavo.onyxxDriver.fileIO.OnyxxFileAccess;
import com.callavo.onyxxDriver.network.BOnyxxNetwork;
import com.callavo.platOnyxx.BOnyxxPlatformService;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import javax.baja.alarm.ext.fault.BOutOfRangeFaultAlgorithm;
import javax.baja.driver.BDevice;
import javax.baja.driver.point.BProxyConversion;
import javax.baja.log.Log;
import javax.baja.nre.annotations.Facet;
import javax.baja.nre.annotations.NiagaraAction;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.query.BNull;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusNumeric;
import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BDouble;
import javax.baja.sys.BFacets;
import javax.baja.sys.BInteger;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BString;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.units.BUnit;
import javax.baja.units.UnitDatabase;

/**
 * This class' purpose is to perform all of the operations needed to utilize the hardware through input/output files and sensory input.
 * <p>
 *
 */

@NiagaraType

@NiagaraProperties({

    // Each entry matches a Property field, getter and setter declared further down with the same
    // name, default, facets and flags.
    @NiagaraProperty(
            name = "diffPressureLowerLimit",
            type = "double",
            defaultValue = "0.03",
            facets = {@Facet("BFacets.makeInt(UnitDatabase.getUnit(\"inches of water\"))"),
            @Facet("BFacets.make(\"min\", BDouble.make(0.015), \"max\", BDouble.make(0.03))"),
            @Facet("BFacets.make(\"precision\", BInteger.make(3))")},
            flags = Flags.SUMMARY | Flags.HIDDEN
    ),

    @NiagaraProperty(
            name = "minMeasurableCfm",
            type = "double",
            defaultValue = "0.00",
            facets = {@Facet("BFacets.makeInt(UnitDatabase.getUnit(\"cubic feet per minute\"))"),
            @Facet("BFacets.make(\"min\", BDouble.NEGATIVE_INFINITY, \"max\", BDouble.POSITIVE_INFINITY)"),
            @Facet("BFacets.make(\"precision\", BInteger.make(2))")},
            flags = Flags.READONLY
    ),

    @NiagaraProperty(
            name = "expectedRawValueAtDiffPressureLowerLimit",
            type = "double",
            defaultValue = "0.00",
            flags = Flags.READONLY
    ),

    @NiagaraProperty(
            name = "differentialPressure",
            type = "double",
            defaultValue = "0",
            facets = {@Facet("BFacets.makeInt(UnitDatabase.getUnit(\"inches of water\"))"),
            @Facet("BFacets.make(\"min\", BDouble.NEGATIVE_INFINITY, \"max\", BDouble.POSITIVE_INFINITY)"),
            @Facet("BFacets.make(\"precision\", BInteger.make(3))")},
            flags = Flags.READONLY
    ),

    @NiagaraProperty(
            name = "hysteresis",
            type = "boolean",
            defaultValue = "false",
            facets = @Facet("BFacets.makeBoolean(\"Enabled\", \"Disabled\")"),
            flags = Flags.HIDDEN
    ),

    @NiagaraProperty(
            name = "hysteresisSize",
            type = "int",
            defaultValue = "10",
            flags = Flags.HIDDEN
    ),

    @NiagaraProperty(
            name = "cfm_1inch",
            type = "double",
            defaultValue = "0",
            flags = Flags.HIDDEN
    ),

    // This is really hidden, but it is used in calculator app so it is shown
    // in a read only mode.
    @NiagaraProperty(
            name = "divisionsAboveMinimumMeasurablePressure",
            type = "int",
            defaultValue = "0",
            flags = Flags.HIDDEN | Flags.READONLY
    ),

    @NiagaraProperty(
            name = "divisionsBelowMinimumMeasurablePressure",
            type = "int",
            defaultValue = "2",
            flags = Flags.HIDDEN
    ),

    @NiagaraProperty(
            name = "cfmStepSize",
            type = "int",
            defaultValue = "1",
            facets = @Facet("BFacets.makeInt(UnitDatabase.getUnit(\"cubic feet per minute\"))"),
            flags = Flags.HIDDEN
    ),

    @NiagaraProperty(
            name = "startTime",
            type = "BAbsTime",
            defaultValue = "BAbsTime.DEFAULT",
            flags = Flags.HIDDEN | Flags.READONLY
    ),

    @NiagaraProperty(
            name = "lastReset",
            type = "BAbsTime",
            defaultValue = "BAbsTime.DEFAULT",
            flags = Flags.HIDDEN | Flags.READONLY
    ),

    @NiagaraProperty(
            name = "lastCalibration",
            type = "BAbsTime",
            defaultValue = "BAbsTime.DEFAULT",
            flags = Flags.HIDDEN | Flags.READONLY
    ),

    @NiagaraProperty(
            name = "lastDamperPositionChange",
            type = "BAbsTime",
            defaultValue = "BAbsTime.DEFAULT",
            flags = Flags.HIDDEN | Flags.READONLY
    ),

    @NiagaraProperty(
            name = "lastFeedbackPositionChange",
            type = "BAbsTime",
            defaultValue = "BAbsTime.DEFAULT",
            flags = Flags.HIDDEN | Flags.READONLY
    ),

    @NiagaraProperty(
            name = "damperPosition",
            type = "BStatusNumeric",
            defaultValue = "new BStatusNumeric(0, BStatus.nullStatus)",
            flags = Flags.HIDDEN | Flags.READONLY
    ),

    @NiagaraProperty(
            name = "feedbackPosition",
            type = "BStatusNumeric",
            defaultValue = "new BStatusNumeric(0, BStatus.nullStatus)",
            flags = Flags.HIDDEN | Flags.READONLY
    ),

    @NiagaraProperty(
            name = "previousDamperPosition",
            type = "BStatusNumeric",
            defaultValue = "new BStatusNumeric(0, BStatus.nullStatus)",
            flags = Flags.HIDDEN | Flags.READONLY
    ),

    @NiagaraProperty(
            name = "previousFeedbackPosition",
            type = "BStatusNumeric",
            defaultValue = "new BStatusNumeric(0, BStatus.nullStatus)",
            flags = Flags.HIDDEN | Flags.READONLY
    ),

    @NiagaraProperty(
            name = "commandedDamperPosition",
            type = "BStatusNumeric",
            defaultValue = "new BStatusNumeric(0, BStatus.nullStatus)",
            flags = Flags.HIDDEN | Flags.READONLY
    ),

    @NiagaraProperty(
              name = "continueResetAfterLimit",
              type = "boolean",
              defaultValue = "true",
              flags = Flags.HIDDEN
    ),

    @NiagaraProperty(
              name = "numberOfResets",
              type = "BResetPoint",
              defaultValue = "new BResetPoint()",
              flags = Flags.HIDDEN | Flags.READONLY
    )
})

@NiagaraAction(
  name = "recalibrate",
  flags = Flags.HIDDEN
)
public class BOnyxxVavPressureInputProxyExt extends BOnyxxProxyExt
{

  // Lower pressure limit in inches of water, default 0.03, with facets bounding it to 0.015..0.03;
  // it drives the expected raw value, the minimum measurable CFM and the step count.
  public static final Property diffPressureLowerLimit = newProperty(Flags.SUMMARY | Flags.HIDDEN, 0.03,
    BFacets.make(BFacets.make(BFacets.makeInt(UnitDatabase.getUnit("inches of water")),
    BFacets.make("min", BDouble.make(0.015), "max", BDouble.make(0.03))),
    BFacets.make("precision", BInteger.make(3))));

  public double getDiffPressureLowerLimit() { return getDouble(diffPressureLowerLimit); }

  public void setDiffPressureLowerLimit(double v) { setDouble(diffPressureLowerLimit, v, null); }

  // Written by calculateMinMeasurableCFM as the CFM at half of diffPressureLowerLimit.
  public static final Property minMeasurableCfm = newProperty(Flags.READONLY, 0.0,
    BFacets.make(BFacets.make(BFacets.makeInt(UnitDatabase.getUnit("cubic feet per minute")),
    BFacets.make("min", BDouble.NEGATIVE_INFINITY, "max", BDouble.POSITIVE_INFINITY)),
    BFacets.make("precision", BInteger.make(2))));

  public double getMinMeasurableCfm() { return getDouble(minMeasurableCfm); }

  public void setMinMeasurableCfm(double v) { setDouble(minMeasurableCfm, v, null); }

  // Written by calculateExpectedRawValue as the raw count that converts to diffPressureLowerLimit.
  public static final Property expectedRawValueAtDiffPressureLowerLimit = newProperty(Flags.READONLY, 0.0, null);

  public double getExpectedRawValueAtDiffPressureLowerLimit() { return getDouble(expectedRawValueAtDiffPressureLowerLimit); }

  public void setExpectedRawValueAtDiffPressureLowerLimit(double v) { setDouble(expectedRawValueAtDiffPressureLowerLimit, v, null); }

  // Written by convertReadValue on every conversion, so it holds the pressure behind the last
  // converted reading.
  public static final Property differentialPressure = newProperty(Flags.READONLY, 0,
    BFacets.make(BFacets.make(BFacets.makeInt(UnitDatabase.getUnit("inches of water")),
    BFacets.make("min", BDouble.NEGATIVE_INFINITY, "max", BDouble.POSITIVE_INFINITY)),
    BFacets.make("precision", BInteger.make(3))));

  public double getDifferentialPressure() { return getDouble(differentialPressure); }

  public void setDifferentialPressure(double v) { setDouble(differentialPressure, v, null); }

  // When true, convertReadValue uses the ring-buffer average instead of the latest raw count.
  public static final Property hysteresis = newProperty(Flags.HIDDEN, false, BFacets.makeBoolean("Enabled", "Disabled"));

  public boolean getHysteresis() { return getBoolean(hysteresis); }

  public void setHysteresis(boolean v) { setBoolean(hysteresis, v, null); }

  // Length of the hysteresis ring buffer; a change rebuilds the buffer and discards stored
  // readings.
  public static final Property hysteresisSize = newProperty(Flags.HIDDEN, 10, null);

  public int getHysteresisSize() { return getInt(hysteresisSize); }

  public void setHysteresisSize(int v) { setInt(hysteresisSize, v, null); }

  // Copied into a CFM-at-one-inch conversion whenever it changes while running.
  public static final Property cfm_1inch = newProperty(Flags.HIDDEN, 0, null);

  public double getCfm_1inch() { return getDouble(cfm_1inch); }

  public void setCfm_1inch(double v) { setDouble(cfm_1inch, v, null); }

  // Written by calculateCfmStepProperties as the step count between the lower limit and 2.0
  // inches.
  public static final Property divisionsAboveMinimumMeasurablePressure = newProperty(Flags.HIDDEN | Flags.READONLY, 0, null);

  public int getDivisionsAboveMinimumMeasurablePressure() { return getInt(divisionsAboveMinimumMeasurablePressure); }

  public void setDivisionsAboveMinimumMeasurablePressure(int v) { setInt(divisionsAboveMinimumMeasurablePressure, v, null); }

  public static final Property divisionsBelowMinimumMeasurablePressure = newProperty(Flags.HIDDEN, 2, null);

  public int getDivisionsBelowMinimumMeasurablePressure() { return getInt(divisionsBelowMinimumMeasurablePressure); }

  public void setDivisionsBelowMinimumMeasurablePressure(int v) { setInt(divisionsBelowMinimumMeasurablePressure, v, null); }

  // CFM width of each division; calculateCfmStepProperties divides the CFM span by it.
  public static final Property cfmStepSize = newProperty(Flags.HIDDEN, 1,
    BFacets.makeInt(UnitDatabase.getUnit("cubic feet per minute")));

  public int getCfmStepSize() { return getInt(cfmStepSize); }

  public void setCfmStepSize(int v) { setInt(cfmStepSize, v, null); }

  // Start of the 24-hour window used to restart the reset count in checkPressureSensor.
  public static final Property startTime = newProperty(Flags.HIDDEN | Flags.READONLY, BAbsTime.DEFAULT, null);

  public BAbsTime getStartTime() { return (BAbsTime)get(startTime); }

  public void setStartTime(BAbsTime v) { set(startTime, v, null); }

  // Time of the last sensor cycle; the timed checks in checkPressureSensor wait five minutes past
  // it before cycling again.
  public static final Property lastReset = newProperty(Flags.HIDDEN | Flags.READONLY, BAbsTime.DEFAULT, null);

  public BAbsTime getLastReset() { return (BAbsTime)get(lastReset); }

  public void setLastReset(BAbsTime v) { set(lastReset, v, null); }

  public static final Property lastCalibration = newProperty(Flags.HIDDEN | Flags.READONLY, BAbsTime.DEFAULT, null);

  public BAbsTime getLastCalibration() { return (BAbsTime)get(lastCalibration); }

  public void setLastCalibration(BAbsTime v) { set(lastCalibration, v, null); }

  // Set when the damper position moves more than 2 from the previous stored value; the timed
  // checks need it to be over a minute old.
  public static final Property lastDamperPositionChange = newProperty(Flags.HIDDEN | Flags.READONLY, BAbsTime.DEFAULT, null);

  public BAbsTime getLastDamperPositionChange() { return (BAbsTime)get(lastDamperPositionChange); }

  public void setLastDamperPositionChange(BAbsTime v) { set(lastDamperPositionChange, v, null); }

  public static final Property lastFeedbackPositionChange = newProperty(Flags.HIDDEN | Flags.READONLY, BAbsTime.DEFAULT, null);

  public BAbsTime getLastFeedbackPositionChange() { return (BAbsTime)get(lastFeedbackPositionChange); }

  public void setLastFeedbackPositionChange(BAbsTime v) { set(lastFeedbackPositionChange, v, null); }

  public static final Property damperPosition = newProperty(Flags.HIDDEN | Flags.READONLY, new BStatusNumeric(0, BStatus.nullStatus), null);

  public BStatusNumeric getDamperPosition() { return (BStatusNumeric)get(damperPosition); }

  public void setDamperPosition(BStatusNumeric v) { set(damperPosition, v, null); }

  public static final Property feedbackPosition = newProperty(Flags.HIDDEN | Flags.READONLY, new BStatusNumeric(0, BStatus.nullStatus), null);

  public BStatusNumeric getFeedbackPosition() { return (BStatusNumeric)get(feedbackPosition); }

  public void setFeedbackPosition(BStatusNumeric v) { set(feedbackPosition, v, null); }

  // Last damper value that counted as a change; later readings are compared to it with a margin of
  // 2.
  public static final Property previousDamperPosition = newProperty(Flags.HIDDEN | Flags.READONLY, new BStatusNumeric(0, BStatus.nullStatus), null);

  public BStatusNumeric getPreviousDamperPosition() { return (BStatusNumeric)get(previousDamperPosition); }

  public void setPreviousDamperPosition(BStatusNumeric v) { set(previousDamperPosition, v, null); }

  public static final Property previousFeedbackPosition = newProperty(Flags.HIDDEN | Flags.READONLY, new BStatusNumeric(0, BStatus.nullStatus), null);

  public BStatusNumeric getPreviousFeedbackPosition() { return (BStatusNumeric)get(previousFeedbackPosition); }

  public void setPreviousFeedbackPosition(BStatusNumeric v) { set(previousFeedbackPosition, v, null); }

  // Set to 0 with ok status during calibration and set back to 0 with null status when calibration
  // ends.
  public static final Property commandedDamperPosition = newProperty(Flags.HIDDEN | Flags.READONLY, new BStatusNumeric(0, BStatus.nullStatus), null);

  public BStatusNumeric getCommandedDamperPosition() { return (BStatusNumeric)get(commandedDamperPosition); }

  public void setCommandedDamperPosition(BStatusNumeric v) { set(commandedDamperPosition, v, null); }

  // When false, checkPressureSensor does nothing once the reset count exceeds the reset point's
  // high limit.
  public static final Property continueResetAfterLimit = newProperty(Flags.HIDDEN, true, null);

  public boolean getContinueResetAfterLimit() { return getBoolean(continueResetAfterLimit); }

  public void setContinueResetAfterLimit(boolean v) { setBoolean(continueResetAfterLimit, v, null); }

  // Reset count kept in a BResetPoint; checkPressureSensor reads and increments it and compares it
  // with its out-of-range high limit.
  public static final Property numberOfResets = newProperty(Flags.HIDDEN | Flags.READONLY, new BResetPoint(), null);

  public BResetPoint getNumberOfResets() { return (BResetPoint)get(numberOfResets); }

  public void setNumberOfResets(BResetPoint v) { set(numberOfResets, v, null); }

  // Invoking this action runs doRecalibrate.
  public static final Action recalibrate = newAction(Flags.HIDDEN, null);

  public void recalibrate() { invoke(recalibrate, null, null); }

  @Override
  public Type getType() { return TYPE; }
  
  public static final Type TYPE = Sys.loadType(BOnyxxVavPressureInputProxyExt.class);
  
  // Units are compared by reference, so facets whose units are not the inches-of-water unit are
  // replaced with a facet set holding only that unit; a point type still at its default becomes
  // pressure input.
  public BOnyxxVavPressureInputProxyExt(){
    if (getDeviceFacets().get("units", BNull.DEFAULT) != BUnit.getUnit("inches of water")){
  	  setDeviceFacets(BFacets.makeInt(UnitDatabase.getUnit("inches of water")));
  	}
  	
  	if (getPointType().equals(BPointTypeEnum.DEFAULT)){
  	  setPointType(BPointTypeEnum.pressureInput);
  	}
  }
  
  // Prepares the buffer, forces CFM units on the parent point, computes the derived properties and
  // starts the reset bookkeeping.
  public void started() throws Exception
  {
	// Built before super.started() so the buffer exists before the base start-up runs; an existing
	// buffer is kept as it is.
	instantiateHysteresisArray();
	super.started();
	
    // The parent point's facets are replaced whole when its units are not CFM, so any other facets
    // it had are lost.
    if (getParentPoint().getFacets().get("units", BNull.DEFAULT) != BUnit.getUnit("cubic feet per minute")){
  	  getParentPoint().setFacets(BFacets.makeInt(UnitDatabase.getUnit("cubic feet per minute")));
  	}
	
	calculateExpectedRawValue();
	calculateMinMeasurableCFM();
	calculateCfmStepProperties();
	
	// Start time and last reset begin at now and the count at 0, so the 24-hour window and the
	// five-minute spacing count from start-up; no timed cycling can happen in the first five
	// minutes.
	setStartTime(BAbsTime.now());
	setLastReset(BAbsTime.now());
	getNumberOfResets().set(BDouble.make(0.0));
  }

  // Ignored until running and while decoding, so loading a saved station does not trigger rebuilds
  // or recalculation.
  public void changed(Property p, Context cx)
  {
    if (isRunning() && cx != Context.decoding)
    {
		// Resizing drops all stored readings and restarts writing at slot 0, so averaging starts
		// over from the next read.
		if (p == hysteresisSize){
			// Required so that the size of the array can be updated.
			hysteresisArray = null;
			instantiateHysteresisArray();
			BOnyxxNetwork.LOG.trace("Hysteresis array size was changed to " + getHysteresisSize() + " for point " + getParent().getDisplayName(null) + ".");
		}
		// Keeps a CFM-at-one-inch conversion in step with this property; conversions of other
		// types are left alone.
		if (p==cfm_1inch){
		  BProxyConversion pc = getConversion();
		  if (pc.getType().is(BCfmAtOneInchWcConversion.TYPE)){
		    BCfmAtOneInchWcConversion conv = (BCfmAtOneInchWcConversion)pc;
		    conv.setcfm1inch(getCfm_1inch());
		  }
		}
		// Runs after any accepted change, including changes to unrelated slots and to the derived
		// properties themselves.
		calculateExpectedRawValue();
		calculateMinMeasurableCFM();
		calculateCfmStepProperties();
	}
	else{
	  return;
	}
  }
	
  // Reads the device path on the calling thread and starts a thread named Calibrate, so the action
  // returns at once. The sequence has about 159 seconds of fixed waits, or about 179 if the sensor
  // is cycled first.
  public void doRecalibrate() throws Exception
  {
	COMM_LOG.trace("Device Path " + getDevicePath());
	
	Calibrate_Thread t = new Calibrate_Thread();
	t.setDevicePath(getDevicePath());
	thread = new Thread(t, "Calibrate");
	// Each call starts a new thread and replaces the reference in thread; an earlier run keeps
	// going.
	thread.start();
  }

  // readOk runs only after a successful parse and before checkPressureSensor. Any sensor cycle
  // started there blocks this thread about 20 seconds after the new value is already published.
  public void readFile(){
  /*
	 * BProxyConversion must be a BCfmAtOneInchWcConversion or a BKFactorConversion.
	 * 
	 * 1: Read value through OnyxxFileAccess
	 * 2: Check Value
	 * 3: Set raw value
	 * 4: Add Raw value to history
	 * 5: set converted value
	 */
  	BProxyConversion pc = getConversion();
  	// A factor of 0 fails the read with a message instead of publishing a value, and a conversion
  	// of any other type fails it as well.
  	if (pc instanceof BCfmAtOneInchWcConversion){
  		BCfmAtOneInchWcConversion conv = (BCfmAtOneInchWcConversion)pc;
  		if (conv.getcfm1inch() == 0 ){
  			readFail("CFM Value needs set in conversion!  Currently set at 0");
  			return;
  		}
  	} else if (pc instanceof BKFactorConversion){
  		BKFactorConversion conv = (BKFactorConversion)pc;
  		if (conv.getK_factor() == 0 || conv.getCrossSectional() == 0){
  			readFail("K-Factor or Cross-Sectional Area values need set in conversion!  Currently one or both are set at 0");
  			return;
  		}
  	} else{
  		readFail("Incorrect Conversion Used!");
  		return;
  	}
	
  	float raw = 0;
 	//Read Value through file IO
 	try{
 	  	String valueFileValue = "";
 		valueFileValue = OnyxxFileAccess.FileIO(getFullPointPath(),"value","",false);
 		// A non-numeric string throws NumberFormatException here, which goes to the non-IO branch
 		// below; the stored raw value is the one after checkRawValuePressure.
 		raw = Float.parseFloat(valueFileValue);
 		//Check raw value
 		raw = checkRawValuePressure(raw);
 		
 		//Set raw value to output property
 		this.setRaw(raw);
 		
 		//Add raw value to history
 		addHysteresisValue(raw);
 		
 	}catch(Exception e){
      // IO errors log a full stack trace and ask the device to check itself, while other errors
      // such as a parse failure are only traced. Both fail the read and return before readOk and
      // the sensor check.
      if (e instanceof IOException){
  	    // Print a stack trace to the communications log if an online/inUse error is not happening
        BOnyxxNetwork.COMM_LOG.error("VAV Pressure Input Read Error\n\t\tSlot Path: " + getSlotPath() + "\n\t\tPoint Path:  " + getFullPointPath(), e);
        readFail(e.getMessage());
        getOnyxxDevice().checkDevice();
        return;
      } else{
         BOnyxxNetwork.COMM_LOG.trace(e.getMessage()); // Trace message if this is a typical online/inUse-esque message
         readFail(e.getMessage());
         return;
      }
	}
	// Call this to set output property and set point status.  Make sure we do not call this when we failed.
	readOk(new BStatusNumeric(convertReadValue()));
	//Check for pressure sensor issues and correct them.
	checkPressureSensor();
  }  

  /**
   * Method checkRawValue
   *
   * 		All this does is replace any output from the file above 16383 with 0.
   *
   * @param x Raw value read from the file
   * @return Returns checked raw pressure value.
   */
  private float checkRawValuePressure( float x ){
	  	// Negative values and 16383 itself pass through unchanged; a 0 here lies below
	  	// ZERO_DELTA_PRESSURE and later converts to 0 inches.
	  	if ( x > 16383){x = 0;}
	  	return x;
  	}
  // Drops only the plain space character; tabs and other whitespace stay. Example: " 12 34 " gives
  // "1234". A null argument throws NullPointerException at s.length().
  public static String removeSpace(String s) {
	    String withoutspaces="";
	    for(int i=0;i<s.length();i++) {
	        if(s.charAt(i)!=' '){
	        	withoutspaces+=s.charAt(i);
	        }
	    }
	    return withoutspaces;
	}
    /**
     * Method convertReadValue
     *
     * Takes the raw value (or the hysteresis average when hysteresis is enabled), adds the
     * calibration factor, limits it to 0..16383 and converts it to differential pressure.
     * 		
     * @return Returns differential pressure.
     */
  public double convertReadValue()
  {
	  float value = (float)getRaw();
	  float diffPressure = 0;
	  
	  // An empty buffer averages to 0, which clamps to a pressure of 0.
	  if (getHysteresis()){
		  value = (float)getHysteresisValue();
	  }
	  
	  value += calibrationFactor;
	  
	  if (value > 16383) value = 16383;
	  if (value < 0) value = 0;
	  
	  // Example: raw 8600 with no hysteresis and a factor of 0 gives (8600 - 8191) × 0.00024417043
	  // ≈ 0.0999 in. The clamped maximum 16383 gives about 2.0002 in, and any value at or below
	  // 8191 ends as 0 after the check below.
	  diffPressure = (value - ZERO_DELTA_PRESSURE)*0.00024417043f;

	  if (diffPressure < 0) diffPressure = 0;
	  
	  setDifferentialPressure(diffPressure); /*this is to have a converted diff pressure prop that we can reference*/

	
	  return diffPressure;
  }
  
  /*
    Expected raw value = differentialPressure/0.0002441704273223877 + ZERO_DELTA_PRESSURE
    */

  public double calculateExpectedRawValue(){
    // Inverse of the conversion in convertReadValue. Example: the default 0.03 in gives 0.03 /
    // 0.00024417 ≈ 122.87 counts, so about 8313.87 raw.
    double expectedRawValue = (getDiffPressureLowerLimit()/0.0002441704273223877)+ZERO_DELTA_PRESSURE;
    setExpectedRawValueAtDiffPressureLowerLimit(expectedRawValue);
    return expectedRawValue;
  }
  
  public double calculateMinMeasurableCFM(){
      // Uses half the lower limit; the default 0.03 becomes 0.015.
      double minMeasurableCFM=calculateSpecificCFM(getDiffPressureLowerLimit()/2.0);
      setMinMeasurableCfm(minMeasurableCFM);
      return minMeasurableCFM;
  }
  
  public double calculateSpecificCFM(double differentialPressure){
    // A conversion that is not a BVavConversion, including a null one, gives 0 CFM.
    BProxyConversion pc = getConversion();
  	double calculatedCFM=0;
  	if (pc instanceof BVavConversion){
  		BVavConversion conv = (BVavConversion)pc;
  		calculatedCFM = conv.convertValue(differentialPressure, true);
  	}

    return calculatedCFM;
  }

  public int calculateCfmStepProperties(){
  	int cfmStepCount = 0;
  	double maxCfm = 0;
	//max is at 2 inches of water
  	maxCfm = calculateSpecificCFM(2.0);
  	// Example: 1000 CFM at 2.0 in and 120.5 CFM at the lower limit, with a step of 25, give
  	// ceil(879.5 / 25) = ceil(35.18) = 36 divisions. The int step is promoted to double, so this
  	// is not integer division.
  	cfmStepCount = (int)Math.ceil((maxCfm - getCfmForMinimumMeasurablePressure())/getCfmStepSize());
  	setDivisionsAboveMinimumMeasurablePressure(cfmStepCount);
  	return cfmStepCount;
  }

  public double getCfmForMinimumMeasurablePressure(){
	return calculateSpecificCFM(getDiffPressureLowerLimit());
  }

  // Hysteresis operations methods

  /**
   * Method instantiateHysteresisArray
   * <p>
   * This will instantiate the hysteresis array and is allowed to be
   * accessed by decendent classes that may extend this class.
   *
   */
  protected void instantiateHysteresisArray(){
	// If the array exists we'll just leave.
	if (hysteresisArray != null){
		return;
	}

	// Sized from hysteresisSize at the time of the call, and writing restarts at slot 0; a
	// negative size throws NegativeArraySizeException.
	hysteresisArray = new Float[getHysteresisSize()];

	// This is here to be sure that the null is in the array.

	for(int x = 0; x < getHysteresisSize(); x++){
		hysteresisArray[x] = null;
	}

	currentHysteresisIndex = 0;
  }

  /**
   * Method getHysteresisValue
   * <p>
   * This will get the average of all the non-null entries
   * in the hysteresis array.  When it comes to an entry
   * that is null the loop will stop and the sum will be
   * divided by the number of entries summed.
   *
   * @return The average of all hysteresis array elements.
   */
  protected double getHysteresisValue(){
	// Add all the values in the hysteresis array.
	int x;
	double totalSum = 0;
	// Stopping at the first null works because addHysteresisValue fills slots in order from 0, so
	// nulls only trail until the buffer wraps. Example: size 10 holding 8200, 8210 and 8220 gives
	// 24630 / 3 = 8210.
	for (x = 0; x < getHysteresisSize() && hysteresisArray[x] != null; x++){
		totalSum += hysteresisArray[x].doubleValue();
	}

	// Make sure division by zero does not happen.
	if (x == 0){
		return totalSum;
	}

	return (totalSum/x);
  }

  /**
   * Method addHysteresisValue
   * <p>
   * This will add the new value to the hysteresis array.
   * When the end is reached it will rotate around to the
   * beginning, over writing the older values, using
   * FIFO method.
   *
   * @param value Raw value to be added to the hysteresis array.
   */
  protected void addHysteresisValue(float value){
	// Needs the buffer to exist. Once it wraps every slot is filled and the average covers the
	// last hysteresisSize readings; with size 3, the fourth reading overwrites slot 0.
	hysteresisArray[currentHysteresisIndex] = new Float(value);
	currentHysteresisIndex++;
	if (currentHysteresisIndex >= getHysteresisSize()){
		currentHysteresisIndex = 0;
	}
  }

  /**
   * Method getLastReading
   * @return Last reading.
   */
  public double getLastReading(){
    return lastReading;
  }

  /**
   * Method setLastReading
   * @param newReading New reading.
   */
  public void setLastReading(double newReading){
    lastReading = newReading;
  }

  /**
   * Method getNumberOfReadingsAtCurrentStep
   * @return Current number of readings
   */
  public int getNumberOfReadingsAtCurrentStep(){
    return numberOfReadingsAtCurrentStep;
  }

  /**
   * Method setNumberOfReadingsAtCurrentStep
   */
  public void setNumberOfReadingsAtCurrentStep(int newNumber){
    // Clamped to 0..MAX_READINGS_AT_CURRENT_STEP: -1 becomes 0 and 5 becomes 3.
    if (newNumber < 0){
      newNumber = 0;
    }
    if (newNumber > MAX_READINGS_AT_CURRENT_STEP){
      newNumber = MAX_READINGS_AT_CURRENT_STEP;
    }
    numberOfReadingsAtCurrentStep = newNumber;
  }

  // Checks run in order, and most of them can return early. They are a raw-value band check, then
  // change tracking for damper and feedback positions, then guards on feedback and position range,
  // then two timed checks. Each cycle blocks about 20 seconds.
  public void checkPressureSensor(){
    // The reset point's fault algorithm must be a BOutOfRangeFaultAlgorithm or this cast throws
    // ClassCastException.
    if ((this.getNumberOfResets().getNumeric() > ((BOutOfRangeFaultAlgorithm)this.getNumberOfResets().getResetAlarm().getFaultAlgorithm()).getHighLimit()) && (!getContinueResetAfterLimit())){
      return;
    }
    /* null check to be implemented here */
    double pressure_raw = this.getRaw();

    /* Doing the exists checks against a range rather than equivalence because of possible sensor noise */
    if ((pressure_raw > 3500) && (pressure_raw < 4100)) {
      // The band 3500..4100 is exclusive at both ends. A cycle here sets lastReset to now, so
      // neither timed check below can cycle again in the same call.
      COMM_LOG.trace("raw value is  " + pressure_raw + " - Resetting - " + BAbsTime.now());
      this.cycle_pressure_sensor();
      this.setLastReset(BAbsTime.now());
      double numResetVal = 0;
      // When BRelTime reports 24 or more hours since startTime, the count restarts at 1 and the
      // window restarts at this reset; otherwise the count goes up by one.
      if (BRelTime.make(this.getLastReset().getMillis()-this.getStartTime().getMillis()).getHours() >= 24) {
        numResetVal = 1;
        this.setStartTime(this.getLastReset());
      } else {
        numResetVal = this.getNumberOfResets().getNumeric() + 1;
      }
      this.getNumberOfResets().set(BDouble.make(numResetVal));
    }

    double feedback_position = getFeedbackPosition().getNumeric();
    double damper_position = getDamperPosition().getNumeric();
    double last_feedback_position = getPreviousFeedbackPosition().getNumeric();
    double last_damper_position = getPreviousDamperPosition().getNumeric();

    // A move of exactly 2 does not count as a change; the previous value and its timestamp move
    // only on larger moves, so slow drift in steps of 2 or less is never recorded.
    if ((damper_position > (last_damper_position + 2)) || (damper_position < (last_damper_position - 2))) {
      COMM_LOG.trace("damper postion changed");
      this.setPreviousDamperPosition(new BStatusNumeric(getDamperPosition().getValue(), getDamperPosition().getStatus()));
      this.setLastDamperPositionChange(BAbsTime.now());
    }

    if ((feedback_position > (last_feedback_position + 2)) || (feedback_position < (last_feedback_position - 2))) {
      COMM_LOG.trace("feedback position changed");
      this.setPreviousFeedbackPosition(new BStatusNumeric(getFeedbackPosition().getValue(), getFeedbackPosition().getStatus()));
      this.setLastFeedbackPositionChange(BAbsTime.now());
    }

      COMM_LOG.trace("feedback position " + feedback_position);
    // This return also skips both timed checks below.
    if (feedback_position < -2) {
      /* null check the value */
      COMM_LOG.trace("Feedback position is less than zero, actuator is not plugged in");
      /* If feedback position is less than zero it is not getting a signal back from the actuator. */
      return;
    }

    // Equal positions match neither branch and fall through. Example: damper 50 with feedback 45
    // returns here, while damper 50 with feedback 30 goes on.
    if (damper_position > feedback_position) {
      if ((damper_position - feedback_position) < 10) {
        /* The difference is less than 10 - Return */
        COMM_LOG.trace("Difference is less than 10 don't reset");
        return;
      }
    } else if (damper_position < feedback_position) {
      if ((feedback_position - damper_position) < 10) {
        /* The difference is less than 10 - Return */
        COMM_LOG.trace("difference is less than 10 don't reset");
        return;
      }
    }
    // Only damper positions strictly between 5 and 95 reach the timed checks.
    if (damper_position >= 95) {
      /* the position is greater than 95% closed - Return, only want to setup a for resets while open */
      COMM_LOG.trace("damper position is greater than 95% don't reset");
      return;
    } else if (damper_position <= 5) {
      /* The position is less than 5% open  - Return, only want to setup a for resets while open */
      COMM_LOG.trace("Damper position is less than 5 % don't reset");
      return;
    }

    // Needs feedback unchanged for over a minute, feedback at an end (at most 10 or at least 90)
    // while the damper is strictly between 10 and 90, and fewer than 10 resets. The last reset
    // must also be over five minutes ago.
    if (this.getLastFeedbackPositionChange().add(BRelTime.make(1000*60)).isBefore(BAbsTime.now())) {
        COMM_LOG.trace("More than a minute since last significant change");
        if (((feedback_position <= 10) || (feedback_position >= 90)) && (damper_position > 10) && (damper_position < 90) && (this.getNumberOfResets().getNumeric() < 10) && (this.getLastReset().add(BRelTime.make(1000*60*5)).isBefore(BAbsTime.now()))) {
          COMM_LOG.trace("Feedback is " + feedback_position + " and Damper Position is greater than 10 and less than 90 - Resetting - " + BAbsTime.now());
          this.cycle_pressure_sensor();
          this.setLastReset(BAbsTime.now());
          this.getNumberOfResets().set(BDouble.make(this.getNumberOfResets().getNumeric() + 1));
        }
    }

    // Needs both positions unchanged for over a minute and a gap above 20. Example: damper 60 with
    // feedback 35 qualifies. A cycle in the check above sets lastReset to now, so this one cannot
    // also cycle in the same call.
    if (this.getLastFeedbackPositionChange().add(BRelTime.make(1000*60)).isBefore(BAbsTime.now()) && this.getLastDamperPositionChange().add(BRelTime.make(1000*60)).isBefore(BAbsTime.now())) {
      COMM_LOG.trace("More than a minute since last significant change damper and feedback");
      if (damper_position > feedback_position) {
        if ((damper_position - feedback_position) > 20) {
          /*then we should cycle - unless we have already done that too many times */
          if ((this.getNumberOfResets().getNumeric() < 1000) && (this.getLastReset().add(BRelTime.make(1000*60*5)).isBefore(BAbsTime.now()))) {
            /* we will cycle because it is in a condition we haven't identified yet (or something else crazy is going on, if it cycles and it doesn't help then it knows that there is other stuff crazy going on */
            COMM_LOG.trace("Feedback and Damper Position are more than 10% apart for more than a min - Resetting - " + BAbsTime.now());
            this.cycle_pressure_sensor();
            this.setLastReset(BAbsTime.now());
            this.getNumberOfResets().set(BDouble.make(this.getNumberOfResets().getNumeric() + 1));
          }
        }
      } else if (damper_position < feedback_position) {
        if ((feedback_position - damper_position) > 20) {
          /*then we should cycle - unless we have already done that too many times */
          if ((this.getNumberOfResets().getNumeric() < 1000) && (this.getLastReset().add(BRelTime.make(1000*60*5)).isBefore(BAbsTime.now()))) {
            /* we will cycle because it is in a condition we haven't identified yet (or something else crazy is going on, if it cycles and it doesn't help then it knows that there is other stuff crazy going on */
            COMM_LOG.trace("Feedback and Damper Position are more than 10% apart for more than a min - Resetting - " + BAbsTime.now());
            this.cycle_pressure_sensor();
            this.setLastReset(BAbsTime.now());
            this.getNumberOfResets().set(BDouble.make(this.getNumberOfResets().getNumeric() + 1));
          }
        }
      }
    }
  }
 
  // Blocks the calling thread about 20 seconds across the two waits. An interrupt cuts a wait
  // short and the sequence goes on.
  public void cycle_pressure_sensor(){
    this.reset_dac();
    COMM_LOG.trace("Resetting DAC");
    try{Thread.sleep(10000);} catch (InterruptedException ex) {}
    this.turn_off_pressure_sensor();
    COMM_LOG.trace("Turning off pressure sensor");
    try{Thread.sleep(10000);} catch (InterruptedException ex) {}
    this.turn_on_pressure_sensor();
    COMM_LOG.trace("Turning on pressure sensor");
  }
      
  // Each helper sends one fixed service, command and payload through write_to_can; the on and off
  // pairs differ only in payload.
  public void reset_dac(){
    this.write_to_can("55", "AA", "04");
  }

  public void turn_on_pressure_sensor(){
    this.write_to_can("33", "10", "01");
  }

  public void turn_off_pressure_sensor(){
    this.write_to_can("33", "10", "00");
  }

  // Returns "" when there is no parent device. The device must have a devicePath slot holding a
  // BString or the cast fails.
  public String getDevicePath() {
    BDevice device = this.getDevice();
    if (device != null) {
      COMM_LOG.trace("property " + device.getProperty("devicePath"));
      String device_path = ((BString) device.get(device.getProperty("devicePath"))).toString();
      COMM_LOG.trace("Device Found " + device_path);
      return device_path;
    } else {
      return "";
    }
   
  }

  // Used by the calibration thread, which turns config mode on before measuring and off
  // afterwards.
  public void turn_off_config_mode() {
    this.write_to_can("35", "1e", "00");
  }

  public void turn_on_config_mode() {
    this.write_to_can("35", "1e", "01");
  }

  public void turn_off_rolling_average() {
    this.write_to_can("35", "17", "00");
  }

  public void turn_on_rolling_average() {
    this.write_to_can("35", "17", "01");
  }

  // Four hex digits, upper byte first. Example: 10 gives "000A" and 300 gives 1 × 256 + 44, so
  // "012C". Only values from 0 to 65535 yield exactly four digits; larger ones widen the upper
  // part.
  public String generate_offset_payload(int value) {
    String payload = "";
    int upper_byte = 0;
    int lower_byte = 0;
    String formatted_upper_byte= "";
    String formatted_lower_byte= "";

    if (value >= 256) {
      upper_byte = value/256;
      lower_byte = value - (upper_byte * 256);
      formatted_upper_byte = String.format("%02X", upper_byte);
      formatted_lower_byte = String.format("%02X", lower_byte);
    } else {
      lower_byte = value;
      formatted_upper_byte = "00";
      formatted_lower_byte = String.format("%02X", lower_byte);
    }

    payload = formatted_upper_byte + formatted_lower_byte;
    return payload;
  }
          
  // Four magnitude bytes, high first, then a sign byte of "01" for negative or "00" otherwise.
  // Example: -300 gives magnitude 300, so "0000012C01".
  public String generate_calibration_payload(int value) {
    String payload = "";
    int negative = 0;
    int t_value = 0;
    int byte_3 = 0;
    int byte_2 = 0;
    int byte_1 = 0;
    int byte_0 = 0;
    String formatted_byte_3="";
    String formatted_byte_2="";
    String formatted_byte_1="";
    String formatted_byte_0="";
    String formatted_negative = "00";


    if (value < 0) {
      negative = 1;
      t_value = value * -1;
      formatted_negative = "01";
    } else { 
      t_value = value;
    }

    if (t_value >= 256 && t_value <= 65535) {
      byte_1 = t_value/256;
      byte_0 = t_value - (byte_1 * 256);
      formatted_byte_3 = "00";
      formatted_byte_2 = "00";
      formatted_byte_1 = String.format("%02X", byte_1);
      formatted_byte_0 = String.format("%02X", byte_0);
    }

    // 65535 meets both this test and the one above; this block writes the same bytes, giving
    // "0000FFFF00".
    if (t_value >= 65535 && t_value <= 16777215) {
      byte_2 = t_value/65536;
      t_value = t_value - (byte_2*65536);
      byte_1 = t_value/256;
      byte_0 = t_value - (byte_1 * 256);
      formatted_byte_3 = "00";
      formatted_byte_2 = String.format("%02X", byte_2);
      formatted_byte_1 = String.format("%02X", byte_1);
      formatted_byte_0 = String.format("%02X", byte_0);
    }

      
    if (t_value >= 16777216) {
      byte_3 = t_value/16777216;
      t_value = t_value - (byte_3*16777216);
      byte_2 = t_value/65536;
      t_value = t_value - (byte_2 * 65536);
      byte_1 = t_value/256;
      byte_0 = t_value - (byte_1 * 256);
      formatted_byte_3 = String.format("%02X", byte_3);
      formatted_byte_2 = String.format("%02X", byte_2);
      formatted_byte_1 = String.format("%02X", byte_1);
      formatted_byte_0 = String.format("%02X", byte_0);
    } else if (Math.abs(value) < 256) {
      byte_0 = t_value;
      formatted_byte_3 = "00";
      formatted_byte_2 = "00";
      formatted_byte_1 = "00";
      formatted_byte_0 = String.format("%02X", byte_0);
    }

    payload = formatted_byte_3 + formatted_byte_2 + formatted_byte_1 + formatted_byte_0 + formatted_negative;
    return payload;
  }
      
      

  // Posts to the fixed address "000001" and looks up the platform service on each call; any
  // failure is logged and not thrown.
  public void write_to_can(String canService, String command, String payload) {
    String address = "000001";
    try {
      BOnyxxPlatformService service = (BOnyxxPlatformService)Sys.getService(BOnyxxPlatformService.TYPE);
      service.doSendOnyxxMessage(address, canService, command, payload);
      COMM_LOG.trace("Sending Can Message Address " + address + " Service " + canService + " command " + command + " Payload " + payload);
    }
    catch(Exception e){ COMM_LOG.error("Could not send the CAN message", e); }
  }
  // Sends the offset payload for value on service 35, command 18.
  public void write_offset_to_can(int value) {
    String address = "000001";
    String canService = "35";
    String command = "18";
    String payload = generate_offset_payload(value);
    try {
      BOnyxxPlatformService service = (BOnyxxPlatformService)Sys.getService(BOnyxxPlatformService.TYPE);
      service.doSendOnyxxMessage(address, canService, command, payload);
      COMM_LOG.trace("Sending Can Message Address " + address + " Service " + canService + " command " + command + " Payload " + payload);
    }
    catch(Exception e){ COMM_LOG.error("Could not send the CAN message", e); }
  }

  // Sends the calibration payload for value on service 35, command 14.
  public void write_calibration_to_can(int value) {
    String address = "000001";
    String canService = "35";
    String command = "14";
    String payload = generate_calibration_payload(value);
    try {
      BOnyxxPlatformService service = (BOnyxxPlatformService)Sys.getService(BOnyxxPlatformService.TYPE);
      service.doSendOnyxxMessage(address, canService, command, payload);
      COMM_LOG.trace("Sending Can Message Address " + address + " Service " + canService + " command " + command + " Payload " + payload);
    }
    catch(Exception e){ COMM_LOG.error("Could not send the CAN message", e); } 
  }

  // The device path is joined directly in front of the vav directory, so it must end in a
  // separator for a nested path. An IO error prints a stack trace and returns "". An empty file
  // makes readLine return null and trim throw NullPointerException to the caller.
  public String getTempReading() {
      String dp = this.getDevicePath();
      File file = new File("/home/niagara/shared/mp/" + dp + "vav/t.0/","value");
      String temp = "";
      try (BufferedReader br = new BufferedReader(new FileReader(file))) {
        temp = br.readLine().trim();
        COMM_LOG.trace("Temp Read " + temp);
      } catch (IOException ex) {
        ex.printStackTrace();
      }
      return temp;
  }
  // Same read as above, using the given device path instead of looking it up.
  public String getTempReading(String dp) {
      File file = new File("/home/niagara/shared/mp/" + dp + "vav/t.0/","value");
      String temp = "";
      try (BufferedReader br = new BufferedReader(new FileReader(file))) {
        temp = br.readLine().trim();
        COMM_LOG.trace("Temp Read " + temp);
      } catch (IOException ex) {
        ex.printStackTrace();
      }
      return temp;
  }
      

  // IO errors return "" without logging; callers that parse it with Double.parseDouble get a
  // NumberFormatException.
  public String getPressureReading() {
      String dp = this.getDevicePath();
      COMM_LOG.trace(dp);
      File file = new File("/home/niagara/shared/mp/" + dp + "vav/p.0/","value");
      String temp = "";
      try (BufferedReader br = new BufferedReader(new FileReader(file))) {
        temp = br.readLine().trim();
        COMM_LOG.trace("Temp Read " + temp);
      } catch (IOException ex) {
      }
      return temp;
  }

  public String getPressureReading(String dp) {
      COMM_LOG.trace(dp);
      File file = new File("/home/niagara/shared/mp/" + dp + "vav/p.0/","value");
      String temp = "";
      try (BufferedReader br = new BufferedReader(new FileReader(file))) {
        temp = br.readLine().trim();
        COMM_LOG.trace("Temp Read " + temp);
      } catch (IOException ex) {
      }
      return temp;
  }
      


  // Runs the calibration sequence. Readings use the outer getDevicePath through getPressureReading
  // and getTempReading, while the stored device_path only goes to the log.
  private class Calibrate_Thread implements Runnable {
    String device_path;
    public void setDevicePath(String d) {
      this.device_path = d;
    }

    public void run() {
      double average_reading = 0.0;
      double average_temp = 0.0;
      double calibration = 0.0;
      double temp_comp = 0.0;
      double reading_total = 0.0;
      double temp_total = 0.0;

      COMM_LOG.trace("Calibrate Thread " + this.device_path);
  
      setLastCalibration(BAbsTime.now());
    
       // Cycle pressure sensor before calibration
      String first_pres_read = getPressureReading();
      double dfirst_pres_read = Double.parseDouble(first_pres_read);
      // A first reading strictly between 3300 and 4000 cycles the sensor before calibrating,
      // adding about 20 seconds.
      if (dfirst_pres_read > 3300 && dfirst_pres_read < 4000) {
        cycle_pressure_sensor();
      }
      turn_off_rolling_average();

      try{Thread.sleep(2000);} catch (Exception e) {}

      turn_on_config_mode();

      try{Thread.sleep(2000);} catch (Exception e) {}

      // Commanding the damper to 0 and then waiting 90 seconds lets the reading settle before
      // sampling.
      setCommandedDamperPosition(new BStatusNumeric(0, BStatus.ok));

      try{Thread.sleep(90000);} catch (Exception e) {}
      reading_total = 0.0;

      try {
      // Six samples 10 seconds apart. A parse failure on any sample skips to the catch, so nothing
      // is written to the device.
      for (int i = 0; i < 6; i++) {
        double dpres_read = 0.0;
        double dtemp_read = 0.0;
        String pres_read = getPressureReading();
        String temp_read = getTempReading();
        dpres_read = Double.parseDouble(pres_read);
        dtemp_read = Double.parseDouble(temp_read);
        COMM_LOG.trace("Reading Value " + pres_read);
        COMM_LOG.trace("Temp Value " + temp_read);
        reading_total += dpres_read;
        temp_total += dtemp_read;
        try{Thread.sleep(10000);} catch (Exception e) {}
      }

      average_reading = reading_total/6;
      average_temp = temp_total/6;
      // Example: an average reading of 8100 and an average temperature of 802.4 give a
      // compensation of 32.4 / 3.24 = 10. The calibration is then 8192 - 8110 = 82, sent as
      // payload "0000005200".
      temp_comp = (average_temp-770.0)/3.24;
      COMM_LOG.trace("Temperature Compensation Factor - " + temp_comp);
      calibration = 8192.0 - (average_reading + temp_comp);
      COMM_LOG.trace("calibration value " + calibration);
      write_calibration_to_can((int)Math.round(calibration));
      write_offset_to_can(10);
      } catch (Exception e) {
        // a missing or empty reading: no calibration is written and the sensor is put back below
        COMM_LOG.error("Calibration not written: the pressure or temperature could not be read", e);
      }

      try{Thread.sleep(1000);} catch (Exception e) {}

      // Runs whether or not the calibration was written, putting rolling average back on and
      // taking the sensor out of config mode.
      turn_on_rolling_average();
      
      try{Thread.sleep(2000);} catch (Exception e) {}

      turn_off_config_mode();
      
      try{Thread.sleep(2000);} catch (Exception e) {}

      turn_off_config_mode();

      // Clears the commanded position back to null status, the same value it starts with.
      setCommandedDamperPosition(new BStatusNumeric(0, BStatus.nullStatus));

      }
  }  	
  
  
  // Holds the most recent calibration thread started by doRecalibrate.
  Thread thread;

  // The array for the hysteresis.
  protected Float[] hysteresisArray = null;
  // Next slot addHysteresisValue writes in hysteresisArray, kept from 0 up to hysteresisSize - 1
  // and reset to 0 when the array is rebuilt.
  protected int currentHysteresisIndex;


  
  /**
   * Offset added to the raw value before it is converted to differential pressure.
   */
  private int calibrationFactor = 0;

  /**
   * Last reading to compare with current reading for hysterisis check.
   */
  private double lastReading = 0;

  /**
   * This is the number of readings recorded at the current step.
   */
  private int numberOfReadingsAtCurrentStep = 0;

  /**
   * This is the raw reading that gives zero differential pressure.
   */
  protected static final int ZERO_DELTA_PRESSURE = 8191;

  /**
   * This is the maximum number of water column that will be
   * designed for on a sensor.
   */
  protected static final float MAX_WATER_COLUMN = 2f;

  /**
   * Equation constant for converting a raw value to inches of water.
   */
  public static final float EQUATION_CONSTANT = 4005;

  /**
   * Maximum number of raw readings that are considered to be the same at each step
   * in cfm : pressure calculation, during instantaneous resets from recalibrate method
   */
  public static final int MAX_READINGS_AT_CURRENT_STEP  = 3;
  
  // Shared communications log, named from the network class's module name with Comm appended.
  public static Log  COMM_LOG = Log.getLog(Sys.getModuleForClass(BOnyxxNetwork.class).getModuleName()+"Comm");
  }
