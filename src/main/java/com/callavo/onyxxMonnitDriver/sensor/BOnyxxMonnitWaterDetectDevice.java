/*
 * Keeps the event-detection trigger state of a water detector in step with two files in the
 * device's config directory, storing the enum as its ordinal in decimal text. The read-only
 * Reported property is filled from event_detection_reported, and the editable Set property is
 * written to event_detection_set. started() writes the stored Set ordinal when the file disagrees,
 * and changed() writes it on each edit while running. pingUniqueProperties() reads the files back,
 * turning ordinals into enum values with make. File errors are logged on the network's COMM_LOG
 * and passed to configFail.
 */
package com.callavo.onyxxMonnitDriver.sensor;

import com.callavo.onyxxDriver.fileIO.OnyxxFileAccess;
import com.callavo.onyxxMonnitDriver.BOnyxxMonnitNetwork;
import com.callavo.onyxxMonnitDriver.BOnyxxMonnitTriggerDevice;
import com.callavo.onyxxMonnitDriver.enums.BOnyxxMonnitSensorTypeEnum;
import com.callavo.onyxxMonnitDriver.enums.BOnyxxMonnitWaterDetectStateEnum;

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
 * BOnyxxMonnitWaterDetectDevice maps to a Monnit Water Detector sensor
 *
 */
@NiagaraType
@NiagaraProperties
({
	/* Reported Configurable Values */
	@NiagaraProperty( name = "awareStateWhenStateReported", type = "BOnyxxMonnitWaterDetectStateEnum", defaultValue = "BOnyxxMonnitWaterDetectStateEnum.present", flags = Flags.READONLY),
	@NiagaraProperty( name = "awareStateWhenStateSet", type = "BOnyxxMonnitWaterDetectStateEnum", defaultValue = "BOnyxxMonnitWaterDetectStateEnum.present")
})
public class BOnyxxMonnitWaterDetectDevice extends BOnyxxMonnitTriggerDevice {

//////////////////////////////////////////////////////////////
// PROPERTIES
//////////////////////////////////////////////////////////////

	/*+ Reported value of the trigger state used for Event Alerting. +*/
		public static final Property awareStateWhenStateReported = newProperty(Flags.READONLY, BOnyxxMonnitWaterDetectStateEnum.present, null);
		// The enum is held as an ordinary slot value and cast back on get; both properties default
		// to present.
		public BOnyxxMonnitWaterDetectStateEnum getAwareStateWhenStateReported() { return (BOnyxxMonnitWaterDetectStateEnum)get(awareStateWhenStateReported); }
		public void setAwareStateWhenStateReported(BOnyxxMonnitWaterDetectStateEnum v) { set(awareStateWhenStateReported, v, null); }

	/*+ Set Trigger value used for Event Alerting. +*/
		public static final Property awareStateWhenStateSet = newProperty(0, BOnyxxMonnitWaterDetectStateEnum.present, null);
		public BOnyxxMonnitWaterDetectStateEnum getAwareStateWhenStateSet() { return (BOnyxxMonnitWaterDetectStateEnum)get(awareStateWhenStateSet); }
		public void setAwareStateWhenStateSet(BOnyxxMonnitWaterDetectStateEnum v) { set(awareStateWhenStateSet, v, null); }

//////////////////////////////////////////////////////////////
// Type
//////////////////////////////////////////////////////////////

	@Override
	public Type getType() { return TYPE; }
	
	public static final Type TYPE = Sys.loadType(BOnyxxMonnitWaterDetectDevice.class);

//////////////////////////////////////////////////////////////
// Component Overrides
//////////////////////////////////////////////////////////////

	@Override
	public void started() throws Exception {

// The config directory is the device path followed by the inherited CONFIG_DIR_NAME.
String CONFIG_DIR_PATH = getFullDevicePath() + CONFIG_DIR_NAME;
	String fileName = null;
	Property prop = null;
	String textValue = null;

		// The superclass start runs first, then the expected sensor type is set to waterDetect.
		super.started();
		setExpectedSensorType(BOnyxxMonnitSensorTypeEnum.waterDetect);

// On start, check that set values match in memory Set values
	try {
		// Compares ordinals, memory to file. For example, stored ordinal 0 and file "1" gives 0 !=
		// 1, so "0" is written; an equal value means no write. File text that is not an integer
		// throws and goes to the catch.
		prop=awareStateWhenStateSet; fileName = AWARE_STATE_WHEN_SET_FILE;
		textValue = OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, fileName, "", false);
		if(getAwareStateWhenStateSet().getOrdinal() != new Integer(textValue))
			OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, fileName, 
					Integer.toString(getAwareStateWhenStateSet().getOrdinal()), true);

	} catch (Exception e) {
		// Logged and reported through configFail; started() still completes normally.
		BOnyxxMonnitNetwork.COMM_LOG.error("Error when accessing file for " + prop.getName() + ": ",e);	
		configFail("Error when accessing file for " + prop.getName() + ": " + e);
 	}
}

	/*+ Performs action when Set Values are updated +*/
	@Override
	public void changed(Property prop, Context cxt) {
		super.changed(prop, cxt);

	// Only write the config files while the component is running.
		if(isRunning()) {
// Edits made while the component is not running are not written here; started() reconciles them
// later.
String CONFIG_DIR_PATH = getFullDevicePath() + CONFIG_DIR_NAME;
			try {
				// Writes the new ordinal as decimal text; any other property passes through with
				// no file access.
				if(prop == awareStateWhenStateSet)
					OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, AWARE_STATE_WHEN_SET_FILE, 
							Integer.toString(getAwareStateWhenStateSet().getOrdinal()), true);
			}
			catch (Exception e) {
				// On failure the property keeps its new value while the file keeps its old one.
				BOnyxxMonnitNetwork.COMM_LOG.error("Error when accessing file for " + prop.getName() + ": ",e);	
				configFail("Error when accessing file for " + prop.getName() + ": " + e);
				return;
			}
		}
	}

//////////////////////////////////////////////////////////////
// Private Support Methods
//////////////////////////////////////////////////////////////

	/*+ Read the driver files into the reported and, on request, the set properties +*/
	@Override
	protected boolean pingUniqueProperties(boolean readSetValues) {

String CONFIG_DIR_PATH = getFullDevicePath() + CONFIG_DIR_NAME;
	Property prop = null;
	String textValue = null;

	// If the superclass ping fails, nothing here is read and false is returned.
	if(!super.pingUniqueProperties(readSetValues)) return false;

		// Read values from Reported files.
		try {
			prop=awareStateWhenStateReported; 
			// Read on every call; the integer text is turned back into the enum with make. Any
			// parse or conversion exception goes to the catch.
			textValue = OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, AWARE_STATE_WHEN_REPORTED_FILE, "", false);
			setAwareStateWhenStateReported(BOnyxxMonnitWaterDetectStateEnum.make(new Integer(textValue).intValue()));

	// Read values from Config files
			if (readSetValues) {
				// Only when readSetValues is true is the Set property overwritten from its file,
				// the opposite direction from started().
				prop=awareStateWhenStateSet;  
				textValue = OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, AWARE_STATE_WHEN_SET_FILE, "", false);
				setAwareStateWhenStateSet(BOnyxxMonnitWaterDetectStateEnum.make(new Integer(textValue).intValue()));
			}

		} catch (Exception e) {
			// A failure here may leave the Reported value already updated; the method returns
			// false after configFail.
			BOnyxxMonnitNetwork.COMM_LOG.error("Error when reading file for " + prop.getName() + ": ",e);	
			configFail("Error when reading file for " + prop.getName() + ": " + e);
			return false;
 		}

		return true;	
	}

//////////////////////////////////////////////////////////////
// DriverPoint Private Members
//////////////////////////////////////////////////////////////

	public static Log LOG = Log.getLog(Sys.getModuleForClass(BOnyxxMonnitNetwork.class).getModuleName());

	// Both files hold enum ordinals as text in the config directory.
	private static String AWARE_STATE_WHEN_REPORTED_FILE = "event_detection_reported";
	private static String AWARE_STATE_WHEN_SET_FILE = "event_detection_set";
}
