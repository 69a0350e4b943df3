package com.callavo.onyxxMonnitDriver.sensor;

import com.callavo.onyxxDriver.fileIO.OnyxxFileAccess;
import com.callavo.onyxxMonnitDriver.BOnyxxMonnitIntervalDevice;
import com.callavo.onyxxMonnitDriver.BOnyxxMonnitNetwork;
import com.callavo.onyxxMonnitDriver.enums.BOnyxxMonnitSensorTypeEnum;

import java.util.Locale;
import javax.baja.log.Log;
import javax.baja.nre.annotations.Facet;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BFacets;
import javax.baja.sys.BInteger;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.units.BUnit;

/*
Low Temperature Sensor
*/
@NiagaraType
@NiagaraProperties({
    //Reported Values
    //Only valid for Non-Continuous Sensors,
    //indicates how many sample readings will be taken every time the transmitter checks in after its sleep interval.
    //Non-Continuous Sensors must have at least 1 assessment beacause there is no external realtime trigger.
    //(Continuous == IO Sensor)
    @NiagaraProperty(
            name = "assessmentsPerHeartbeatReported",
            type = "int",
            defaultValue = "1",
            flags = Flags.READONLY
    ),
    
    @NiagaraProperty(
            name = "awareStateLowerLimitReported",
            type = "float",
            defaultValue = "-250",
            facets = {
                @Facet("BFacets.make(\"precision\", BInteger.make(1))"),
                @Facet(name = "BFacets.UNITS", value = "BUnit.getUnit(\"celsius\")")
            },
            flags = Flags.READONLY
    ),
    
    @NiagaraProperty(
            name = "awareStateUpperLimitReported",
            type = "float",
            defaultValue = "250",
            facets = {
                @Facet("BFacets.make(\"precision\", BInteger.make(1))"),
                @Facet(name = "BFacets.UNITS", value = "BUnit.getUnit(\"celsius\")")
            },
            flags = Flags.READONLY
    ),
    
    @NiagaraProperty(
            name = "awareStateBufferReported",
            type = "float",
            defaultValue = "0",
            facets = {
                @Facet("BFacets.make(\"precision\", BInteger.make(1))"),
                @Facet(name = "BFacets.UNITS", value = "BUnit.getUnit(\"celsius\")")
            },
            flags = Flags.READONLY
    ),
    
    //Set Values
    //Only valid for Non-Continuous Sensors,
    //indicates how many sample readings will be taken every time the transmitter checks in after its sleep interval.
    //Non-Continuous Sensors must have at least 1 assessment beacause there is no external realtime trigger.
    //(Continuous == IO Sensor)
    @NiagaraProperty(
            name = "assessmentsPerHeartbeatSet",
            type = "int",
            defaultValue = "1",
            facets = {
                @Facet(
                        name = "BFacets.MIN",
                        value = "1"
                ),
                @Facet(
                        name = "BFacets.MAX",
                        value = "250"
                )
            }
    ),
    
    @NiagaraProperty(
            name = "awareStateLowerLimitSet",
            type = "float",
            defaultValue = "-250",
            facets = {
                @Facet(
                        name = "BFacets.MIN",
                        value = "-250"
                ),
                @Facet(
                        name = "BFacets.MAX",
                        value = "250"
                ),
                @Facet("BFacets.make(\"precision\", BInteger.make(1))"),
                @Facet(name = "BFacets.UNITS", value = "BUnit.getUnit(\"celsius\")")
            }
    ),
    
    @NiagaraProperty(
            name = "awareStateUpperLimitSet",
            type = "float",
            defaultValue = "250",
            facets = {
                @Facet(
                        name = "BFacets.MIN",
                        value = "-250"
                ),
                @Facet(
                        name = "BFacets.MAX",
                        value = "250"
                ),
                @Facet("BFacets.make(\"precision\", BInteger.make(1))"),
                @Facet(name = "BFacets.UNITS", value = "BUnit.getUnit(\"celsius\")")
            }
    ),
    
    @NiagaraProperty(
            name = "awareStateBufferSet",
            type = "float",
            defaultValue = "0",
            facets = {
                @Facet(
                        name = "BFacets.MIN",
                        value = "0"
                ),
                @Facet(
                        name = "BFacets.MAX",
                        value = "275"
                ),
                @Facet("BFacets.make(\"precision\", BInteger.make(1))"),
                @Facet(name = "BFacets.UNITS", value = "BUnit.getUnit(\"celsius\")")
            }
    ),
    
    @NiagaraProperty(
            name = "calibrationValueReported",
            type = "float",
            defaultValue = "0",
            facets = {
                @Facet("BFacets.make(\"precision\", BInteger.make(1))"),
                @Facet(name = "BFacets.UNITS", value = "BUnit.getUnit(\"celsius\")")
            },
            flags = Flags.READONLY | Flags.HIDDEN
    ),
    
    @NiagaraProperty(
            name = "calibrationValueSet",
            type = "float",
            defaultValue = "0",
            facets = {
                @Facet(
                        name = "BFacets.MIN",
                        value = "-10"
                ),
                @Facet(
                        name = "BFacets.MAX",
                        value = "10"
                ),
                @Facet("BFacets.make(\"precision\", BInteger.make(1))"),
                @Facet(name = "BFacets.UNITS", value = "BUnit.getUnit(\"celsius\")")
            },
            flags = Flags.HIDDEN
    )
})

public class BOnyxxMonnitLowTemperatureDevice
  extends BOnyxxMonnitIntervalDevice {

//------------------------------------------------------------------------
// Property "assessmentsPerHeartbeatReported"
//------------------------------------------------------------------------

    
/**
* Slot for the <code>assessmentsPerHeartbeatReported</code> property.
* Only valid for Non-Continuous Sensors, indicates how many sample readings will be taken every time the transmitter checks in after its sleep interval. Non-Continuous Sensors must have at least 1 assessment beacause there is no external realtime trigger. (Continuous == IO Sensor)
* @see #getAssessmentsPerHeartbeatReported
* @see #setAssessmentsPerHeartbeatReported
*/
  public static final Property assessmentsPerHeartbeatReported = newProperty(Flags.READONLY, 1, null);
  
  /**
   * Get the <code>assessmentsPerHeartbeatReported</code> property.
   * Only valid for Non-Continuous Sensors, indicates how many sample readings will be taken every time the transmitter checks in after its sleep interval. Non-Continuous Sensors must have at least 1 assessment beacause there is no external realtime trigger. (Continuous == IO Sensor)
   * @see #assessmentsPerHeartbeatReported
   */
  public int getAssessmentsPerHeartbeatReported() { return getInt(assessmentsPerHeartbeatReported); }
  
  /**
   * Set the <code>assessmentsPerHeartbeatReported</code> property.
   * Only valid for Non-Continuous Sensors, indicates how many sample readings will be taken every time the transmitter checks in after its sleep interval. Non-Continuous Sensors must have at least 1 assessment beacause there is no external realtime trigger. (Continuous == IO Sensor)
   * @see #assessmentsPerHeartbeatReported
   */
  public void setAssessmentsPerHeartbeatReported(int v) { setInt(assessmentsPerHeartbeatReported, v, null); }

  
//------------------------------------------------------------------------
// Property "assessmentsPerHeartbeatSet"
//------------------------------------------------------------------------

    
/**
* Slot for the <code>assessmentsPerHeartbeatSet</code> property.
* Only valid for Non-Continuous Sensors, indicates how many sample readings will be taken every time the transmitter checks in after its sleep interval. Non-Continuous Sensors must have at least 1 assessment beacause there is no external realtime trigger. (Continuous == IO Sensor)
* @see #getAssessmentsPerHeartbeatSet
* @see #setAssessmentsPerHeartbeatSet
*/
  public static final Property assessmentsPerHeartbeatSet = newProperty(0, 1, BFacets.make(BFacets.make("min", 1), BFacets.make("max", 250)));
  
  /**
   * Get the <code>assessmentsPerHeartbeatSet</code> property.
   * Only valid for Non-Continuous Sensors, indicates how many sample readings will be taken every time the transmitter checks in after its sleep interval. Non-Continuous Sensors must have at least 1 assessment beacause there is no external realtime trigger. (Continuous == IO Sensor)
   * @see #assessmentsPerHeartbeatSet
   */
  public int getAssessmentsPerHeartbeatSet() { return getInt(assessmentsPerHeartbeatSet); }
  
  /**
   * Set the <code>assessmentsPerHeartbeatSet</code> property.
   * Only valid for Non-Continuous Sensors, indicates how many sample readings will be taken every time the transmitter checks in after its sleep interval. Non-Continuous Sensors must have at least 1 assessment beacause there is no external realtime trigger. (Continuous == IO Sensor)
   * @see #assessmentsPerHeartbeatSet
   */
  public void setAssessmentsPerHeartbeatSet(int v) { setInt(assessmentsPerHeartbeatSet, v, null); }

  
//------------------------------------------------------------------------
// Property "awareStateLowerLimitReported"
//------------------------------------------------------------------------

    
/**
* Slot for the <code>awareStateLowerLimitReported</code> property.
* The Minimum value in Aware State.
* @see #getAwareStateLowerLimitReported
* @see #setAwareStateLowerLimitReported
*/
  public static final Property awareStateLowerLimitReported = newProperty(Flags.READONLY, -250f, BFacets.make(BFacets.make("precision", BInteger.make(1)), BFacets.make("units", BUnit.getUnit("celsius"))));
  
  /**
   * Get the <code>awareStateLowerLimitReported</code> property.
   * The Minimum value in Aware State.
   * @see #awareStateLowerLimitReported
   */
  public float getAwareStateLowerLimitReported() { return getFloat(awareStateLowerLimitReported); }
  
  /**
   * Set the <code>awareStateLowerLimitReported</code> property.
   * The Minimum value in Aware State.
   * @see #awareStateLowerLimitReported
   */
  public void setAwareStateLowerLimitReported(float v) { setFloat(awareStateLowerLimitReported, v, null); }

  
//------------------------------------------------------------------------
// Property "awareStateLowerLimitSet"
//------------------------------------------------------------------------

    
/**
* Slot for the <code>awareStateLowerLimitSet</code> property.
* The Minimum value in Aware State.
* @see #getAwareStateLowerLimitSet
* @see #setAwareStateLowerLimitSet
*/
  public static final Property awareStateLowerLimitSet = newProperty(0, -250f, BFacets.make(BFacets.make(BFacets.make(BFacets.make("min", -250), BFacets.make("max", 250)), BFacets.make("precision", BInteger.make(1))), BFacets.make("units", BUnit.getUnit("celsius"))));
  
  /**
   * Get the <code>awareStateLowerLimitSet</code> property.
   * The Minimum value in Aware State.
   * @see #awareStateLowerLimitSet
   */
  public float getAwareStateLowerLimitSet() { return getFloat(awareStateLowerLimitSet); }
  
  /**
   * Set the <code>awareStateLowerLimitSet</code> property.
   * The Minimum value in Aware State.
   * @see #awareStateLowerLimitSet
   */
  public void setAwareStateLowerLimitSet(float v) { setFloat(awareStateLowerLimitSet, v, null); }

  
//------------------------------------------------------------------------
// Property "awareStateUpperLimitReported"
//------------------------------------------------------------------------

    
/**
* Slot for the <code>awareStateUpperLimitReported</code> property.
* The Maximum value in Aware State.
* @see #getAwareStateUpperLimitReported
* @see #setAwareStateUpperLimitReported
*/
  public static final Property awareStateUpperLimitReported = newProperty(Flags.READONLY, 250f, BFacets.make(BFacets.make("precision", BInteger.make(1)), BFacets.make("units", BUnit.getUnit("celsius"))));
  
  /**
   * Get the <code>awareStateUpperLimitReported</code> property.
   * The Maximum value in Aware State.
   * @see #awareStateUpperLimitReported
   */
  public float getAwareStateUpperLimitReported() { return getFloat(awareStateUpperLimitReported); }
  
  /**
   * Set the <code>awareStateUpperLimitReported</code> property.
   * The Maximum value in Aware State.
   * @see #awareStateUpperLimitReported
   */
  public void setAwareStateUpperLimitReported(float v) { setFloat(awareStateUpperLimitReported, v, null); }

  
//------------------------------------------------------------------------
// Property "awareStateUpperLimitSet"
//------------------------------------------------------------------------

    
/**
* Slot for the <code>awareStateUpperLimitSet</code> property.
* The Maximum value in Aware State.
* @see #getAwareStateUpperLimitSet
* @see #setAwareStateUpperLimitSet
*/
  public static final Property awareStateUpperLimitSet = newProperty(0, 250f, BFacets.make(BFacets.make(BFacets.make(BFacets.make("min", -250), BFacets.make("max", 250)), BFacets.make("precision", BInteger.make(1))), BFacets.make("units", BUnit.getUnit("celsius"))));
  
  /**
   * Get the <code>awareStateUpperLimitSet</code> property.
   * The Maximum value in Aware State.
   * @see #awareStateUpperLimitSet
   */
  public float getAwareStateUpperLimitSet() { return getFloat(awareStateUpperLimitSet); }
  
  /**
   * Set the <code>awareStateUpperLimitSet</code> property.
   * The Maximum value in Aware State.
   * @see #awareStateUpperLimitSet
   */
  public void setAwareStateUpperLimitSet(float v) { setFloat(awareStateUpperLimitSet, v, null); }

  
//------------------------------------------------------------------------
// Property "awareStateBufferReported"
//------------------------------------------------------------------------

    
/**
* Slot for the <code>awareStateBufferReported</code> property.
* The Buffer (hysteresis) value in Aware State.
* @see #getAwareStateBufferReported
* @see #setAwareStateBufferReported
*/
  public static final Property awareStateBufferReported = newProperty(Flags.READONLY, 0f, BFacets.make(BFacets.make("precision", BInteger.make(1)), BFacets.make("units", BUnit.getUnit("celsius"))));
  
  /**
   * Get the <code>awareStateBufferReported</code> property.
   * The Buffer (hysteresis) value in Aware State.
   * @see #awareStateBufferReported
   */
  public float getAwareStateBufferReported() { return getFloat(awareStateBufferReported); }
  
  /**
   * Set the <code>awareStateBufferReported</code> property.
   * The Buffer (hysteresis) value in Aware State.
   * @see #awareStateBufferReported
   */
  public void setAwareStateBufferReported(float v) { setFloat(awareStateBufferReported, v, null); }

  
//------------------------------------------------------------------------
// Property "awareStateBufferSet"
//------------------------------------------------------------------------

    
/**
* Slot for the <code>awareStateBufferSet</code> property.
* The Buffer value in Aware State.
* @see #getAwareStateBufferSet
* @see #setAwareStateBufferSet
*/
  public static final Property awareStateBufferSet = newProperty(0, 0f, BFacets.make(BFacets.make(BFacets.make(BFacets.make("min", 0), BFacets.make("max", 275)), BFacets.make("precision", BInteger.make(1))), BFacets.make("units", BUnit.getUnit("celsius"))));
  
  /**
   * Get the <code>awareStateBufferSet</code> property.
   * The Buffer value in Aware State.
   * @see #awareStateBufferSet
   */
  public float getAwareStateBufferSet() { return getFloat(awareStateBufferSet); }
  
  /**
   * Set the <code>awareStateBufferSet</code> property.
   * The Buffer value in Aware State.
   * @see #awareStateBufferSet
   */
  public void setAwareStateBufferSet(float v) { setFloat(awareStateBufferSet, v, null); }

  
//------------------------------------------------------------------------
// Property "calibrationValueReported"
//------------------------------------------------------------------------

    
/**
* Slot for the <code>calibrationValueReported</code> property.
* Calibration Offset Value.
* @see #getCalibrationValueReported
* @see #setCalibrationValueReported
*/
  public static final Property calibrationValueReported = newProperty(Flags.READONLY | Flags.HIDDEN, 0f, BFacets.make(BFacets.make("precision", BInteger.make(1)), BFacets.make("units", BUnit.getUnit("celsius"))));
  
  /**
   * Get the <code>calibrationValueReported</code> property.
   * Calibration Offset Value.
   * @see #calibrationValueReported
   */
  public float getCalibrationValueReported() { return getFloat(calibrationValueReported); }
  
  /**
   * Set the <code>calibrationValueReported</code> property.
   * Calibration Offset Value.
   * @see #calibrationValueReported
   */
  public void setCalibrationValueReported(float v) { setFloat(calibrationValueReported, v, null); }

  
//------------------------------------------------------------------------
// Property "calibrationValueSet"
//------------------------------------------------------------------------

    
/**
* Slot for the <code>calibrationValueSet</code> property.
* Calibration Offset Value.
* @see #getCalibrationValueSet
* @see #setCalibrationValueSet
*/
  public static final Property calibrationValueSet = newProperty(Flags.HIDDEN, 0f, BFacets.make(BFacets.make(BFacets.make(BFacets.make("min", -10), BFacets.make("max", 10)), BFacets.make("precision", BInteger.make(1))), BFacets.make("units", BUnit.getUnit("celsius"))));
  
  /**
   * Get the <code>calibrationValueSet</code> property.
   * Calibration Offset Value.
   * @see #calibrationValueSet
   */
  public float getCalibrationValueSet() { return getFloat(calibrationValueSet); }
  
  /**
   * Set the <code>calibrationValueSet</code> property.
   * Calibration Offset Value.
   * @see #calibrationValueSet
   */
  public void setCalibrationValueSet(float v) { setFloat(calibrationValueSet, v, null); }

//------------------------------------------------------------------------
// Type
//------------------------------------------------------------------------
  
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BOnyxxMonnitLowTemperatureDevice.class);

  /**
   * Called on station start, restart and reload database
   * Compares Config.sets with Monnit.sets
   *
   * If the Monnit.sets do not match the Config.sets then
   * Overwrites Monnit.sets with Config.sets
   * Otherwise does nothing
   */
  public void started() throws Exception {
        //Since the Onyxx deals witt text files, every piece of data is read as a string, then parsed back to a various types
        Property prop    = null;
        String fileName  = null;
        String textValue = null;
        // Every file name below is resolved inside this directory, so all reads and writes for
        // this device go to the same place.
        String CONFIG_DIR_PATH = getFullDevicePath() + CONFIG_DIR_NAME;
        super.started();
        
        // Tags this device with the low-temperature sensor type after the base class has finished
        // starting.
        setExpectedSensorType(BOnyxxMonnitSensorTypeEnum.lowTemperature);
        
        try {
            //check to make sure that the Monnit values are the same as the Workbench values
            prop     = assessmentsPerHeartbeatSet;
            fileName = ASSESSMENTS_SET_FILE;
            // Called with an empty value and false, FileIO returns the file's current text. The
            // same call with a value and true writes that value.
            textValue = OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, fileName, "", false);
            // The Integer is unboxed, so this is a numeric comparison: "5" matches 5. Empty or
            // non-numeric text throws NumberFormatException. That jumps to the catch and skips
            // every check after this one.
            if( getAssessmentsPerHeartbeatSet() != new Integer(textValue) ){
                OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, fileName, Integer.toString(getAssessmentsPerHeartbeatSet()), true);
            }
            
            prop     = awareStateLowerLimitSet;
            fileName = AWARE_STATE_LOWER_LIMIT_SET_FILE;
            textValue = OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, fileName, "", false);
            // The Float is unboxed and compared as a float. The file is expected to hold the
            // one-decimal text this class writes, such as -12.5 for a limit of -12.5.
            if( getAwareStateLowerLimitSet() != new Float(textValue) ){
                // Locale.ROOT keeps '.' as the decimal separator whatever the station's default
                // locale is. The Float parsing above only accepts '.', so a comma written under
                // another locale would make the next start fail. Example: 3.14 is written as
                // "3.1".
                OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, fileName, String.format(Locale.ROOT, "%.1f", getAwareStateLowerLimitSet()), true);
            }
            
            prop     = awareStateUpperLimitSet;
            fileName = AWARE_STATE_UPPER_LIMIT_SET_FILE;
            textValue = OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, fileName, "", false);
            if( getAwareStateUpperLimitSet() != new Float(textValue) ){
                OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, fileName, String.format(Locale.ROOT, "%.1f", getAwareStateUpperLimitSet()), true);
            }
            
            prop     = awareStateBufferSet;
            fileName = AWARE_STATE_BUFFER_SET_FILE;
            textValue = OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, fileName, "", false);
            if( getAwareStateBufferSet() != new Float(textValue) ){
                OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, fileName, String.format(Locale.ROOT, "%.1f", getAwareStateBufferSet()), true);
            }
            
            prop     = calibrationValueSet;
            fileName = CALIBRATION_VALUE_SET_FILE;
            textValue = OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, fileName, "", false);
            if( getCalibrationValueSet() != new Float(textValue) ){
                OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, fileName, String.format(Locale.ROOT, "%.1f", getCalibrationValueSet()), true);
            }
                        
        } catch (Exception e){ 
            // Any failed read, parse or write ends the whole check. Set files after the failing
            // one are left as they were, and the device is put into config fault with the
            // property's name.
            BOnyxxMonnitNetwork.COMM_LOG.error("Error when accessing file for " + prop.getName() + ": ", e);
            configFail("Error when accessing file for " + prop.getName() + ": " + e);
        }
    }
    
    // Writes each Set property to its file as soon as it changes. Changes to Reported or other
    // properties fall through the chain without touching any file.
    public void changed(Property prop, Context cx) {
        super.changed(prop, cx);
        // Changes made before the device is running, such as while the station database loads, are
        // not written here. started() compares and rewrites all Set files anyway.
        if (isRunning()){
            String CONFIG_DIR_PATH = getFullDevicePath() + CONFIG_DIR_NAME;

            //When a GUI input is detected, sync files so that Monnit.sets matches GUI input
            try{
                // Comparing identity is enough because each Property slot is a single static
                // instance.
                if(prop == assessmentsPerHeartbeatSet){
                    OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, ASSESSMENTS_SET_FILE, Integer.toString(getAssessmentsPerHeartbeatSet()), true);
                }else
                
                if(prop == awareStateLowerLimitSet){
                    // Uses the same one-decimal Locale.ROOT format as started(), so the text read
                    // back later parses the same way.
                    OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, AWARE_STATE_LOWER_LIMIT_SET_FILE, String.format(Locale.ROOT, "%.1f", getAwareStateLowerLimitSet()), true);
                }else
                if(prop == awareStateUpperLimitSet){
                    OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, AWARE_STATE_UPPER_LIMIT_SET_FILE, String.format(Locale.ROOT, "%.1f", getAwareStateUpperLimitSet()), true);
                }else
                if(prop == awareStateBufferSet){
                    OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, AWARE_STATE_BUFFER_SET_FILE, String.format(Locale.ROOT, "%.1f", getAwareStateBufferSet()), true);
                }else
                if(prop == calibrationValueSet){
                    OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, CALIBRATION_VALUE_SET_FILE, String.format(Locale.ROOT, "%.1f", getCalibrationValueSet()), true);
                }
                
            } catch (Exception e){ 
                // Here prop is the changed slot, never a tracking variable, so the message always
                // names the property the write was for.
                BOnyxxMonnitNetwork.COMM_LOG.error("Error when accessing file for " + prop.getName() + ": ", e);
                configFail("Error when accessing file for " + prop.getName() + ": " + e);
            }
        }
    }
    
    /*
    Reads files and updates Reported and (optionally) Set values from them
    */
    protected boolean pingUniqueProperties(boolean readSetValues){
        // Reads the Reported files every time, and the Set files only when readSetValues is true.
        // Returns false on any failure.
        String textValue = null; //reading from file
        Property prop = null;
        String CONFIG_DIR_PATH = getFullDevicePath() + CONFIG_DIR_NAME;
        
        // If the base class reports failure, no file is read and no property changes.
        if(!super.pingUniqueProperties(readSetValues)){ return false; }
        try{
            // Reported properties carry the READONLY flag, which limits user edits but not these
            // setter calls.
            prop     = assessmentsPerHeartbeatReported;
            textValue = OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, ASSESSMENTS_REPORTED_FILE, "", false);
            // The file text must be a plain integer. Empty or non-numeric text throws and ends the
            // read at this property.
            setAssessmentsPerHeartbeatReported( new Integer(textValue) );
            
            prop     = awareStateLowerLimitReported;
            textValue = OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, AWARE_STATE_LOWER_LIMIT_REPORTED_FILE, "", false);
            setAwareStateLowerLimitReported( new Float(textValue) );
            
            prop     = awareStateUpperLimitReported;
            textValue = OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, AWARE_STATE_UPPER_LIMIT_REPORTED_FILE, "", false);
            setAwareStateUpperLimitReported( new Float(textValue) );
            
            prop     = awareStateBufferReported;
            textValue = OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, AWARE_STATE_BUFFER_REPORTED_FILE, "", false);
            setAwareStateBufferReported( new Float(textValue) );
            
            prop     = calibrationValueReported;
            textValue = OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, CALIBRATION_VALUE_REPORTED_FILE, "", false);
            setCalibrationValueReported( new Float(textValue) );
            
            // With readSetValues true, the file contents replace the Set values in the station.
            // While the device is running, each setter fires changed(), which writes the value
            // just read back to the same file in one-decimal form.
            if(readSetValues){
                prop     = assessmentsPerHeartbeatSet;
                textValue = OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, ASSESSMENTS_SET_FILE, "", false);
                // Values read from the file are stored without checking them against the min and
                // max facets of the Set properties.
                setAssessmentsPerHeartbeatSet( new Integer(textValue) );

                prop     = awareStateLowerLimitSet;
                textValue = OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, AWARE_STATE_LOWER_LIMIT_SET_FILE, "", false);
                setAwareStateLowerLimitSet( new Float(textValue) );

                prop     = awareStateUpperLimitSet;
                textValue = OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, AWARE_STATE_UPPER_LIMIT_SET_FILE, "", false);
                setAwareStateUpperLimitSet( new Float(textValue) );

                prop     = awareStateBufferSet;
                textValue = OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, AWARE_STATE_BUFFER_SET_FILE, "", false);
                setAwareStateBufferSet( new Float(textValue) );
                
                prop     = calibrationValueSet;
                textValue = OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, CALIBRATION_VALUE_SET_FILE, "", false);
                setCalibrationValueSet( new Float(textValue) );
            }
            
        } catch (Exception e){
            // Properties read before the failure keep their new values. Those after it keep their
            // old ones.
            BOnyxxMonnitNetwork.COMM_LOG.error("Error when reading file for " + prop.getName() + ": ", e);
            configFail("Error when reading file for " + prop.getName() + ": " + e);
            // False tells the caller that at least one file could not be read or parsed.
            return false;
        }
        return true;
    }

  // The log is named after the module that contains BOnyxxMonnitNetwork.
  public static Log LOG = Log.getLog(Sys.getModuleForClass(BOnyxxMonnitNetwork.class).getModuleName());
  
    // Plain file names relative to the device's config directory. The *_reported files are only
    // read by this class. The *_set files are read, compared and written.
    private static String ASSESSMENTS_REPORTED_FILE         = "assessments_per_heartbeat_reported";
    private static String ASSESSMENTS_SET_FILE              = "assessments_per_heartbeat_set";
    private static String AWARE_STATE_LOWER_LIMIT_REPORTED_FILE = "minimum_aware_threshold_reported";
    private static String AWARE_STATE_LOWER_LIMIT_SET_FILE      = "minimum_aware_threshold_set";
    private static String AWARE_STATE_UPPER_LIMIT_REPORTED_FILE = "maximum_aware_threshold_reported";
    private static String AWARE_STATE_UPPER_LIMIT_SET_FILE      = "maximum_aware_threshold_set";
    private static String AWARE_STATE_BUFFER_REPORTED_FILE      = "hysteresis_reported";
    private static String AWARE_STATE_BUFFER_SET_FILE           = "hysteresis_set";
    private static String AWARE_STATE_SYNCHRONIZE_REPORTED_FILE = "synchronization_mask_reported";
    private static String AWARE_STATE_SYNCHRONIZE_SET_FILE      = "synchronization_mask_set";
    private static String CALIBRATION_VALUE_REPORTED_FILE           = "calibration_offset_reported";
    private static String CALIBRATION_VALUE_SET_FILE                = "calibration_offset_set";
}
