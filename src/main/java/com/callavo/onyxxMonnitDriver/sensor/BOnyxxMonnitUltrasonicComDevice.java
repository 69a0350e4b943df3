/*
 * Keeps four centimeter settings of an ultrasonic distance sensor in step with text files in the
 * device's config directory: the lower and upper event-aware thresholds, the buffer before
 * returning to normal, and a calibration offset. Each setting is a pair of properties: a read-only
 * Reported one filled from a *_reported file, and an editable Set one written to a *_set file.
 * started() pushes stored Set values into their files where the files differ, and changed() writes
 * a Set value each time it is edited while running. pingUniqueProperties() reads the files back
 * into the properties. File errors are logged and passed to configFail, naming the property being
 * handled.
 */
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
 * BOnyxxMonnitUltrasonicComDevice maps to a Monnit Ultrasonic Distance - com sensor
 *
 */
@NiagaraType
@NiagaraProperties
({
	/* Reported Configurable Values */
	@NiagaraProperty( name = "eventAwareBelowReported", type = "int", defaultValue = "0", flags = Flags.READONLY, facets = 
	{
		@Facet(name = "BFacets.UNITS", value = "BUnit.getUnit(\"centimeter\")")
	}),
	@NiagaraProperty( name = "eventAwareBelowSet", type = "int", defaultValue = "0", facets = 
	{ 
		@Facet(name = "BFacets.MIN", value = "10"),
		@Facet(name = "BFacets.MAX", value = "400"),
		@Facet(name = "BFacets.UNITS", value = "BUnit.getUnit(\"centimeter\")")
	}),
	@NiagaraProperty( name = "eventAwareAboveReported", type = "int", defaultValue = "400", flags = Flags.READONLY, facets = 
	{
		@Facet(name = "BFacets.UNITS", value = "BUnit.getUnit(\"centimeter\")")
	}),
	@NiagaraProperty( name = "eventAwareAboveSet", type = "int", defaultValue = "400", facets = 
	{
		@Facet(name = "BFacets.MIN", value = "10"),
		@Facet(name = "BFacets.MAX", value = "400"),
		@Facet(name = "BFacets.UNITS", value = "BUnit.getUnit(\"centimeter\")")
	}),
	@NiagaraProperty( name = "awareStateBufferReported", type = "int", defaultValue = "10", flags = Flags.READONLY, facets = 
	{
		@Facet(name = "BFacets.UNITS", value = "BUnit.getUnit(\"centimeter\")")
	}),
	@NiagaraProperty( name = "awareStateBufferSet", type = "int", defaultValue = "10", facets = 
	{
		@Facet(name = "BFacets.MIN", value = "0"),
		@Facet(name = "BFacets.MAX", value = "100"),
		@Facet(name = "BFacets.UNITS", value = "BUnit.getUnit(\"centimeter\")")
	}),
	@NiagaraProperty( name = "calibrationValueReported", type = "int", defaultValue = "0", flags = Flags.READONLY, facets = 
	{
		@Facet(name = "BFacets.UNITS", value = "BUnit.getUnit(\"centimeter\")")
	}),
	@NiagaraProperty( name = "calibrationValueSet", type = "int", defaultValue = "0", facets = 
	{
		@Facet(name = "BFacets.MIN", value = "0"),
		@Facet(name = "BFacets.MAX", value = "50"),
		@Facet(name = "BFacets.UNITS", value = "BUnit.getUnit(\"centimeter\")")
	})
})
public class BOnyxxMonnitUltrasonicComDevice extends BOnyxxMonnitIntervalDevice {

//////////////////////////////////////////////////////////////
// NPROPERTIES
//////////////////////////////////////////////////////////////

	/*+ Reported value of minimum distance range in Event aware state. +*/
		public static final Property eventAwareBelowReported = newProperty(Flags.READONLY, 0, BFacets.make(BFacets.UNITS, BUnit.getUnit("centimeter")));
		public int getEventAwareBelowReported() { return getInt(eventAwareBelowReported); }
		public void setEventAwareBelowReported(int v) { setInt(eventAwareBelowReported, v, null); }

	/*+ Set value of minimum distance range in Event aware state. +*/
		public static final Property eventAwareBelowSet = newProperty(0, 0, BFacets.make(BFacets.make(BFacets.make("min", 10 ), BFacets.make("max", 400 )), BFacets.make(BFacets.UNITS, BUnit.getUnit("centimeter"))));
		// The min and max facets (10 to 400 cm) describe the range to the framework and editors;
		// the code in this class writes whatever int is held to the file, without clamping it.
		public int getEventAwareBelowSet() { return getInt(eventAwareBelowSet); }
		public void setEventAwareBelowSet(int v) { setInt(eventAwareBelowSet, v, null); }

	/*+ Reported value of maximum distance range in Event aware state. +*/
		public static final Property eventAwareAboveReported = newProperty(Flags.READONLY, 400, BFacets.make(BFacets.UNITS, BUnit.getUnit("centimeter")));
		// Defaults to 400, the top of the Set range, matching the default of eventAwareAboveSet.
		public int getEventAwareAboveReported() { return getInt(eventAwareAboveReported); }
		public void setEventAwareAboveReported(int v) { setInt(eventAwareAboveReported, v, null); }
	
	/*+ Set value of maximum distance range in Event aware state. +*/
		public static final Property eventAwareAboveSet = newProperty(0, 400, BFacets.make(BFacets.make(BFacets.make("min", 10 ), BFacets.make("max", 400 )), BFacets.make(BFacets.UNITS, BUnit.getUnit("centimeter"))));
		public int getEventAwareAboveSet() { return getInt(eventAwareAboveSet); }
		public void setEventAwareAboveSet(int v) { setInt(eventAwareAboveSet, v, null); }
	
	/*+ Reported value of buffer before returning to normal state. +*/
		public static final Property awareStateBufferReported = newProperty(Flags.READONLY, 10, BFacets.make(BFacets.UNITS, BUnit.getUnit("centimeter")));
		// Defaults to 10 cm; the matching Set property allows 0 to 100 cm.
		public int getAwareStateBufferReported() { return getInt(awareStateBufferReported); }
		public void setAwareStateBufferReported(int v) { setInt(awareStateBufferReported, v, null); }

	/*+ Set (request) value of buffer before returning to normal state. +*/
		public static final Property awareStateBufferSet = newProperty(0, 10, BFacets.make(BFacets.make(BFacets.make("min", 0 ), BFacets.make("max", 100 )), BFacets.make(BFacets.UNITS, BUnit.getUnit("centimeter"))));
		public int getAwareStateBufferSet() { return getInt(awareStateBufferSet); }
		public void setAwareStateBufferSet(int v) { setInt(awareStateBufferSet, v, null); }

	/*+ Reported value of the calibration offset. +*/
		public static final Property calibrationValueReported = newProperty(Flags.READONLY, 0, BFacets.make(BFacets.UNITS, BUnit.getUnit("centimeter")));
		public int getCalibrationValueReported() { return getInt(calibrationValueReported); }
		public void setCalibrationValueReported(int v) { setInt(calibrationValueReported, v, null); }

	/*+ Set (request) value of the calibration offset. +*/
		public static final Property calibrationValueSet = newProperty(0, 0, BFacets.make(BFacets.make(BFacets.make("min", 0 ), BFacets.make("max", 50 )), BFacets.make(BFacets.UNITS, BUnit.getUnit("centimeter"))));
		// The facets give 0 to 50 cm, and the value is stored in calibration_offset_set as plain
		// decimal text.
		public int getCalibrationValueSet() { return getInt(calibrationValueSet); }
		public void setCalibrationValueSet(int v) { setInt(calibrationValueSet, v, null); }

//////////////////////////////////////////////////////////////
// Type
//////////////////////////////////////////////////////////////

	@Override
	public Type getType() { return TYPE; }
	
	public static final Type TYPE = Sys.loadType(BOnyxxMonnitUltrasonicComDevice.class);

//////////////////////////////////////////////////////////////
// Component Overrides
//////////////////////////////////////////////////////////////

	@Override
	public void started() throws Exception {

// The config directory is the device path followed by CONFIG_DIR_NAME, inherited from a
// superclass; every file this class touches lives there.
String CONFIG_DIR_PATH = getFullDevicePath() + CONFIG_DIR_NAME;
	String fileName = null;
	// Declared outside the try so the catch can name the property being handled; prop is assigned
	// before each file access, so it is set whenever the catch runs.
	Property prop = null;
	String textValue = null;

		// The superclass start runs first, then the expected sensor type is set to ultrasonicCom,
		// before any file is touched.
		super.started();
		setExpectedSensorType(BOnyxxMonnitSensorTypeEnum.ultrasonicCom);

// On start, check that set values match in memory Set values
	try {
		// Reconciliation runs from memory to file: the file is read and parsed, and it is
		// rewritten only when its number differs from the stored Set value. For example, stored 50
		// and file "30" gives 50 != 30, so "50" is written; a file holding "50" is left alone.
		prop=eventAwareBelowSet; fileName = EVENT_AWARE_BELOW_SET_FILE;
		textValue = OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, fileName, "", false);
		// The int is compared with an unboxed Integer, so this is a numeric comparison. File text
		// that is not a decimal integer throws NumberFormatException and ends the whole try, so
		// later settings go unchecked.
		if(getEventAwareBelowSet() != new Integer(textValue))
			OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, fileName,
					Integer.toString(getEventAwareBelowSet()), true);

		// Same read, compare and write pattern for the upper threshold (default 400), then for the
		// buffer and the calibration offset.
		prop=eventAwareAboveSet; fileName = EVENT_AWARE_ABOVE_SET_FILE;
		textValue = OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, fileName, "", false);
		if(getEventAwareAboveSet() != new Integer(textValue))
			OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, fileName,
					Integer.toString(getEventAwareAboveSet()), true);

		prop=awareStateBufferSet; fileName = AWARE_STATE_BUFFER_SET_FILE;
		textValue = OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, fileName, "", false);
		if(getAwareStateBufferSet() != new Integer(textValue))
			OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, fileName,
					Integer.toString(getAwareStateBufferSet()), true);

		prop=calibrationValueSet; fileName = CALIBRATION_VALUE_SET_FILE;
		textValue = OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, fileName, "", false);
		if(getCalibrationValueSet() != new Integer(textValue))
			OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, fileName,
					Integer.toString(getCalibrationValueSet()), true);

	} catch (Exception e) {
		// The failure is logged on the network's COMM_LOG and reported through configFail;
		// started() itself still returns normally.
		BOnyxxMonnitNetwork.COMM_LOG.error("Error when accessing file for " + prop.getName() + ": ",e);	
		configFail("Error when accessing file for " + prop.getName() + ": " + e);
 	}	
}

	/*+ Performs action when Set Values are updated +*/
	@Override
	public void changed(Property prop, Context cxt) {
		// The superclass handles the change first; the branches below act only on the four Set
		// properties and ignore every other property.
		super.changed(prop, cxt);

	// Only write the config files while the component is running.
		if(isRunning()) {
// Reported properties are never written to files here. Edits made while the component is not
// running are skipped, and the reconciliation in started() later writes them if they differ from
// the files.
String CONFIG_DIR_PATH = getFullDevicePath() + CONFIG_DIR_NAME;
			try {
				// Each branch writes the newly stored value as decimal text, with no read or
				// comparison first. For example, setting eventAwareBelowSet to 25 writes "25" to
				// minimum_aware_threshold_set.
				if(prop == eventAwareBelowSet)
					OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, EVENT_AWARE_BELOW_SET_FILE,
							Integer.toString(getEventAwareBelowSet()), true);

				else if(prop == eventAwareAboveSet)
					OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, EVENT_AWARE_ABOVE_SET_FILE,
							Integer.toString(getEventAwareAboveSet()), true);

				else if(prop == awareStateBufferSet)
					OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, AWARE_STATE_BUFFER_SET_FILE,
							Integer.toString(getAwareStateBufferSet()), true);

				else if(prop == calibrationValueSet)
					OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, CALIBRATION_VALUE_SET_FILE,
							Integer.toString(getCalibrationValueSet()), true);
			}
			catch (Exception e) {
				// On a write failure the property keeps its new value while its file does not,
				// until the next start or successful edit.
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

	// If the superclass ping fails, no file here is read and false is passed on.
	if(!super.pingUniqueProperties(readSetValues)) return false;

		// Read values from Reported files.
		try {
			// Reported files are read on every call, in a fixed order. For example, a file holding
			// "120" for the upper threshold sets eventAwareAboveReported to 120.
			prop=eventAwareBelowReported;
			textValue = OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, EVENT_AWARE_BELOW_REPORTED_FILE, "", false);
			setEventAwareBelowReported(new Integer(textValue));

			prop=eventAwareAboveReported;
			textValue = OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, EVENT_AWARE_ABOVE_REPORTED_FILE, "", false);
			setEventAwareAboveReported(new Integer(textValue));

			prop=awareStateBufferReported;
			textValue = OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, AWARE_STATE_BUFFER_REPORTED_FILE, "", false);
			setAwareStateBufferReported(new Integer(textValue));

			prop=calibrationValueReported;
			textValue = OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, CALIBRATION_VALUE_REPORTED_FILE, "", false);
			setCalibrationValueReported(new Integer(textValue));

	// Read values from Config files
			if (readSetValues) {
				// Set properties are overwritten from their files only when readSetValues is true;
				// this is the file-to-memory direction, the opposite of started().
				prop=eventAwareBelowSet;
				textValue = OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, EVENT_AWARE_BELOW_SET_FILE, "", false);
				setEventAwareBelowSet(new Integer(textValue));

				prop=eventAwareAboveSet;
				textValue = OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, EVENT_AWARE_ABOVE_SET_FILE, "", false);
				setEventAwareAboveSet(new Integer(textValue));

				prop=awareStateBufferSet;
				textValue = OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, AWARE_STATE_BUFFER_SET_FILE, "", false);
				setAwareStateBufferSet(new Integer(textValue));

				prop=calibrationValueSet;
				textValue = OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, CALIBRATION_VALUE_SET_FILE, "", false);
				setCalibrationValueSet(new Integer(textValue));
			}

		} catch (Exception e) {
			// The first failing file stops the read. Properties already read keep their new
			// values, later ones keep their old values, and the method returns false after
			// configFail.
			BOnyxxMonnitNetwork.COMM_LOG.error("Error when reading file for " + prop.getName() + ": ",e);	
			configFail("Error when reading file for " + prop.getName() + ": " + e);
			return false;
 		}

		// Reached only when the superclass ping and every file read and parse succeeded.
		return true;	
	}

//////////////////////////////////////////////////////////////
// DriverPoint Private Members
//////////////////////////////////////////////////////////////

	public static Log LOG = Log.getLog(Sys.getModuleForClass(BOnyxxMonnitNetwork.class).getModuleName());

	private static String ASSESSMENTS_REPORTED_FILE = "";
	private static String ASSESSMENTS_SET_FILE = "";

	// The on-disk names differ from the property names: eventAwareBelow uses
	// minimum_aware_threshold and eventAwareAbove uses maximum_aware_threshold, each with
	// _reported and _set variants.
	private static String EVENT_AWARE_BELOW_REPORTED_FILE = "minimum_aware_threshold_reported";
	private static String EVENT_AWARE_BELOW_SET_FILE = "minimum_aware_threshold_set";

	private static String EVENT_AWARE_ABOVE_REPORTED_FILE = "maximum_aware_threshold_reported";
	private static String EVENT_AWARE_ABOVE_SET_FILE = "maximum_aware_threshold_set";

	// The aware-state buffer is stored in the hysteresis files.
	private static String AWARE_STATE_BUFFER_REPORTED_FILE = "hysteresis_reported";
	private static String AWARE_STATE_BUFFER_SET_FILE = "hysteresis_set";

	private static String SYNCHRONIZE_REPORTED_FILE = "";
	private static String SYNCHRONIZE_SET_FILE = "";

	// The calibration value is stored in the calibration_offset files.
	private static String CALIBRATION_VALUE_REPORTED_FILE = "calibration_offset_reported";
	private static String CALIBRATION_VALUE_SET_FILE = "calibration_offset_set";
}
