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

/**
 * BOnyxxMonnitTemperatureDevice represents a Monnit temperature sensor.
 *
 */
@NiagaraType(
	)
@NiagaraProperties({
	// Each setting comes as a pair of properties. The read-only "Reported" one is only ever filled
	// from its "_reported" file in pingUniqueProperties. The editable "Set" one is written to its
	// "_set" file by started() and changed(). Its "_set" file is read back only when
	// pingUniqueProperties is called with readSetValues true. The MIN/MAX facets here bound what
	// an editor offers. The generated setters and the file reads below do no range check of their
	// own.
	@NiagaraProperty(
		name = "assessmentsPerHeartbeatReported",
		type = "int",
		defaultValue = "1",
		flags = Flags.READONLY
	),
	@NiagaraProperty(
		name = "assessmentsPerHeartbeatSet",
		type = "int",
		defaultValue = "1",
		flags = 0,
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
		name = "awareStateLowerLimitReported",
		type = "float",
		defaultValue = "-40",
		flags = Flags.READONLY,
		facets = {
			@Facet("BFacets.make(\"precision\", BInteger.make(1))"),
			@Facet(
				name = "BFacets.UNITS",
				value = "BUnit.getUnit(\"celsius\")"
			)
		}
	),
	@NiagaraProperty(
		name = "awareStateLowerLimitSet",
		type = "float",
		defaultValue = "-40",
		flags = 0,
		facets = {
			@Facet(
				name = "BFacets.MIN",
				value = "-40"
			),
			@Facet(
				name = "BFacets.MAX",
				value = "125"
			),
			@Facet("BFacets.make(\"precision\", BInteger.make(1))"),
			@Facet(
				name = "BFacets.UNITS",
				value = "BUnit.getUnit(\"celsius\")"
			)
		}
	),

	@NiagaraProperty(
		name = "awareStateUpperLimitReported",
		type = "float",
		defaultValue = "125",
		flags = Flags.READONLY,
		facets = {
			@Facet("BFacets.make(\"precision\", BInteger.make(1))"),
			@Facet(
				name = "BFacets.UNITS",
				value = "BUnit.getUnit(\"celsius\")"
			)
		}
	),
	@NiagaraProperty(
		name = "awareStateUpperLimitSet",
		type = "float",
		defaultValue = "125",
		flags = 0,
		facets = {
			@Facet(
				name = "BFacets.MIN",
				value = "-40"
			),
			@Facet(
				name = "BFacets.MAX",
				value = "125"
			),
			@Facet("BFacets.make(\"precision\", BInteger.make(1))"),
			@Facet(
				name = "BFacets.UNITS",
				value = "BUnit.getUnit(\"celsius\")"
			)
		}
	),
	@NiagaraProperty(
		name = "awareStateBufferReported",
		type = "float",
		defaultValue = "0",
		flags = Flags.READONLY,
		facets = {
			@Facet("BFacets.make(\"precision\", BInteger.make(1))"),
			@Facet(
				name = "BFacets.UNITS",
				value = "BUnit.getUnit(\"celsius\")"
			)
		}
	),
	@NiagaraProperty(
		name = "awareStateBufferSet",
		type = "float",
		defaultValue = "0",
		flags = 0,
		facets = {
			@Facet(
				name = "BFacets.MIN",
				value = "0"
			),
			@Facet(
				name = "BFacets.MAX",
				value = "5"
			),
			@Facet("BFacets.make(\"precision\", BInteger.make(1))"),
			@Facet(
				name = "BFacets.UNITS",
				value = "BUnit.getUnit(\"celsius\")"
			)
		}
	),

	@NiagaraProperty(
		name = "calibrationValueReported",
		type = "float",
		defaultValue = "0",
		flags = Flags.READONLY,
		facets = {
			@Facet("BFacets.make(\"precision\", BInteger.make(1))"),
			@Facet(
				name = "BFacets.UNITS",
				value = "BUnit.getUnit(\"celsius\")"
			)
		}
	),
	@NiagaraProperty(
		name = "calibrationValueSet",
		type = "float",
		defaultValue = "0",
		flags = 0,
		facets = {
			@Facet(
				name = "BFacets.MIN",
				value = "-50"
			),
			@Facet(
				name = "BFacets.MAX",
				value = "50"
			),
			@Facet("BFacets.make(\"precision\", BInteger.make(1))"),
			@Facet(
				name = "BFacets.UNITS",
				value = "BUnit.getUnit(\"celsius\")"
			)
		}
	)
})
public class BOnyxxMonnitTemperatureDevice
	extends BOnyxxMonnitIntervalDevice
{	

////////////////////////////////////////////////////////////////
// Property "assessmentsPerHeartbeatReported"
////////////////////////////////////////////////////////////////

	/**
	 * Slot for the {@code assessmentsPerHeartbeatReported} property.
	 * This represents the number of collected data packets between heartbeats sent to Monnit.
	 * @see #getAssessmentsPerHeartbeatReported
	 * @see #setAssessmentsPerHeartbeatReported
	 */
	public static final Property assessmentsPerHeartbeatReported = newProperty(Flags.READONLY, 1, null);

	/**
	 * Get the {@code assessmentsPerHeartbeatReported} property.
	 * This represents the number of collected data packets between heartbeats sent to Monnit.
	 * @see #assessmentsPerHeartbeatReported
	 */
	public int getAssessmentsPerHeartbeatReported() { return getInt(assessmentsPerHeartbeatReported); }

	/**
	 * Set the {@code assessmentsPerHeartbeatReported} property.
	 * This represents the number of collected data packets between heartbeats sent to Monnit.
	 * @see #assessmentsPerHeartbeatReported
	 */
	public void setAssessmentsPerHeartbeatReported(int v) { setInt(assessmentsPerHeartbeatReported, v, null); }

////////////////////////////////////////////////////////////////
// Property "assessmentsPerHeartbeatSet"
////////////////////////////////////////////////////////////////

	/**
	 * Slot for the {@code assessmentsPerHeartbeatSet} property.
	 * This represents the number of collected data packets between heartbeats sent to Monnit.
	 * @see #getAssessmentsPerHeartbeatSet
	 * @see #setAssessmentsPerHeartbeatSet
	 */
	public static final Property assessmentsPerHeartbeatSet = newProperty(0, 1, 
		BFacets.make(
				BFacets.make(BFacets.MIN, 1),
				BFacets.make(BFacets.MAX, 250)
			)
		);

	/**
	 * Get the {@code assessmentsPerHeartbeatSet} property.
	 * This represents the number of collected data packets between heartbeats sent to Monnit.
	 * @see #assessmentsPerHeartbeatSet
	 */
	public int getAssessmentsPerHeartbeatSet() { return getInt(assessmentsPerHeartbeatSet); }

	/**
	 * Set the {@code assessmentsPerHeartbeatSet} property.
	 * This represents the number of collected data packets between heartbeats sent to Monnit.
	 * @see #assessmentsPerHeartbeatSet
	 */
	public void setAssessmentsPerHeartbeatSet(int v) { setInt(assessmentsPerHeartbeatSet, v, null); }

////////////////////////////////////////////////////////////////
// Property "awareStateLowerLimitReported"
////////////////////////////////////////////////////////////////

	/**
	 * Slot for the {@code awareStateLowerLimitReported} property.
	 * The lower bound of the acceptable range of readings that the sensor may take. If a reading is taken below this point, the sensor will push an Aware State message to the Monnit server. (degree in Celsius)
	 * @see #getAwareStateLowerLimitReported
	 * @see #setAwareStateLowerLimitReported
	 */
	public static final Property awareStateLowerLimitReported = newProperty(Flags.READONLY, -40f, 
		BFacets.make(
				BFacets.make(BFacets.PRECISION, BInteger.make(1)),
				BFacets.make(BFacets.UNITS, BUnit.getUnit("celsius"))
			)
		);

	/**
	 * Get the {@code awareStateLowerLimitReported} property.
	 * The lower bound of the acceptable range of readings that the sensor may take. If a reading is taken below this point, the sensor will push an Aware State message to the Monnit server. (degree in Celsius)
	 * @see #awareStateLowerLimitReported
	 */
	public float getAwareStateLowerLimitReported() { return getFloat(awareStateLowerLimitReported); }

	/**
	 * Set the {@code awareStateLowerLimitReported} property.
	 * The lower bound of the acceptable range of readings that the sensor may take. If a reading is taken below this point, the sensor will push an Aware State message to the Monnit server. (degree in Celsius)
	 * @see #awareStateLowerLimitReported
	 */
	public void setAwareStateLowerLimitReported(float v) { setFloat(awareStateLowerLimitReported, v, null); }

////////////////////////////////////////////////////////////////
// Property "awareStateLowerLimitSet"
////////////////////////////////////////////////////////////////

	/**
	 * Slot for the {@code awareStateLowerLimitSet} property.
	 * The lower bound of the acceptable range of readings that the sensor may take. If a reading is taken below this point, the sensor will push an Aware State message to the Monnit server. (degree in Celsius)
	 * @see #getAwareStateLowerLimitSet
	 * @see #setAwareStateLowerLimitSet
	 */
	public static final Property awareStateLowerLimitSet = newProperty(0, -40f, 
		BFacets.make(
				BFacets.make(
						BFacets.make(
								BFacets.make(BFacets.MIN, -40),
								BFacets.make(BFacets.MAX, 125)
							),
						BFacets.make(BFacets.PRECISION, BInteger.make(1))
					),
				BFacets.make(BFacets.UNITS, BUnit.getUnit("celsius"))
			)
		);

	/**
	 * Get the {@code awareStateLowerLimitSet} property.
	 * The lower bound of the acceptable range of readings that the sensor may take. If a reading is taken below this point, the sensor will push an Aware State message to the Monnit server. (degree in Celsius)
	 * @see #awareStateLowerLimitSet
	 */
	public float getAwareStateLowerLimitSet() { return getFloat(awareStateLowerLimitSet); }

	/**
	 * Set the {@code awareStateLowerLimitSet} property.
	 * The lower bound of the acceptable range of readings that the sensor may take. If a reading is taken below this point, the sensor will push an Aware State message to the Monnit server. (degree in Celsius)
	 * @see #awareStateLowerLimitSet
	 */
	public void setAwareStateLowerLimitSet(float v) { setFloat(awareStateLowerLimitSet, v, null); }

////////////////////////////////////////////////////////////////
// Property "awareStateUpperLimitReported"
////////////////////////////////////////////////////////////////

	/**
	 * Slot for the {@code awareStateUpperLimitReported} property.
	 * The upper bound of the acceptable range of readings that the sensor may take. If a reading is taken above this point, the sensor will push an Aware State message to the Monnit server. (degree in Celsius)
	 * @see #getAwareStateUpperLimitReported
	 * @see #setAwareStateUpperLimitReported
	 */
	public static final Property awareStateUpperLimitReported = newProperty(Flags.READONLY, 125f, 
		
		BFacets.make(
				BFacets.make(BFacets.PRECISION, BInteger.make(1)),
				BFacets.make(BFacets.UNITS, BUnit.getUnit("celsius"))
			)
		);

	/**
	 * Get the {@code awareStateUpperLimitReported} property.
	 * The upper bound of the acceptable range of readings that the sensor may take. If a reading is taken above this point, the sensor will push an Aware State message to the Monnit server. (degree in Celsius)
	 * @see #awareStateUpperLimitReported
	 */
	public float getAwareStateUpperLimitReported() { return getFloat(awareStateUpperLimitReported); }

	/**
	 * Set the {@code awareStateUpperLimitReported} property.
	 * The upper bound of the acceptable range of readings that the sensor may take. If a reading is taken above this point, the sensor will push an Aware State message to the Monnit server. (degree in Celsius)
	 * @see #awareStateUpperLimitReported
	 */
	public void setAwareStateUpperLimitReported(float v) { setFloat(awareStateUpperLimitReported, v, null); }

////////////////////////////////////////////////////////////////
// Property "awareStateUpperLimitSet"
////////////////////////////////////////////////////////////////

	/**
	 * Slot for the {@code awareStateUpperLimitSet} property.
	 * The upper bound of the acceptable range of readings that the sensor may take. If a reading is taken above this point, the sensor will push an Aware State message to the Monnit server. (degree in Celsius)
	 * @see #getAwareStateUpperLimitSet
	 * @see #setAwareStateUpperLimitSet
	 */
	public static final Property awareStateUpperLimitSet = newProperty(0, 125f, 
		
		BFacets.make(
				BFacets.make(
						BFacets.make(
								BFacets.make(BFacets.MIN, -40),
								BFacets.make(BFacets.MAX, 125)
							),
						BFacets.make(BFacets.PRECISION, BInteger.make(1))
					),
				BFacets.make(BFacets.UNITS, BUnit.getUnit("celsius"))
			)
		);

	/**
	 * Get the {@code awareStateUpperLimitSet} property.
	 * The upper bound of the acceptable range of readings that the sensor may take. If a reading is taken above this point, the sensor will push an Aware State message to the Monnit server. (degree in Celsius)
	 * @see #awareStateUpperLimitSet
	 */
	public float getAwareStateUpperLimitSet() { return getFloat(awareStateUpperLimitSet); }

	/**
	 * Set the {@code awareStateUpperLimitSet} property.
	 * The upper bound of the acceptable range of readings that the sensor may take. If a reading is taken above this point, the sensor will push an Aware State message to the Monnit server. (degree in Celsius)
	 * @see #awareStateUpperLimitSet
	 */
	public void setAwareStateUpperLimitSet(float v) { setFloat(awareStateUpperLimitSet, v, null); }

////////////////////////////////////////////////////////////////
// Property "awareStateBufferReported"
////////////////////////////////////////////////////////////////

	/**
	 * Slot for the {@code awareStateBufferReported} property.
	 * Acts as a deadband on either side of the min/max aware thresholds so the sensor must go beyond this range in order to return to a Normal State and event messages won't repeat each time of assessment. (degree in Celsius)
	 * @see #getAwareStateBufferReported
	 * @see #setAwareStateBufferReported
	 */
	public static final Property awareStateBufferReported = newProperty(Flags.READONLY, 0f, 
		BFacets.make(
				BFacets.make(BFacets.PRECISION, BInteger.make(1)),
				BFacets.make(BFacets.UNITS, BUnit.getUnit("celsius"))
			)
		);

	/**
	 * Get the {@code awareStateBufferReported} property.
	 * Acts as a deadband on either side of the min/max aware thresholds so the sensor must go beyond this range in order to return to a Normal State and event messages won't repeat each time of assessment. (degree in Celsius)
	 * @see #awareStateBufferReported
	 */
	public float getAwareStateBufferReported() { return getFloat(awareStateBufferReported); }

	/**
	 * Set the {@code awareStateBufferReported} property.
	 * Acts as a deadband on either side of the min/max aware thresholds so the sensor must go beyond this range in order to return to a Normal State and event messages won't repeat each time of assessment. (degree in Celsius)
	 * @see #awareStateBufferReported
	 */
	public void setAwareStateBufferReported(float v) { setFloat(awareStateBufferReported, v, null); }

////////////////////////////////////////////////////////////////
// Property "awareStateBufferSet"
////////////////////////////////////////////////////////////////

	/**
	 * Slot for the {@code awareStateBufferSet} property.
	 * Acts as a deadband on either side of the min/max aware thresholds so the sensor must go beyond this range in order to return to a Normal State and event messages won't repeat each time of assessment. (degree in Celsius)
	 * @see #getAwareStateBufferSet
	 * @see #setAwareStateBufferSet
	 */
	public static final Property awareStateBufferSet = newProperty(0, 0f, 
		
		BFacets.make(
				BFacets.make(
						BFacets.make(
								BFacets.make(BFacets.MIN, 0),
								BFacets.make(BFacets.MAX, 5)
							),
						BFacets.make(BFacets.PRECISION, BInteger.make(1))
					),
				BFacets.make(BFacets.UNITS, BUnit.getUnit("celsius"))
			)
		);

	/**
	 * Get the {@code awareStateBufferSet} property.
	 * Acts as a deadband on either side of the min/max aware thresholds so the sensor must go beyond this range in order to return to a Normal State and event messages won't repeat each time of assessment. (degree in Celsius)
	 * @see #awareStateBufferSet
	 */
	public float getAwareStateBufferSet() { return getFloat(awareStateBufferSet); }

	/**
	 * Set the {@code awareStateBufferSet} property.
	 * Acts as a deadband on either side of the min/max aware thresholds so the sensor must go beyond this range in order to return to a Normal State and event messages won't repeat each time of assessment. (degree in Celsius)
	 * @see #awareStateBufferSet
	 */
	public void setAwareStateBufferSet(float v) { setFloat(awareStateBufferSet, v, null); }

////////////////////////////////////////////////////////////////
// Property "calibrationValueReported"
////////////////////////////////////////////////////////////////

	/**
	 * Slot for the {@code calibrationValueReported} property.
	 * Will be added to every reading to calibrate the sensor to a more precise reading (degree in Celsius)
	 * @see #getCalibrationValueReported
	 * @see #setCalibrationValueReported
	 */
	public static final Property calibrationValueReported = newProperty(Flags.READONLY, 0f, 
		
		BFacets.make(
				BFacets.make(BFacets.PRECISION, BInteger.make(1)),
				BFacets.make(BFacets.UNITS, BUnit.getUnit("celsius"))
			)
		);

	/**
	 * Get the {@code calibrationValueReported} property.
	 * Will be added to every reading to calibrate the sensor to a more precise reading (degree in Celsius)
	 * @see #calibrationValueReported
	 */
	public float getCalibrationValueReported() { return getFloat(calibrationValueReported); }

	/**
	 * Set the {@code calibrationValueReported} property.
	 * Will be added to every reading to calibrate the sensor to a more precise reading (degree in Celsius)
	 * @see #calibrationValueReported
	 */
	public void setCalibrationValueReported(float v) { setFloat(calibrationValueReported, v, null); }

////////////////////////////////////////////////////////////////
// Property "calibrationValueSet"
////////////////////////////////////////////////////////////////

	/**
	 * Slot for the {@code calibrationValueSet} property.
	 * Will be added to every reading to calibrate the sensor to a more precise reading (degree in Celsius)
	 * @see #getCalibrationValueSet
	 * @see #setCalibrationValueSet
	 */
	public static final Property calibrationValueSet = newProperty(0, 0f, 
		
		BFacets.make(
				BFacets.make(
						BFacets.make(BFacets.make(BFacets.MIN, -50), BFacets.make(BFacets.MAX, 50)), 
						BFacets.make(BFacets.PRECISION, BInteger.make(1))
					),
				BFacets.make(BFacets.UNITS, BUnit.getUnit("celsius"))
		));

	/**
	 * Get the {@code calibrationValueSet} property.
	 * Will be added to every reading to calibrate the sensor to a more precise reading (degree in Celsius)
	 * @see #calibrationValueSet
	 */
	public float getCalibrationValueSet() { return getFloat(calibrationValueSet); }

	/**
	 * Set the {@code calibrationValueSet} property.
	 * Will be added to every reading to calibrate the sensor to a more precise reading (degree in Celsius)
	 * @see #calibrationValueSet
	 */
	public void setCalibrationValueSet(float v) { setFloat(calibrationValueSet, v, null); }

	//////////////////////////////////////////////////////////////
	// Type
	//////////////////////////////////////////////////////////////
	
	@Override
	public Type getType() { return TYPE; }
	public static final Type TYPE = Sys.loadType(BOnyxxMonnitTemperatureDevice.class);

	// Pushes each editable setting to its "_set" file when the device starts, after the superclass
	// start and the expected sensor type are in place. The path is built before super.started()
	// runs. Any failure is logged and reported through configFail rather than thrown, so the
	// device still finishes starting.
	@Override
	public void started() throws Exception {
		String CONFIG_DIR_PATH = getFullDevicePath() + CONFIG_DIR_NAME;
		String fileName = null;
		Property prop = null;
		String textValue = null;
		super.started();
		setExpectedSensorType(BOnyxxMonnitSensorTypeEnum.temperature);
		try {
		
			// prop and fileName are updated before each file access so the catch can name the
			// property that failed. prop is always non-null by the time anything in this block can
			// throw.
			prop = assessmentsPerHeartbeatSet;
			fileName = ASSESSMENTS_SET_FILE;
			textValue = OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, fileName, "", false);
			// The stored file text is parsed as a decimal int and unboxed for the compare. An
			// empty, blank or non-numeric file throws NumberFormatException, which lands in the
			// catch below and stops the remaining properties from being synced.
			if (this.getAssessmentsPerHeartbeatSet() != new Integer(textValue)) {
				// On start the station's property value wins. When it differs from the file, the
				// file is overwritten with the property value, never the reverse.
				OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, fileName, Integer.toString(this.getAssessmentsPerHeartbeatSet()), true);
			}
			prop = awareStateLowerLimitSet;
			fileName = AWARE_STATE_LOWER_LIMIT_SET_FILE;
			textValue = OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, fileName, "", false);
			// Float compare against the parsed text. Because the file is always written with one
			// decimal, a property holding more decimals will not equal what was written back. For
			// example, -12.25 is written as "-12.3", reads back as -12.3f and differs again on the
			// next start, so that file is rewritten on every start.
			if (this.getAwareStateLowerLimitSet() != new Float(textValue)) {
				// Locale.ROOT keeps '.' as the decimal separator so the text parses back with new
				// Float. Under a default locale such as German, "%.1f" would give "-40,0", which
				// Float parsing rejects.
				OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, fileName, String.format(Locale.ROOT, "%.1f", this.getAwareStateLowerLimitSet()), true);
			}
		
			prop = awareStateUpperLimitSet;
			fileName = AWARE_STATE_UPPER_LIMIT_SET_FILE;
			textValue = OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, fileName, "", false);
			if (this.getAwareStateUpperLimitSet() != new Float(textValue)) {
				OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, fileName, String.format(Locale.ROOT, "%.1f", this.getAwareStateUpperLimitSet()), true);
			}
			
			prop = awareStateBufferSet;
			fileName = AWARE_STATE_BUFFER_SET_FILE;
			textValue = OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, fileName, "", false);
			if (this.getAwareStateBufferSet() != new Float(textValue)) {
				OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, fileName, String.format(Locale.ROOT, "%.1f", this.getAwareStateBufferSet()), true);
			}
			prop = calibrationValueSet;
			fileName = CALIBRATION_VALUE_SET_FILE;
			textValue = OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, fileName, "", false);
			if (this.getCalibrationValueSet() != new Float(textValue)) {
				OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, fileName, String.format(Locale.ROOT, "%.1f", this.getCalibrationValueSet()), true);
			}
		} catch (Exception e) {
			// The first failing property ends the sync. The properties after it keep whatever
			// their files held and are not compared on this start.
			BOnyxxMonnitNetwork.COMM_LOG.error("Error when accessing file for " + prop.getName() + ": ", e);
			configFail("Error when accessing file for " + prop.getName() + ": " + e);
		}
	
	}
	
	// Mirrors each edit of a Set property into its file, formatted exactly as in started(). The
	// Reported properties and all other slots fall through without any file access.
	@Override
	public void changed(Property prop, Context cx)
	{
		// The superclass sees every change first, including those to slots this class ignores.
		super.changed(prop, cx);
		// Files are written only while the component runs, so slot values applied while the
		// station loads do not touch the files. started() does the initial sync once the device is
		// up.
		if (isRunning()) {
			String CONFIG_DIR_PATH = getFullDevicePath() + CONFIG_DIR_NAME;
		
			// A write failure is logged and passed to configFail. The property keeps the new value
			// even though its file was not updated.
			try {
				if (prop == assessmentsPerHeartbeatSet) {
					// Integer setting, written without decimals to match what started() writes and
					// what new Integer reads back.
					OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, ASSESSMENTS_SET_FILE, Integer.toString(this.getAssessmentsPerHeartbeatSet()), true);
				} else if (prop == awareStateLowerLimitSet) {
					// Each float is written with one decimal in Locale.ROOT, the same format
					// started() uses, so the value read back compares equal for one-decimal
					// values.
					OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, AWARE_STATE_LOWER_LIMIT_SET_FILE, String.format(Locale.ROOT, "%.1f", this.getAwareStateLowerLimitSet()), true);
				} else if (prop == awareStateUpperLimitSet) {
					OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, AWARE_STATE_UPPER_LIMIT_SET_FILE, String.format(Locale.ROOT, "%.1f", this.getAwareStateUpperLimitSet()), true);
				} else if (prop == awareStateBufferSet) {
					OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, AWARE_STATE_BUFFER_SET_FILE, String.format(Locale.ROOT, "%.1f", this.getAwareStateBufferSet()), true);
				} else if (prop == calibrationValueSet) {
					OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, CALIBRATION_VALUE_SET_FILE, String.format(Locale.ROOT, "%.1f", this.getCalibrationValueSet()), true);
				} 
			} catch (Exception e) {
				BOnyxxMonnitNetwork.COMM_LOG.error("Error when accessing file for " + prop.getName() + ": ", e);
				configFail("Error when accessing file for " + prop.getName() + ": " + e);
			}
		}
	}
	
	// Refreshes the Reported properties from their files on every call. The Set properties are
	// refreshed only when readSetValues is true. The files are read only if the superclass step
	// succeeded. Returns false on the first unreadable or unparsable file, leaving the properties
	// read before it already updated and those after it untouched.
	@Override
	protected boolean pingUniqueProperties(boolean readSetValues) {
		String CONFIG_DIR_PATH = getFullDevicePath() + CONFIG_DIR_NAME;
    	Property prop = null;
    	String textValue = null;
		// When the superclass step fails, its result is passed on as is and none of this sensor's
		// files are read.
		if (!super.pingUniqueProperties(readSetValues)) {
			return false;
		}
		try {
	    	// Reported files are read on every call, whatever readSetValues is, so these read-only
	    	// properties follow the file contents.
	    	prop = assessmentsPerHeartbeatReported;
			textValue = OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, ASSESSMENTS_REPORTED_FILE, "", false);
			// An empty or non-numeric file throws here and lands in the catch below. The Reported
			// properties before this one keep the values just read.
			this.setAssessmentsPerHeartbeatReported(new Integer(textValue));
			prop = awareStateLowerLimitReported;
			textValue = OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, AWARE_STATE_LOWER_LIMIT_REPORTED_FILE, "", false);
			this.setAwareStateLowerLimitReported(new Float(textValue));
			prop = awareStateUpperLimitReported;
			textValue = OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, AWARE_STATE_UPPER_LIMIT_REPORTED_FILE, "", false);
			this.setAwareStateUpperLimitReported(new Float(textValue));
			prop = awareStateBufferReported;
			textValue = OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, AWARE_STATE_BUFFER_REPORTED_FILE, "", false);
			this.setAwareStateBufferReported(new Float(textValue));
			prop = calibrationValueReported;
			textValue = OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, CALIBRATION_VALUE_REPORTED_FILE, "", false);
			this.setCalibrationValueReported(new Float(textValue));
			// A change made by these setters reaches changed(), which while running writes the
			// value straight back to the same "_set" file. A file holding "20" therefore comes
			// back as "20.0", and an integer file loses any surrounding text the parser ignored.
			if (readSetValues) {
				prop = assessmentsPerHeartbeatSet;
				textValue = OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, ASSESSMENTS_SET_FILE, "", false);
				this.setAssessmentsPerHeartbeatSet(new Integer(textValue));
				prop = awareStateLowerLimitSet;
				textValue = OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, AWARE_STATE_LOWER_LIMIT_SET_FILE, "", false);
				this.setAwareStateLowerLimitSet(new Float(textValue));
				prop = awareStateUpperLimitSet;
				textValue = OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, AWARE_STATE_UPPER_LIMIT_SET_FILE, "", false);
				this.setAwareStateUpperLimitSet(new Float(textValue));
				prop = awareStateBufferSet;
				textValue = OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, AWARE_STATE_BUFFER_SET_FILE, "", false);
				this.setAwareStateBufferSet(new Float(textValue));
				prop = calibrationValueSet;
				textValue = OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, CALIBRATION_VALUE_SET_FILE, "", false);
				this.setCalibrationValueSet(new Float(textValue));				
			}
		} catch (Exception e) {
			// prop names the property whose file was being read when the exception occurred. It is
			// assigned before each read, so it is never null here.
			BOnyxxMonnitNetwork.COMM_LOG.error("Error when reading file for " + prop.getName() + ": ", e);
			this.configFail("Error when reading file for " + prop.getName() + ": " + e);
			// false signals this round failed. configFail above has already been called with the
			// same message.
			return false;
		}
		return true;
	}

	/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

	public static Log LOG = Log.getLog(Sys.getModuleForClass( BOnyxxMonnitNetwork.class ).getModuleName());

	// On-disk names for each setting, joined to the device's config directory. They do not follow
	// the property names (the aware-state limits map to "minimum/maximum_aware_threshold", the
	// buffer to "hysteresis"). Changing a string here points the property at a different file
	// rather than renaming the existing one.
	private static String ASSESSMENTS_REPORTED_FILE = "assessments_per_heartbeat_reported";
	private static String ASSESSMENTS_SET_FILE = "assessments_per_heartbeat_set";
	private static String AWARE_STATE_LOWER_LIMIT_REPORTED_FILE = "minimum_aware_threshold_reported";
	private static String AWARE_STATE_LOWER_LIMIT_SET_FILE = "minimum_aware_threshold_set";
	private static String AWARE_STATE_UPPER_LIMIT_REPORTED_FILE = "maximum_aware_threshold_reported";
	private static String AWARE_STATE_UPPER_LIMIT_SET_FILE = "maximum_aware_threshold_set";
	private static String AWARE_STATE_BUFFER_REPORTED_FILE = "hysteresis_reported";
	private static String AWARE_STATE_BUFFER_SET_FILE = "hysteresis_set";
	private static String AWARE_STATE_SYNCHRONIZE_REPORTED_FILE = "";
	private static String AWARE_STATE_SYNCHRONIZE_SET_FILE = "";
	private static String CALIBRATION_VALUE_REPORTED_FILE = "calibration_offset_reported";
	private static String CALIBRATION_VALUE_SET_FILE = "calibration_offset_set";
		

}
