package com.callavo.onyxxMonnitDriver.sensor;

import com.callavo.onyxxDriver.fileIO.OnyxxFileAccess;
import com.callavo.onyxxMonnitDriver.BOnyxxMonnitNetwork;
import com.callavo.onyxxMonnitDriver.BOnyxxMonnitTriggerDevice;
import com.callavo.onyxxMonnitDriver.enums.BOnyxxMonnitDryContactStateEnum;
import com.callavo.onyxxMonnitDriver.enums.BOnyxxMonnitSensorTypeEnum;

import javax.baja.log.Log;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BOnyxxMonnitDryContactDevice defines the sensor-specific properties and overridden functions that apply
 * specifically to Dry Contact sensor devices. These are the awareStateWhenStateReported and 
 * awareStateWhenStateSet values that interpret the stored values as 'open' or 'closed'.
 */
@NiagaraType
@NiagaraProperties({
	// The annotation and the hand-written Property fields below must keep the same flags and
	// defaults.
	@NiagaraProperty(
		name = "awareStateWhenStateReported",
		type = "BOnyxxMonnitDryContactStateEnum",
		defaultValue = "BOnyxxMonnitDryContactStateEnum.closed", 
		flags = Flags.READONLY 
	),
	
	@NiagaraProperty(
		name = "awareStateWhenStateSet",
		type = "BOnyxxMonnitDryContactStateEnum",
		defaultValue = "BOnyxxMonnitDryContactStateEnum.closed"
	)
})


public class BOnyxxMonnitDryContactDevice extends BOnyxxMonnitTriggerDevice
{
/*-----------------------------------------------------------------------------------------------
 				REPORTED/SET VALUE PROPERTIES
 *-----------------------------------------------------------------------------------------------*/	

	//PROPERTY: Aware State When State Reported---------------------
	/**
	 * [Reported] - Defines in which contact state the sensor is aware, defaults to 'closed'
	 */	
	public BOnyxxMonnitDryContactStateEnum getAwareStateWhenStateReported() { return (BOnyxxMonnitDryContactStateEnum)get(awareStateWhenStateReported); }
	// READONLY only blocks edits from the property sheet; pingUniqueProperties still sets this
	// value from the reported file.
	public void setAwareStateWhenStateReported(BOnyxxMonnitDryContactStateEnum v) { set(awareStateWhenStateReported, v, null); }
	
	//Aware State When State Reported holds the reported value only, converted from an integer into BOnyxxMonnitDryContactStateEnum
	public static final Property awareStateWhenStateReported = newProperty(Flags.READONLY, 
		BOnyxxMonnitDryContactStateEnum.closed, 
		null);
	
	//PROPERTY: Aware State When State set---------------------
	/**
	 * [Set] - Defines in which contact state the sensor should be aware, defaults to 'closed'
	 */	
	public BOnyxxMonnitDryContactStateEnum getAwareStateWhenStateSet() { return (BOnyxxMonnitDryContactStateEnum)get(awareStateWhenStateSet); }
	public void setAwareStateWhenStateSet(BOnyxxMonnitDryContactStateEnum v) { set(awareStateWhenStateSet, v, null); }
	
	// Flags 0 keeps this property editable, so property-sheet edits reach changed() and are
	// written to the set file.
	public static final Property awareStateWhenStateSet = newProperty(0, 
		BOnyxxMonnitDryContactStateEnum.closed, 
		null);		
		
	
/*-----------------------------------------------------------------------------------------------
 	MONNIT SENSOR PARAMETER FUNCTIONS AND RETURN VALUES
 	--Functions and return values specific to Monnit sensor parameters. 
 *-----------------------------------------------------------------------------------------------*/

	@Override
	public Type getType() { return TYPE; }
	public static final Type TYPE = Sys.loadType(BOnyxxMonnitDryContactDevice.class);
	
	/**
	 * Called at the startup of the device.
	 * Sets the expected sensor type to BOnyxxMonnitSensorTypeEnum.dryContact and writes the set value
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
		this.setExpectedSensorType(BOnyxxMonnitSensorTypeEnum.dryContact);
		
		try
		{
			prop = awareStateWhenStateSet;				
			fileName=AWARE_STATE_WHEN_SET_FILE;				
			// Called with an empty value and false, FileIO is used as a read and returns the file
			// text. Called with a value and true, it writes that text.
			textValue = OnyxxFileAccess.FileIO(CONFIG_DIR_PATH,fileName, "", false);				
			// The file holds the ordinal as decimal text. An empty or non-numeric file makes new
			// Integer throw NumberFormatException, which is handled below. The file is rewritten
			// only when it differs: set ordinal 1 and file text "0" writes "1".
			if(getAwareStateWhenStateSet().getOrdinal() != (new Integer(textValue)).intValue())
				OnyxxFileAccess.FileIO(CONFIG_DIR_PATH,fileName, Integer.toString(getAwareStateWhenStateSet().getOrdinal()), true);
		} catch (Exception e)
		{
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
		// Edits made before the device runs skip the write, because started() later reconciles the
		// set file with this property.
		if(!this.isRunning()) return;
		
		final String CONFIG_DIR_PATH = getFullDevicePath() +CONFIG_DIR_NAME;

		try
		{
			// Only the editable set value is pushed to its file. The reported value flows the
			// other way, from file to property, in pingUniqueProperties.
			if(prop == awareStateWhenStateSet)
				OnyxxFileAccess.FileIO(CONFIG_DIR_PATH,AWARE_STATE_WHEN_SET_FILE, Integer.toString(getAwareStateWhenStateSet().getOrdinal()), true);	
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
					
		// If the inherited properties fail, no file of this class is read and the ping reports
		// failure.
		if(!super.pingUniqueProperties(readSetValues)) return false;
				
		try
		{						
			// prop is updated before each read so that the catch names the property whose file
			// failed.
			prop = awareStateWhenStateReported;
			textValue=OnyxxFileAccess.FileIO(CONFIG_DIR_PATH,AWARE_STATE_WHEN_REPORTED_FILE, "", false);	
			setAwareStateWhenStateReported(BOnyxxMonnitDryContactStateEnum.make((new Integer(textValue)).intValue()));
			
			// With readSetValues false, the set property keeps its in-memory value and its file is
			// not read.
			if(readSetValues)
			{				
				prop = awareStateWhenStateSet;		
				textValue=OnyxxFileAccess.FileIO(CONFIG_DIR_PATH,AWARE_STATE_WHEN_SET_FILE, "", false);
				// Setting the set property can fire changed(), which writes the same ordinal back
				// to its file while running.
				setAwareStateWhenStateSet(BOnyxxMonnitDryContactStateEnum.make((new Integer(textValue)).intValue()));
			}
			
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
	 * File name of the reported aware state value
	 */
	private static String AWARE_STATE_WHEN_REPORTED_FILE = "event_detection_reported";
	/**
	 * File name of the set aware state value
	 */
	private static String AWARE_STATE_WHEN_SET_FILE = "event_detection_set";
}
