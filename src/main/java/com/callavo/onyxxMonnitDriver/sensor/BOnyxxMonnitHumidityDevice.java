package com.callavo.onyxxMonnitDriver.sensor;

import com.callavo.onyxxDriver.fileIO.OnyxxFileAccess;
import com.callavo.onyxxMonnitDriver.BOnyxxMonnitIntervalDevice;
import com.callavo.onyxxMonnitDriver.BOnyxxMonnitNetwork;
import com.callavo.onyxxMonnitDriver.enums.BOnyxxMonnitSensorTypeEnum;

import javax.baja.log.Log;
import javax.baja.nre.annotations.Facet;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BFacets;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.units.BUnit;

/**
 * BOnyxxMonnitHumidityDevice defines the sensor-specific properties and overridden functions that apply
 * specifically to Humidity sensor devices: assessments per heartbeat, minimum and maximum humidity
 * thresholds and the aware state buffer, each as reported and set values.
 */
@NiagaraType
@NiagaraProperties({
	// Each parameter comes as a pair: a READONLY reported value filled from its reported file, and
	// an editable set value mirrored to its set file. The annotations and the hand-written fields
	// below must keep the same flags, defaults and facets.
	@NiagaraProperty(
		name = "assessmentsPerHeartbeatReported",
		type = "int",
		defaultValue = "1", 
		flags = Flags.READONLY | Flags.HIDDEN
	),
	
	@NiagaraProperty(
		name = "assessmentsPerHeartbeatSet",
		type = "int",
		defaultValue = "1",
		flags = Flags.HIDDEN,
		facets =
		{
			@Facet(name = "BFacets.MIN", value = "1"),
			@Facet(name = "BFacets.MAX", value = "250")
		}
	),	

	@NiagaraProperty(
		name = "minHumidityThresholdReported",
		type = "int",
		defaultValue = "0", 
		flags = Flags.READONLY,
		facets = 
		{
			@Facet(name = "BFacets.UNITS", value = "BUnit.getUnit(\"percent\")"),			
		}
	),
	
	@NiagaraProperty(
		name = "minHumidityThresholdSet",
		type = "int",
		defaultValue = "0",
		facets =
		{
			@Facet(name = "BFacets.MIN", value = "0"),
			@Facet(name = "BFacets.MAX", value = "100"),			
			@Facet(name = "BFacets.UNITS", value = "BUnit.getUnit(\"percent\")"),			
		}
	),
	
	@NiagaraProperty(
		name = "maxHumidityThresholdReported",
		type = "int",
		defaultValue = "100", 
		flags = Flags.READONLY,
		facets = 
		{
			@Facet(name = "BFacets.UNITS", value = "BUnit.getUnit(\"percent\")"),			
		}
	),	
	
	@NiagaraProperty(
		name = "maxHumidityThresholdSet",
		type = "int",
		defaultValue = "100",
		facets =
		{
			@Facet(name = "BFacets.MIN", value = "0"),
			@Facet(name = "BFacets.MAX", value = "100"),			
			@Facet(name = "BFacets.UNITS", value = "BUnit.getUnit(\"percent\")"),			
		}
	),
	
	@NiagaraProperty(
		name = "awareStateBufferReported",
		type = "int",
		defaultValue = "0", 
		flags = Flags.READONLY,
		facets = 
		{
			@Facet(name = "BFacets.UNITS", value = "BUnit.getUnit(\"percent\")"),			
		}
	),	
	
	@NiagaraProperty(
		name = "awareStateBufferSet",
		type = "int",
		defaultValue = "0",
		facets =
		{
			@Facet(name = "BFacets.MIN", value = "0"),
			@Facet(name = "BFacets.MAX", value = "5"),			
			@Facet(name = "BFacets.UNITS", value = "BUnit.getUnit(\"percent\")"),			
		}
	)	
})


public class BOnyxxMonnitHumidityDevice extends BOnyxxMonnitIntervalDevice
{
/*-----------------------------------------------------------------------------------------------
 				REPORTED/SET VALUE PROPERTIES
 *-----------------------------------------------------------------------------------------------*/	
	//PROPERTY: Assessments Per Heartbeat Reported---------------------
	/**
	 * The number of assessments per heartbeat as reported.
	 */	
	public int getAssessmentsPerHeartbeatReported() { return getInt(assessmentsPerHeartbeatReported); }
	public void setAssessmentsPerHeartbeatReported(int v) { setInt(assessmentsPerHeartbeatReported, v, null); }
	public static final Property assessmentsPerHeartbeatReported = newProperty(
		Flags.READONLY | Flags.HIDDEN, 1, null);
	
	//PROPERTY: Assessments Per Heartbeat Set---------------------
	/**
	 * The number of assessments per heartbeat as set.
	 */	
	public int getAssessmentsPerHeartbeatSet() { return getInt(assessmentsPerHeartbeatSet); }
	public void setAssessmentsPerHeartbeatSet(int v) { setInt(assessmentsPerHeartbeatSet, v, null); }
	// Facets bound property-sheet edits to 1..250. Values loaded from the set file in
	// pingUniqueProperties are not checked against them.
	public static final Property assessmentsPerHeartbeatSet = newProperty(Flags.HIDDEN, 1,
		BFacets.make(BFacets.make(BFacets.MIN, 1), BFacets.make(BFacets.MAX, 250))); 	
	
	
	//PROPERTY: Minimum Humidity Threshold---------------------
	/**
	 * The minimum humidity threshold given in percent.
	 */	
	public int getMinHumidityThresholdReported() { return getInt(minHumidityThresholdReported); }
	public void setMinHumidityThresholdReported(int v) { setInt(minHumidityThresholdReported, v, null); }
	public static final Property minHumidityThresholdReported = newProperty(Flags.READONLY,0, 
		BFacets.make(BFacets.UNITS, BUnit.getUnit("percent")));
	
	public int getMinHumidityThresholdSet() { return getInt(minHumidityThresholdSet); }
	public void setMinHumidityThresholdSet(int v) { setInt(minHumidityThresholdSet, v, null); }
	// Nested BFacets.make merges three facets into one: MIN 0, MAX 100 and UNITS percent.
	public static final Property minHumidityThresholdSet = newProperty(0,0, 
		BFacets.make(BFacets.make(BFacets.make(BFacets.MIN, 0), BFacets.make(BFacets.MAX, 100)), BFacets.make(BFacets.UNITS, BUnit.getUnit("percent"))));
	
	
	//PROPERTY: max Humidity Threshold---------------------
	/**
	 * The max humidity threshold given in percent.
	 */	
	public int getMaxHumidityThresholdReported() { return getInt(maxHumidityThresholdReported); }
	public void setMaxHumidityThresholdReported(int v) { setInt(maxHumidityThresholdReported, v, null); }
	public static final Property maxHumidityThresholdReported = newProperty(Flags.READONLY,100, 
		BFacets.make(BFacets.UNITS, BUnit.getUnit("percent")));
	
	public int getMaxHumidityThresholdSet() { return getInt(maxHumidityThresholdSet); }
	public void setMaxHumidityThresholdSet(int v) { setInt(maxHumidityThresholdSet, v, null); }
	// This threshold is bounded only by its own facets, 0..100. The min and max values are stored
	// and written independently of each other.
	public static final Property maxHumidityThresholdSet = newProperty(0,100, 
		BFacets.make(BFacets.make(BFacets.make(BFacets.MIN, 0), BFacets.make(BFacets.MAX, 100)), BFacets.make(BFacets.UNITS, BUnit.getUnit("percent"))));
		
	//PROPERTY: aware State Buffer---------------------
	/**
	 * The humidity hysteresis buffer given in percent.
	 */	
	public int getAwareStateBufferReported() { return getInt(awareStateBufferReported); }
	public void setAwareStateBufferReported(int v) { setInt(awareStateBufferReported, v, null); }
	public static final Property awareStateBufferReported = newProperty(Flags.READONLY,0, 
		BFacets.make(BFacets.UNITS, BUnit.getUnit("percent")));
	
	public int getAwareStateBufferSet() { return getInt(awareStateBufferSet); }
	public void setAwareStateBufferSet(int v) { setInt(awareStateBufferSet, v, null); }
	// Edits are bounded to 0..5 percent. This value is stored in the humidity_hysteresis set file.
	public static final Property awareStateBufferSet = newProperty(0,0, 
		BFacets.make(BFacets.make(BFacets.make(BFacets.MIN, 0), BFacets.make(BFacets.MAX, 5)), BFacets.make(BFacets.UNITS, BUnit.getUnit("percent"))));
	
	
/*-----------------------------------------------------------------------------------------------
 	MONNIT SENSOR PARAMETER FUNCTIONS AND RETURN VALUES
 	--Functions and return values specific to Monnit sensor parameters. 
 *-----------------------------------------------------------------------------------------------*/
	@Override
	public Type getType() { return TYPE; }
	public static final Type TYPE = Sys.loadType(BOnyxxMonnitHumidityDevice.class);
	
	/**
	 * Called at the startup of the device.
	 * Sets the expected sensor type to BOnyxxMonnitSensorTypeEnum.humidity and writes each set value
	 * to its config file if the file holds a different value.
	 */
	@Override
	public void started() throws Exception
	{
		final String CONFIG_DIR_PATH = getFullDevicePath() +CONFIG_DIR_NAME;
		
		Property prop = null; // for error reporting
		String fileName = null, textValue = null;
	
		// super.started() runs outside the try, so its exceptions propagate to the caller rather
		// than going through configFail.
		super.started();
		this.setExpectedSensorType(BOnyxxMonnitSensorTypeEnum.humidity);
		
		try
		{
			// The steps run in order and stop at the first failure. If the assessments file cannot
			// be parsed, the threshold and buffer files are neither checked nor written.
			prop = assessmentsPerHeartbeatSet;				
			fileName=ASSESSMENTS_PER_HEARTBEAT_SET_FILE;				
			textValue = OnyxxFileAccess.FileIO(CONFIG_DIR_PATH,fileName, "", false);				
			// An empty or non-numeric file makes new Integer throw NumberFormatException, which is
			// handled below. A file is rewritten only when it differs: set value 55 and file text
			// "40" writes "55".
			if(getAssessmentsPerHeartbeatSet() != (new Integer(textValue)).intValue())
				OnyxxFileAccess.FileIO(CONFIG_DIR_PATH,fileName, Integer.toString(getAssessmentsPerHeartbeatSet()), true);
				
			prop = minHumidityThresholdSet;				
			fileName=MIN_HUMIDITY_SET_FILE;				
			textValue = OnyxxFileAccess.FileIO(CONFIG_DIR_PATH,fileName, "", false);				
			if(getMinHumidityThresholdSet() != (new Integer(textValue)).intValue())
				OnyxxFileAccess.FileIO(CONFIG_DIR_PATH,fileName, Integer.toString(getMinHumidityThresholdSet()), true);
				
			prop = maxHumidityThresholdSet;				
			fileName=MAX_HUMIDITY_SET_FILE;				
			textValue = OnyxxFileAccess.FileIO(CONFIG_DIR_PATH,fileName, "", false);				
			if(getMaxHumidityThresholdSet() != (new Integer(textValue)).intValue())
				OnyxxFileAccess.FileIO(CONFIG_DIR_PATH,fileName, Integer.toString(getMaxHumidityThresholdSet()), true);
				
			prop = awareStateBufferSet;				
			fileName=HUMIDITY_HYSTERESIS_SET_FILE;				
			textValue = OnyxxFileAccess.FileIO(CONFIG_DIR_PATH,fileName, "", false);				
			if(getAwareStateBufferSet() != (new Integer(textValue)).intValue())
				OnyxxFileAccess.FileIO(CONFIG_DIR_PATH,fileName, Integer.toString(getAwareStateBufferSet()), true);
				
		} catch (Exception e)
		{
			// prop is assigned before each file step, so it names the property whose file failed.
			BOnyxxMonnitNetwork.COMM_LOG.error("Error when accessing file for " + prop.getName() + ": ",e);
			this.configFail("Error when accessing file for " + prop.getName() + ": " + e);
			return;
		}		
	}
	
	/**
	 * Called when the object is changed by the property sheet.
	 * Writes the changed parameter value to a file in the Onyxx Platform
	 * @param prop (Monnit specific Niagara Property changed in the property sheet)
	 * @param cx
	 */
	@Override
	public void changed(Property prop, Context cx) 
	{
		super.changed(prop,cx);
		// Edits made before the device runs skip the write, because started() later reconciles
		// each set file with its property.
		if(!this.isRunning()) return;
		
		final String CONFIG_DIR_PATH = getFullDevicePath() +CONFIG_DIR_NAME;
		
		// At most one file is written per call, since the else-if chain matches only the set
		// properties. Reported values only flow from file to property.
		try
		{
			//PROPERTY: Assessments Per Heartbeat Set---------------------------
			if(prop == assessmentsPerHeartbeatSet)
				OnyxxFileAccess.FileIO(CONFIG_DIR_PATH,ASSESSMENTS_PER_HEARTBEAT_SET_FILE, Integer.toString(getAssessmentsPerHeartbeatSet()), true);	
			
			//PROPERTY: Minimum Humidity Threshold---------------------
			else if(prop == minHumidityThresholdSet)
				OnyxxFileAccess.FileIO(CONFIG_DIR_PATH,MIN_HUMIDITY_SET_FILE, Integer.toString(getMinHumidityThresholdSet()), true);		
				
			//PROPERTY: max Humidity Threshold---------------------
			else if(prop == maxHumidityThresholdSet)
				OnyxxFileAccess.FileIO(CONFIG_DIR_PATH,MAX_HUMIDITY_SET_FILE, Integer.toString(getMaxHumidityThresholdSet()), true);
				
			//PROPERTY: aware State Buffer---------------------
			else if(prop == awareStateBufferSet)
				OnyxxFileAccess.FileIO(CONFIG_DIR_PATH,HUMIDITY_HYSTERESIS_SET_FILE, Integer.toString(getAwareStateBufferSet()), true);
		}catch (Exception e)
		{
			BOnyxxMonnitNetwork.COMM_LOG.error("Error when accessing file for " + prop.getName() + ": ", e);	
			this.configFail("Error when accessing file for " + prop.getName() + ": " + e);
		}		
	}		

	
/*-----------------------------------------------------------------------------------------------
 	DEVICE PING FUNCTIONS AND RETURN VALUES:
 	--Reads sensor parameters and sets them in the control program
 *-----------------------------------------------------------------------------------------------*/
	/**
	 * The function is called to read the parameter values from the files and set them for the device
	 * It is broken into two sections:
	 * 
	 * Read from file and set REPORTED values
	 * 
	 * If readSetValues is true:
	 * Read from file and set SET values
	 */
	@Override
	protected boolean pingUniqueProperties(boolean readSetValues)
	{
		final String CONFIG_DIR_PATH = getFullDevicePath() +CONFIG_DIR_NAME;
	
		Property prop = null;
		
		String textValue = null;
					
		// A failure in the inherited ping stops here, before any humidity file is read.
		if(!super.pingUniqueProperties(readSetValues)) return false;
		
		try
		{
			//PROPERTY: Assessments Per Heartbeat Reported---------------------
			prop = assessmentsPerHeartbeatReported;
			// Reported values are read one at a time. A failure leaves the earlier ones updated
			// and the later ones at their old values, and the method returns false.
			textValue=OnyxxFileAccess.FileIO(CONFIG_DIR_PATH,ASSESSMENTS_PER_HEARTBEAT_REPORTED_FILE, "", false);
			// new Integer is unboxed into setInt, so text that is not a whole decimal number fails
			// here and is reported through the catch.
			setAssessmentsPerHeartbeatReported(new Integer(textValue));	
			
			//PROPERTY: Minimum Humidity Threshold---------------------
			prop = minHumidityThresholdReported;
			textValue=OnyxxFileAccess.FileIO(CONFIG_DIR_PATH,MIN_HUMIDITY_REPORTED_FILE, "", false);
			setMinHumidityThresholdReported(new Integer(textValue));				
			
			//PROPERTY: max Humidity Threshold---------------------
			prop = maxHumidityThresholdReported;
			textValue=OnyxxFileAccess.FileIO(CONFIG_DIR_PATH,MAX_HUMIDITY_REPORTED_FILE, "", false);
			setMaxHumidityThresholdReported(new Integer(textValue));				
			
			//PROPERTY: aware State Buffer---------------------
			prop = awareStateBufferReported;
			textValue=OnyxxFileAccess.FileIO(CONFIG_DIR_PATH,HUMIDITY_HYSTERESIS_REPORTED_FILE, "", false);
			setAwareStateBufferReported(new Integer(textValue));		
			
			// With readSetValues false, the set properties keep their in-memory values and their
			// files are not read.
			if(readSetValues)
			{
				//PROPERTY: Assessments Per Heartbeat Set---------------------
				prop = assessmentsPerHeartbeatSet;							
				textValue=OnyxxFileAccess.FileIO(CONFIG_DIR_PATH,ASSESSMENTS_PER_HEARTBEAT_SET_FILE, "", false);
				// Each set value loaded here can fire changed(), which writes the same text back
				// to its file while running.
				setAssessmentsPerHeartbeatSet(new Integer(textValue));						
				
				//PROPERTY: Minimum Humidity Threshold---------------------
				prop = minHumidityThresholdSet;
				textValue=OnyxxFileAccess.FileIO(CONFIG_DIR_PATH,MIN_HUMIDITY_SET_FILE, "", false);
				setMinHumidityThresholdSet(new Integer(textValue));						
				
				//PROPERTY: max Humidity Threshold---------------------
				prop = maxHumidityThresholdSet;
				textValue=OnyxxFileAccess.FileIO(CONFIG_DIR_PATH,MAX_HUMIDITY_SET_FILE, "", false);
				setMaxHumidityThresholdSet(new Integer(textValue));		
				
				//PROPERTY: aware State Buffer---------------------
				prop = awareStateBufferSet;
				textValue=OnyxxFileAccess.FileIO(CONFIG_DIR_PATH,HUMIDITY_HYSTERESIS_SET_FILE, "", false);
				setAwareStateBufferSet(new Integer(textValue));				
			}
			
			// The method returns true only after every reported file, and every set file if
			// requested, has been parsed.
			return true;
		} catch (Exception e)
		{
			BOnyxxMonnitNetwork.COMM_LOG.error("Error when reading file for " + prop.getName() + ": ", e);
			this.configFail("Error when reading file for " + prop.getName() + ": " + e);
			return false;
		}
	}
	
	/*-----------------------------------------------------------------------------------------------
	 	NETWORK FILE ACCESS
	 *-----------------------------------------------------------------------------------------------*/	
	
	/**
	 * Log that errors can be sent to
	 */
	public static Log LOG = Log.getLog(Sys.getModuleForClass(BOnyxxMonnitNetwork.class).getModuleName());
	
	/**
	 * File name of the reported assessments per heartbeat value
	 */
	private static String ASSESSMENTS_PER_HEARTBEAT_REPORTED_FILE = "assessments_per_heartbeat_reported";
	/**
	 * File name of the set assessments per heartbeat value
	 */
	private static String ASSESSMENTS_PER_HEARTBEAT_SET_FILE = "assessments_per_heartbeat_set";
	
	// This class only reads the reported files. It both reads and writes the set files.
	private static String MIN_HUMIDITY_REPORTED_FILE = "humidity_minimum_reported";
	private static String MIN_HUMIDITY_SET_FILE = "humidity_minimum_set";
	private static String MAX_HUMIDITY_REPORTED_FILE = "humidity_maximum_reported";
	private static String MAX_HUMIDITY_SET_FILE = "humidity_maximum_set";
	// The hysteresis files back the awareStateBuffer properties.
	private static String HUMIDITY_HYSTERESIS_REPORTED_FILE = "humidity_hysteresis_reported";
	private static String HUMIDITY_HYSTERESIS_SET_FILE = "humidity_hysteresis_set";
}
