/*
 * Exposes one Monnit motion-plus sensor to a Niagara station and keeps its configuration in step
 * with a directory of one-value text files. Each setting is a pair of properties: a read-only
 * Reported value that is filled from a *_reported file, and an editable Set value that is written
 * to a *_set file. started() pushes every Set property to its file at startup, and changed()
 * writes a single file each time a Set property is edited while the device is running.
 * pingUniqueProperties() reads the reported files back and, when asked, the set files too. Every
 * method calls its superclass first, and all three build the same directory path from the
 * inherited getFullDevicePath() and CONFIG_DIR_NAME.
 */
package com.callavo.onyxxMonnitDriver.sensor;

import com.callavo.onyxxDriver.fileIO.OnyxxFileAccess;
import com.callavo.onyxxMonnitDriver.BOnyxxMonnitIntervalDevice;
import com.callavo.onyxxMonnitDriver.BOnyxxMonnitNetwork;
import com.callavo.onyxxMonnitDriver.enums.BOnyxxMonnitSensitivityEnum;
import com.callavo.onyxxMonnitDriver.enums.BOnyxxMonnitSensorTypeEnum;

import java.util.Locale;
import javax.baja.log.Log;
import javax.baja.nre.annotations.Facet;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BFacets;
import javax.baja.sys.BInteger;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.units.BUnit;

/**
 * @class BOnyxxMonnitMotionPlusDevice
 *
 *        The BOnyxxMonnitMotionPlusDevice is a Driver's representation of a physical Monnit Motion and RTH sensor.
 *        It holds all of the configuration data and handles things like polling to retrieve
 *        information during slot-sheet ping calls.  It is also responsible for communicating
 *        with the monnit communication file structure.  This communication allows
 *        for decoupling of the Niagara-end of the driver from the Monnit-end of the driver.
 *        By using this method of device(s)-network communication, we are allowing the Monnit part
 *        of the driver to do it's polling on it's own.
 *
 */

@NiagaraType
@NiagaraProperties
({
	// Assessments Per Heartbeat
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
		facets = {
			@Facet(name = "BFacets.MIN", value = "1"),
			@Facet(name = "BFacets.MAX", value = "250")
		}
	),

	// Aware State On Motion
	@NiagaraProperty(
		name = "awareStateOnMotionReported",
		type = "boolean",
		defaultValue = "false",
		flags = Flags.READONLY
	),
	@NiagaraProperty(
		name = "awareStateOnMotionSet",
		type = "boolean",
		defaultValue = "false"
	),

	// Time to Rearm
	@NiagaraProperty(
		name = "timeToRearmReported",
		type = "BRelTime",
		defaultValue = "BRelTime.make(1000)",
		flags = Flags.READONLY
	),
	@NiagaraProperty(
		name = "timeToRearmSet",
		type = "BRelTime",
		defaultValue = "BRelTime.make(1000)",
		facets = {
			@Facet(name = "BFacets.MIN", value = "BRelTime.make(10*1000)"),
			@Facet(name = "BFacets.MAX", value = "BRelTime.make(600*1000)")
		}
	),

	// Sensitivity
	@NiagaraProperty(
		name = "sensitivityReported",
		type = "BOnyxxMonnitSensitivityEnum",
		defaultValue = "BOnyxxMonnitSensitivityEnum.notSet",
		flags = Flags.READONLY
	),
	@NiagaraProperty(
		name = "sensitivitySet",
		type = "BOnyxxMonnitSensitivityEnum",
		defaultValue = "BOnyxxMonnitSensitivityEnum.notSet"
	),

	
	// Low Temperature Alert Limit
	@NiagaraProperty(
		name = "temperatureAwareStateLowerLimitReported",
		type = "float",
		defaultValue = "-50",
		facets = {
			@Facet("BFacets.make(\"precision\", BInteger.make(1))"),
			@Facet(name = "BFacets.UNITS", value = "BUnit.getUnit(\"celsius\")"),
		},
		flags = Flags.READONLY
	),
	@NiagaraProperty(
		name = "temperatureAwareStateLowerLimitSet",
		type = "float",
		defaultValue = "-50",
		facets = {
			@Facet(name = "BFacets.MIN", value = "-50"),
			@Facet(name = "BFacets.MAX", value = "150"),
			@Facet("BFacets.make(\"precision\", BInteger.make(1))"),
			@Facet(name = "BFacets.UNITS", value = "BUnit.getUnit(\"celsius\")"),
		}
	),
	// High Temperature Alert Limit
	@NiagaraProperty(
		name = "temperatureAwareStateUpperLimitReported",
		type = "float",
		defaultValue = "150",
		facets = {
			@Facet("BFacets.make(\"precision\", BInteger.make(1))"),
			@Facet(name = "BFacets.UNITS", value = "BUnit.getUnit(\"celsius\")"),
		},
		flags = Flags.READONLY
	),
	@NiagaraProperty(
		name = "temperatureAwareStateUpperLimitSet",
		type = "float",
		defaultValue = "150",
		facets = {
			@Facet(name = "BFacets.MIN", value = "-50"),
			@Facet(name = "BFacets.MAX", value = "150"),
			@Facet("BFacets.make(\"precision\", BInteger.make(1))"),
			@Facet(name = "BFacets.UNITS", value = "BUnit.getUnit(\"celsius\")"),
		}
	),
	// Temperature Hysteresis
	@NiagaraProperty(
		name = "temperatureAwareStateBufferReported",
		type = "float",
		defaultValue = "0",
		facets = {
			@Facet("BFacets.make(\"precision\", BInteger.make(1))"),
			@Facet(name = "BFacets.UNITS", value = "BUnit.getUnit(\"celsius\")"),
		},
		flags = Flags.READONLY
	),
	@NiagaraProperty(
		name = "temperatureAwareStateBufferSet",
		type = "float",
		defaultValue = "0",
		facets = {
			@Facet(name = "BFacets.MIN", value = "0"),
			@Facet(name = "BFacets.MAX", value = "10"),
			@Facet("BFacets.make(\"precision\", BInteger.make(1))"),
			@Facet(name = "BFacets.UNITS", value = "BUnit.getUnit(\"celsius\")"),
		}
	),
	// Temperature Calibration Value
	@NiagaraProperty(
		name = "temperatureCalibrationValueReported",
		type = "float",
		defaultValue = "0",
		facets = {
			@Facet("BFacets.make(\"precision\", BInteger.make(1))"),
			@Facet(name = "BFacets.UNITS", value = "BUnit.getUnit(\"celsius\")"),
		},
		flags = Flags.READONLY | Flags.HIDDEN
	),
	@NiagaraProperty(
		name = "temperatureCalibrationValueSet",
		type = "float",
		defaultValue = "0",
		facets = {
			@Facet(name = "BFacets.MIN", value = "-200"),
			@Facet(name = "BFacets.MAX", value = "200"),
			@Facet("BFacets.make(\"precision\", BInteger.make(1))"),
			@Facet(name = "BFacets.UNITS", value = "BUnit.getUnit(\"celsius\")"),
		},
		flags = Flags.HIDDEN
	),

	// Low Humidity Alert Limit
	@NiagaraProperty(
		name = "humidityAwareStateLowerLimitReported",
		type = "float",
		defaultValue = "0",
		facets = {
			@Facet("BFacets.make(\"precision\", BInteger.make(0))"),
			@Facet(name = "BFacets.UNITS", value = "BUnit.getUnit(\"percent\")"),
		},
		flags = Flags.READONLY
	),
	@NiagaraProperty(
		name = "humidityAwareStateLowerLimitSet",
		type = "float",
		defaultValue = "0",
		facets = {
			@Facet(name = "BFacets.MIN", value = "0"),
			@Facet(name = "BFacets.MAX", value = "100"),
			@Facet("BFacets.make(\"precision\", BInteger.make(0))"),
			@Facet(name = "BFacets.UNITS", value = "BUnit.getUnit(\"percent\")"),
		}
	),
	// High Humidity Alert Limit
	@NiagaraProperty(
		name = "humidityAwareStateUpperLimitReported",
		type = "float",
		defaultValue = "100",
		facets = {
			@Facet("BFacets.make(\"precision\", BInteger.make(0))"),
			@Facet(name = "BFacets.UNITS", value = "BUnit.getUnit(\"percent\")"),
		},
		flags = Flags.READONLY
	),
	@NiagaraProperty(
		name = "humidityAwareStateUpperLimitSet",
		type = "float",
		defaultValue = "100",
		facets = {
			@Facet(name = "BFacets.MIN", value = "0"),
			@Facet(name = "BFacets.MAX", value = "100"),
			@Facet("BFacets.make(\"precision\", BInteger.make(0))"),
			@Facet(name = "BFacets.UNITS", value = "BUnit.getUnit(\"percent\")"),
		}
	),
	// Humidity Hysteresis
	@NiagaraProperty(
		name = "humidityAwareStateBufferReported",
		type = "float",
		defaultValue = "0",
		facets = {
			@Facet("BFacets.make(\"precision\", BInteger.make(0))"),
			@Facet(name = "BFacets.UNITS", value = "BUnit.getUnit(\"percent\")"),
		},
		flags = Flags.READONLY
	),
	@NiagaraProperty(
		name = "humidityAwareStateBufferSet",
		type = "float",
		defaultValue = "0",
		facets = {
			@Facet(name = "BFacets.MIN", value = "0"),
			@Facet(name = "BFacets.MAX", value = "10"),
			@Facet("BFacets.make(\"precision\", BInteger.make(0))"),
			@Facet(name = "BFacets.UNITS", value = "BUnit.getUnit(\"percent\")"),
		}
	),
	// Humidity Calibration Value
	@NiagaraProperty(
		name = "humidityCalibrationValueReported",
		type = "float",
		defaultValue = "0",
		facets = {
			@Facet("BFacets.make(\"precision\", BInteger.make(0))"),
			@Facet(name = "BFacets.UNITS", value = "BUnit.getUnit(\"percent\")"),
		},
		flags = Flags.READONLY | Flags.HIDDEN
	),
	@NiagaraProperty(
		name = "humidityCalibrationValueSet",
		type = "float",
		defaultValue = "0",
		facets = {
			@Facet(name = "BFacets.MIN", value = "-100"),
			@Facet(name = "BFacets.MAX", value = "100"),
			@Facet("BFacets.make(\"precision\", BInteger.make(0))"),
			@Facet(name = "BFacets.UNITS", value = "BUnit.getUnit(\"percent\")"),
		},
		flags = Flags.HIDDEN
	)
})
public class BOnyxxMonnitMotionPlusDevice extends BOnyxxMonnitIntervalDevice
{
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

//////////////////////////////////////////////////////////////////
// Property "assessmentsPerHeartbeatReported"
//////////////////////////////////////////////////////////////////
	
	/**
	 * Slot for the property "assessmentsPerHeartbeatReported".
	 * Assessments Per Heartbeat
	 * @see com.callavo.onyxxMonnitDriver.sensor.BOnyxxMonnitMotionPlusDevice#getAssessmentsPerHeartbeatReported
	 * @see com.callavo.onyxxMonnitDriver.sensor.BOnyxxMonnitMotionPlusDevice#setAssessmentsPerHeartbeatReported
	 */
	public static final Property assessmentsPerHeartbeatReported = newProperty(Flags.READONLY, 1,  null);
	
	/**
	 * Get the {@code assessmentsPerHeartbeatReported} property.
	 * Assessments Per Heartbeat
	 * @see com.callavo.onyxxMonnitDriver.sensor.BOnyxxMonnitMotionPlusDevice#assessmentsPerHeartbeatReported
	 */
	public int getAssessmentsPerHeartbeatReported() {	return getInt(assessmentsPerHeartbeatReported);	}
	
	/**
	 * Set the {@code assessmentsPerHeartbeatReported} property.
	 * Assessments Per Heartbeat
	 * @see com.callavo.onyxxMonnitDriver.sensor.BOnyxxMonnitMotionPlusDevice#assessmentsPerHeartbeatReported
	 */
	public void setAssessmentsPerHeartbeatReported(int v){	setInt(assessmentsPerHeartbeatReported, v, null);	}

//////////////////////////////////////////////////////////////////
// Property "assessmentsPerHeartbeatSet"
//////////////////////////////////////////////////////////////////
	
	/**
	 * Slot for the property "assessmentsPerHeartbeatSet".
	 * @see com.callavo.onyxxMonnitDriver.sensor.BOnyxxMonnitMotionPlusDevice#getAssessmentsPerHeartbeatSet
	 * @see com.callavo.onyxxMonnitDriver.sensor.BOnyxxMonnitMotionPlusDevice#setAssessmentsPerHeartbeatSet
	 */
	public static final Property assessmentsPerHeartbeatSet = newProperty(0, 1, 
		BFacets.make(BFacets.make("min", 1), 
			BFacets.make("max", 250)));
	
	/** Get the {@code assessmentsPerHeartbeatSet} property.  */
	public int getAssessmentsPerHeartbeatSet() {	return getInt(assessmentsPerHeartbeatSet);	}
	
	/** Set the {@code assessmentsPerHeartbeatSet} property.  */
	public void setAssessmentsPerHeartbeatSet(int v){	setInt(assessmentsPerHeartbeatSet, v, null);	}

//////////////////////////////////////////////////////////////////
// Property "awareStateOnMotionReported"
//////////////////////////////////////////////////////////////////
	
	/**
	 * Slot for the property "awareStateOnMotionReported".
	 * Aware State On Motion
	 * @see com.callavo.onyxxMonnitDriver.sensor.BOnyxxMonnitMotionPlusDevice#getAwareStateOnMotionReported
	 * @see com.callavo.onyxxMonnitDriver.sensor.BOnyxxMonnitMotionPlusDevice#setAwareStateOnMotionReported
	 */
	public static final Property awareStateOnMotionReported = newProperty(Flags.READONLY, false,  null);
	
	/**
	 * Get the {@code awareStateOnMotionReported} property.
	 * Aware State On Motion
	 * @see com.callavo.onyxxMonnitDriver.sensor.BOnyxxMonnitMotionPlusDevice#awareStateOnMotionReported
	 */
	public boolean getAwareStateOnMotionReported() {	return getBoolean(awareStateOnMotionReported);	}
	
	/**
	 * Set the {@code awareStateOnMotionReported} property.
	 * Aware State On Motion
	 * @see com.callavo.onyxxMonnitDriver.sensor.BOnyxxMonnitMotionPlusDevice#awareStateOnMotionReported
	 */
	public void setAwareStateOnMotionReported(boolean v){	setBoolean(awareStateOnMotionReported, v, null);	}

//////////////////////////////////////////////////////////////////
// Property "awareStateOnMotionSet"
//////////////////////////////////////////////////////////////////
	
	/**
	 * Slot for the property "awareStateOnMotionSet".
	 * @see com.callavo.onyxxMonnitDriver.sensor.BOnyxxMonnitMotionPlusDevice#getAwareStateOnMotionSet
	 * @see com.callavo.onyxxMonnitDriver.sensor.BOnyxxMonnitMotionPlusDevice#setAwareStateOnMotionSet
	 */
	public static final Property awareStateOnMotionSet = newProperty(0, false,  null);
	
	/** Get the {@code awareStateOnMotionSet} property.  */
	public boolean getAwareStateOnMotionSet() {	return getBoolean(awareStateOnMotionSet);	}
	
	/** Set the {@code awareStateOnMotionSet} property.  */
	public void setAwareStateOnMotionSet(boolean v){	setBoolean(awareStateOnMotionSet, v, null);	}

//////////////////////////////////////////////////////////////////
// Property "timeToRearmReported"
//////////////////////////////////////////////////////////////////
	
	/**
	 * Slot for the property "timeToRearmReported".
	 * Time to Rearm
	 * @see com.callavo.onyxxMonnitDriver.sensor.BOnyxxMonnitMotionPlusDevice#getTimeToRearmReported
	 * @see com.callavo.onyxxMonnitDriver.sensor.BOnyxxMonnitMotionPlusDevice#setTimeToRearmReported
	 */
	public static final Property timeToRearmReported = newProperty(Flags.READONLY, BRelTime.make(1000L),  null);
	
	/**
	 * Get the {@code timeToRearmReported} property.
	 * Time to Rearm
	 * @see com.callavo.onyxxMonnitDriver.sensor.BOnyxxMonnitMotionPlusDevice#timeToRearmReported
	 */
	public BRelTime getTimeToRearmReported() {	return (BRelTime)get(timeToRearmReported);	}
	
	/**
	 * Set the {@code timeToRearmReported} property.
	 * Time to Rearm
	 * @see com.callavo.onyxxMonnitDriver.sensor.BOnyxxMonnitMotionPlusDevice#timeToRearmReported
	 */
	public void setTimeToRearmReported(BRelTime v){	set(timeToRearmReported, v, null);	}

//////////////////////////////////////////////////////////////////
// Property "timeToRearmSet"
//////////////////////////////////////////////////////////////////
	
	/**
	 * Slot for the property "timeToRearmSet".
	 * @see com.callavo.onyxxMonnitDriver.sensor.BOnyxxMonnitMotionPlusDevice#getTimeToRearmSet
	 * @see com.callavo.onyxxMonnitDriver.sensor.BOnyxxMonnitMotionPlusDevice#setTimeToRearmSet
	 */
	public static final Property timeToRearmSet = newProperty(0, BRelTime.make(1000L), 
		BFacets.make(BFacets.make("min", BRelTime.make(10000L)), 
			BFacets.make("max", BRelTime.make(600000L))));
	
	/** Get the {@code timeToRearmSet} property.  */
	public BRelTime getTimeToRearmSet() {	return (BRelTime)get(timeToRearmSet);	}
	
	/** Set the {@code timeToRearmSet} property.  */
	public void setTimeToRearmSet(BRelTime v){	set(timeToRearmSet, v, null);	}

//////////////////////////////////////////////////////////////////
// Property "sensitivityReported"
//////////////////////////////////////////////////////////////////
	
	/**
	 * Slot for the property "sensitivityReported".
	 * Sensitivity
	 * @see com.callavo.onyxxMonnitDriver.sensor.BOnyxxMonnitMotionPlusDevice#getSensitivityReported
	 * @see com.callavo.onyxxMonnitDriver.sensor.BOnyxxMonnitMotionPlusDevice#setSensitivityReported
	 */
	public static final Property sensitivityReported = newProperty(Flags.READONLY, BOnyxxMonnitSensitivityEnum.notSet,  null);
	
	/**
	 * Get the {@code sensitivityReported} property.
	 * Sensitivity
	 * @see com.callavo.onyxxMonnitDriver.sensor.BOnyxxMonnitMotionPlusDevice#sensitivityReported
	 */
	public BOnyxxMonnitSensitivityEnum getSensitivityReported() {	return (BOnyxxMonnitSensitivityEnum)get(sensitivityReported);	}
	
	/**
	 * Set the {@code sensitivityReported} property.
	 * Sensitivity
	 * @see com.callavo.onyxxMonnitDriver.sensor.BOnyxxMonnitMotionPlusDevice#sensitivityReported
	 */
	public void setSensitivityReported(BOnyxxMonnitSensitivityEnum v){	set(sensitivityReported, v, null);	}

//////////////////////////////////////////////////////////////////
// Property "sensitivitySet"
//////////////////////////////////////////////////////////////////
	
	/**
	 * Slot for the property "sensitivitySet".
	 * @see com.callavo.onyxxMonnitDriver.sensor.BOnyxxMonnitMotionPlusDevice#getSensitivitySet
	 * @see com.callavo.onyxxMonnitDriver.sensor.BOnyxxMonnitMotionPlusDevice#setSensitivitySet
	 */
	public static final Property sensitivitySet = newProperty(0, BOnyxxMonnitSensitivityEnum.notSet,  null);
	
	/** Get the {@code sensitivitySet} property.  */
	public BOnyxxMonnitSensitivityEnum getSensitivitySet() {	return (BOnyxxMonnitSensitivityEnum)get(sensitivitySet);	}
	
	/** Set the {@code sensitivitySet} property.  */
	public void setSensitivitySet(BOnyxxMonnitSensitivityEnum v){	set(sensitivitySet, v, null);	}

//////////////////////////////////////////////////////////////////
// Property "temperatureAwareStateLowerLimitReported"
//////////////////////////////////////////////////////////////////
	
	/**
	 * Slot for the property "temperatureAwareStateLowerLimitReported".
	 * Low Temperature Alert Limit
	 * @see com.callavo.onyxxMonnitDriver.sensor.BOnyxxMonnitMotionPlusDevice#getTemperatureAwareStateLowerLimitReported
	 * @see com.callavo.onyxxMonnitDriver.sensor.BOnyxxMonnitMotionPlusDevice#setTemperatureAwareStateLowerLimitReported
	 */
	public static final Property temperatureAwareStateLowerLimitReported = newProperty(Flags.READONLY, -50f, 
		BFacets.make(BFacets.make("precision", BInteger.make(1)), 
			BFacets.make("units", BUnit.getUnit("celsius"))));
	
	/**
	 * Get the {@code temperatureAwareStateLowerLimitReported} property.
	 * Low Temperature Alert Limit
	 * @see com.callavo.onyxxMonnitDriver.sensor.BOnyxxMonnitMotionPlusDevice#temperatureAwareStateLowerLimitReported
	 */
	public float getTemperatureAwareStateLowerLimitReported() {	return getFloat(temperatureAwareStateLowerLimitReported);	}
	
	/**
	 * Set the {@code temperatureAwareStateLowerLimitReported} property.
	 * Low Temperature Alert Limit
	 * @see com.callavo.onyxxMonnitDriver.sensor.BOnyxxMonnitMotionPlusDevice#temperatureAwareStateLowerLimitReported
	 */
	public void setTemperatureAwareStateLowerLimitReported(float v){	setFloat(temperatureAwareStateLowerLimitReported, v, null);	}

//////////////////////////////////////////////////////////////////
// Property "temperatureAwareStateLowerLimitSet"
//////////////////////////////////////////////////////////////////
	
	/**
	 * Slot for the property "temperatureAwareStateLowerLimitSet".
	 * @see com.callavo.onyxxMonnitDriver.sensor.BOnyxxMonnitMotionPlusDevice#getTemperatureAwareStateLowerLimitSet
	 * @see com.callavo.onyxxMonnitDriver.sensor.BOnyxxMonnitMotionPlusDevice#setTemperatureAwareStateLowerLimitSet
	 */
	public static final Property temperatureAwareStateLowerLimitSet = newProperty(0, -50f, 
		BFacets.make(
			BFacets.make(
				BFacets.make(
					BFacets.make("min", -50), 
					BFacets.make("max", 150)), 
				BFacets.make("precision", BInteger.make(1))), 
			BFacets.make("units", BUnit.getUnit("celsius"))));
	
	/** Get the {@code temperatureAwareStateLowerLimitSet} property.  */
	public float getTemperatureAwareStateLowerLimitSet() {	return getFloat(temperatureAwareStateLowerLimitSet);	}
	
	/** Set the {@code temperatureAwareStateLowerLimitSet} property.  */
	public void setTemperatureAwareStateLowerLimitSet(float v){	setFloat(temperatureAwareStateLowerLimitSet, v, null);	}

//////////////////////////////////////////////////////////////////
// Property "temperatureAwareStateUpperLimitReported"
//////////////////////////////////////////////////////////////////
	
	/**
	 * Slot for the property "temperatureAwareStateUpperLimitReported".
	 * High Temperature Alert Limit
	 * @see com.callavo.onyxxMonnitDriver.sensor.BOnyxxMonnitMotionPlusDevice#getTemperatureAwareStateUpperLimitReported
	 * @see com.callavo.onyxxMonnitDriver.sensor.BOnyxxMonnitMotionPlusDevice#setTemperatureAwareStateUpperLimitReported
	 */
	public static final Property temperatureAwareStateUpperLimitReported = newProperty(Flags.READONLY, 150f, 
		BFacets.make(BFacets.make("precision", BInteger.make(1)), 
			BFacets.make("units", BUnit.getUnit("celsius"))));
	
	/**
	 * Get the {@code temperatureAwareStateUpperLimitReported} property.
	 * High Temperature Alert Limit
	 * @see com.callavo.onyxxMonnitDriver.sensor.BOnyxxMonnitMotionPlusDevice#temperatureAwareStateUpperLimitReported
	 */
	public float getTemperatureAwareStateUpperLimitReported() {	return getFloat(temperatureAwareStateUpperLimitReported);	}
	
	/**
	 * Set the {@code temperatureAwareStateUpperLimitReported} property.
	 * High Temperature Alert Limit
	 * @see com.callavo.onyxxMonnitDriver.sensor.BOnyxxMonnitMotionPlusDevice#temperatureAwareStateUpperLimitReported
	 */
	public void setTemperatureAwareStateUpperLimitReported(float v){	setFloat(temperatureAwareStateUpperLimitReported, v, null);	}

//////////////////////////////////////////////////////////////////
// Property "temperatureAwareStateUpperLimitSet"
//////////////////////////////////////////////////////////////////
	
	/**
	 * Slot for the property "temperatureAwareStateUpperLimitSet".
	 * @see com.callavo.onyxxMonnitDriver.sensor.BOnyxxMonnitMotionPlusDevice#getTemperatureAwareStateUpperLimitSet
	 * @see com.callavo.onyxxMonnitDriver.sensor.BOnyxxMonnitMotionPlusDevice#setTemperatureAwareStateUpperLimitSet
	 */
	public static final Property temperatureAwareStateUpperLimitSet = newProperty(0, 150f, 
		BFacets.make(
			BFacets.make(
				BFacets.make(
					BFacets.make("min", -50), 
					BFacets.make("max", 150)), 
				BFacets.make("precision", BInteger.make(1))), 
			BFacets.make("units", BUnit.getUnit("celsius"))));
	
	/** Get the {@code temperatureAwareStateUpperLimitSet} property.  */
	public float getTemperatureAwareStateUpperLimitSet() {	return getFloat(temperatureAwareStateUpperLimitSet);	}
	
	/** Set the {@code temperatureAwareStateUpperLimitSet} property.  */
	public void setTemperatureAwareStateUpperLimitSet(float v){	setFloat(temperatureAwareStateUpperLimitSet, v, null);	}

//////////////////////////////////////////////////////////////////
// Property "temperatureAwareStateBufferReported"
//////////////////////////////////////////////////////////////////
	
	/**
	 * Slot for the property "temperatureAwareStateBufferReported".
	 * Temperature Hysteresis
	 * @see com.callavo.onyxxMonnitDriver.sensor.BOnyxxMonnitMotionPlusDevice#getTemperatureAwareStateBufferReported
	 * @see com.callavo.onyxxMonnitDriver.sensor.BOnyxxMonnitMotionPlusDevice#setTemperatureAwareStateBufferReported
	 */
	public static final Property temperatureAwareStateBufferReported = newProperty(Flags.READONLY, 0f, 
		BFacets.make(BFacets.make("precision", BInteger.make(1)), 
			BFacets.make("units", BUnit.getUnit("celsius"))));
	
	/**
	 * Get the {@code temperatureAwareStateBufferReported} property.
	 * Temperature Hysteresis
	 * @see com.callavo.onyxxMonnitDriver.sensor.BOnyxxMonnitMotionPlusDevice#temperatureAwareStateBufferReported
	 */
	public float getTemperatureAwareStateBufferReported() {	return getFloat(temperatureAwareStateBufferReported);	}
	
	/**
	 * Set the {@code temperatureAwareStateBufferReported} property.
	 * Temperature Hysteresis
	 * @see com.callavo.onyxxMonnitDriver.sensor.BOnyxxMonnitMotionPlusDevice#temperatureAwareStateBufferReported
	 */
	public void setTemperatureAwareStateBufferReported(float v){	setFloat(temperatureAwareStateBufferReported, v, null);	}

//////////////////////////////////////////////////////////////////
// Property "temperatureAwareStateBufferSet"
//////////////////////////////////////////////////////////////////
	
	/**
	 * Slot for the property "temperatureAwareStateBufferSet".
	 * @see com.callavo.onyxxMonnitDriver.sensor.BOnyxxMonnitMotionPlusDevice#getTemperatureAwareStateBufferSet
	 * @see com.callavo.onyxxMonnitDriver.sensor.BOnyxxMonnitMotionPlusDevice#setTemperatureAwareStateBufferSet
	 */
	public static final Property temperatureAwareStateBufferSet = newProperty(0, 0f, 
		BFacets.make(
			BFacets.make(
				BFacets.make(
					BFacets.make("min", 0), 
					BFacets.make("max", 10)), 
				BFacets.make("precision", BInteger.make(1))), 
			BFacets.make("units", BUnit.getUnit("celsius"))));
	
	/** Get the {@code temperatureAwareStateBufferSet} property.  */
	public float getTemperatureAwareStateBufferSet() {	return getFloat(temperatureAwareStateBufferSet);	}
	
	/** Set the {@code temperatureAwareStateBufferSet} property.  */
	public void setTemperatureAwareStateBufferSet(float v){	setFloat(temperatureAwareStateBufferSet, v, null);	}

//////////////////////////////////////////////////////////////////
// Property "temperatureCalibrationValueReported"
//////////////////////////////////////////////////////////////////
	
	/**
	 * Slot for the property "temperatureCalibrationValueReported".
	 * Temperature Calibration Value
	 * @see com.callavo.onyxxMonnitDriver.sensor.BOnyxxMonnitMotionPlusDevice#getTemperatureCalibrationValueReported
	 * @see com.callavo.onyxxMonnitDriver.sensor.BOnyxxMonnitMotionPlusDevice#setTemperatureCalibrationValueReported
	 */
	public static final Property temperatureCalibrationValueReported = newProperty(Flags.READONLY | Flags.HIDDEN, 0f, 
		BFacets.make(BFacets.make("precision", BInteger.make(1)), 
			BFacets.make("units", BUnit.getUnit("celsius"))));
	
	/**
	 * Get the {@code temperatureCalibrationValueReported} property.
	 * Temperature Calibration Value
	 * @see com.callavo.onyxxMonnitDriver.sensor.BOnyxxMonnitMotionPlusDevice#temperatureCalibrationValueReported
	 */
	public float getTemperatureCalibrationValueReported() {	return getFloat(temperatureCalibrationValueReported);	}
	
	/**
	 * Set the {@code temperatureCalibrationValueReported} property.
	 * Temperature Calibration Value
	 * @see com.callavo.onyxxMonnitDriver.sensor.BOnyxxMonnitMotionPlusDevice#temperatureCalibrationValueReported
	 */
	public void setTemperatureCalibrationValueReported(float v){	setFloat(temperatureCalibrationValueReported, v, null);	}

//////////////////////////////////////////////////////////////////
// Property "temperatureCalibrationValueSet"
//////////////////////////////////////////////////////////////////
	
	/**
	 * Slot for the property "temperatureCalibrationValueSet".
	 * @see com.callavo.onyxxMonnitDriver.sensor.BOnyxxMonnitMotionPlusDevice#getTemperatureCalibrationValueSet
	 * @see com.callavo.onyxxMonnitDriver.sensor.BOnyxxMonnitMotionPlusDevice#setTemperatureCalibrationValueSet
	 */
	public static final Property temperatureCalibrationValueSet = newProperty(Flags.HIDDEN, 0f, 
		BFacets.make(
			BFacets.make(
				BFacets.make(
					BFacets.make("min", -200), 
					BFacets.make("max", 200)), 
				BFacets.make("precision", BInteger.make(1))), 
			BFacets.make("units", BUnit.getUnit("celsius"))));
	
	/** Get the {@code temperatureCalibrationValueSet} property.  */
	public float getTemperatureCalibrationValueSet() {	return getFloat(temperatureCalibrationValueSet);	}
	
	/** Set the {@code temperatureCalibrationValueSet} property.  */
	public void setTemperatureCalibrationValueSet(float v){	setFloat(temperatureCalibrationValueSet, v, null);	}

//////////////////////////////////////////////////////////////////
// Property "humidityAwareStateLowerLimitReported"
//////////////////////////////////////////////////////////////////
	
	/**
	 * Slot for the property "humidityAwareStateLowerLimitReported".
	 * Low Humidity Alert Limit
	 * @see com.callavo.onyxxMonnitDriver.sensor.BOnyxxMonnitMotionPlusDevice#getHumidityAwareStateLowerLimitReported
	 * @see com.callavo.onyxxMonnitDriver.sensor.BOnyxxMonnitMotionPlusDevice#setHumidityAwareStateLowerLimitReported
	 */
	public static final Property humidityAwareStateLowerLimitReported = newProperty(Flags.READONLY, 0f, 
		BFacets.make(BFacets.make("precision", BInteger.make(0)), 
			BFacets.make("units", BUnit.getUnit("percent"))));
	
	/**
	 * Get the {@code humidityAwareStateLowerLimitReported} property.
	 * Low Humidity Alert Limit
	 * @see com.callavo.onyxxMonnitDriver.sensor.BOnyxxMonnitMotionPlusDevice#humidityAwareStateLowerLimitReported
	 */
	public float getHumidityAwareStateLowerLimitReported() {	return getFloat(humidityAwareStateLowerLimitReported);	}
	
	/**
	 * Set the {@code humidityAwareStateLowerLimitReported} property.
	 * Low Humidity Alert Limit
	 * @see com.callavo.onyxxMonnitDriver.sensor.BOnyxxMonnitMotionPlusDevice#humidityAwareStateLowerLimitReported
	 */
	public void setHumidityAwareStateLowerLimitReported(float v){	setFloat(humidityAwareStateLowerLimitReported, v, null);	}

//////////////////////////////////////////////////////////////////
// Property "humidityAwareStateLowerLimitSet"
//////////////////////////////////////////////////////////////////
	
	/**
	 * Slot for the property "humidityAwareStateLowerLimitSet".
	 * @see com.callavo.onyxxMonnitDriver.sensor.BOnyxxMonnitMotionPlusDevice#getHumidityAwareStateLowerLimitSet
	 * @see com.callavo.onyxxMonnitDriver.sensor.BOnyxxMonnitMotionPlusDevice#setHumidityAwareStateLowerLimitSet
	 */
	public static final Property humidityAwareStateLowerLimitSet = newProperty(0, 0f, 
		BFacets.make(
			BFacets.make(
				BFacets.make(
					BFacets.make("min", 0), 
					BFacets.make("max", 100)), 
				BFacets.make("precision", BInteger.make(0))), 
			BFacets.make("units", BUnit.getUnit("percent"))));
	
	/** Get the {@code humidityAwareStateLowerLimitSet} property.  */
	public float getHumidityAwareStateLowerLimitSet() {	return getFloat(humidityAwareStateLowerLimitSet);	}
	
	/** Set the {@code humidityAwareStateLowerLimitSet} property.  */
	public void setHumidityAwareStateLowerLimitSet(float v){	setFloat(humidityAwareStateLowerLimitSet, v, null);	}

//////////////////////////////////////////////////////////////////
// Property "humidityAwareStateUpperLimitReported"
//////////////////////////////////////////////////////////////////
	
	/**
	 * Slot for the property "humidityAwareStateUpperLimitReported".
	 * High Humidity Alert Limit
	 * @see com.callavo.onyxxMonnitDriver.sensor.BOnyxxMonnitMotionPlusDevice#getHumidityAwareStateUpperLimitReported
	 * @see com.callavo.onyxxMonnitDriver.sensor.BOnyxxMonnitMotionPlusDevice#setHumidityAwareStateUpperLimitReported
	 */
	public static final Property humidityAwareStateUpperLimitReported = newProperty(Flags.READONLY, 100f, 
		BFacets.make(BFacets.make("precision", BInteger.make(0)), 
			BFacets.make("units", BUnit.getUnit("percent"))));
	
	/**
	 * Get the {@code humidityAwareStateUpperLimitReported} property.
	 * High Humidity Alert Limit
	 * @see com.callavo.onyxxMonnitDriver.sensor.BOnyxxMonnitMotionPlusDevice#humidityAwareStateUpperLimitReported
	 */
	public float getHumidityAwareStateUpperLimitReported() {	return getFloat(humidityAwareStateUpperLimitReported);	}
	
	/**
	 * Set the {@code humidityAwareStateUpperLimitReported} property.
	 * High Humidity Alert Limit
	 * @see com.callavo.onyxxMonnitDriver.sensor.BOnyxxMonnitMotionPlusDevice#humidityAwareStateUpperLimitReported
	 */
	public void setHumidityAwareStateUpperLimitReported(float v){	setFloat(humidityAwareStateUpperLimitReported, v, null);	}

//////////////////////////////////////////////////////////////////
// Property "humidityAwareStateUpperLimitSet"
//////////////////////////////////////////////////////////////////
	
	/**
	 * Slot for the property "humidityAwareStateUpperLimitSet".
	 * @see com.callavo.onyxxMonnitDriver.sensor.BOnyxxMonnitMotionPlusDevice#getHumidityAwareStateUpperLimitSet
	 * @see com.callavo.onyxxMonnitDriver.sensor.BOnyxxMonnitMotionPlusDevice#setHumidityAwareStateUpperLimitSet
	 */
	public static final Property humidityAwareStateUpperLimitSet = newProperty(0, 100f, 
		BFacets.make(
			BFacets.make(
				BFacets.make(
					BFacets.make("min", 0), 
					BFacets.make("max", 100)), 
				BFacets.make("precision", BInteger.make(0))), 
			BFacets.make("units", BUnit.getUnit("percent"))));
	
	/** Get the {@code humidityAwareStateUpperLimitSet} property.  */
	public float getHumidityAwareStateUpperLimitSet() {	return getFloat(humidityAwareStateUpperLimitSet);	}
	
	/** Set the {@code humidityAwareStateUpperLimitSet} property.  */
	public void setHumidityAwareStateUpperLimitSet(float v){	setFloat(humidityAwareStateUpperLimitSet, v, null);	}

//////////////////////////////////////////////////////////////////
// Property "humidityAwareStateBufferReported"
//////////////////////////////////////////////////////////////////
	
	/**
	 * Slot for the property "humidityAwareStateBufferReported".
	 * Humidity Hysteresis
	 * @see com.callavo.onyxxMonnitDriver.sensor.BOnyxxMonnitMotionPlusDevice#getHumidityAwareStateBufferReported
	 * @see com.callavo.onyxxMonnitDriver.sensor.BOnyxxMonnitMotionPlusDevice#setHumidityAwareStateBufferReported
	 */
	public static final Property humidityAwareStateBufferReported = newProperty(Flags.READONLY, 0f, 
		BFacets.make(BFacets.make("precision", BInteger.make(0)), 
			BFacets.make("units", BUnit.getUnit("percent"))));
	
	/**
	 * Get the {@code humidityAwareStateBufferReported} property.
	 * Humidity Hysteresis
	 * @see com.callavo.onyxxMonnitDriver.sensor.BOnyxxMonnitMotionPlusDevice#humidityAwareStateBufferReported
	 */
	public float getHumidityAwareStateBufferReported() {	return getFloat(humidityAwareStateBufferReported);	}
	
	/**
	 * Set the {@code humidityAwareStateBufferReported} property.
	 * Humidity Hysteresis
	 * @see com.callavo.onyxxMonnitDriver.sensor.BOnyxxMonnitMotionPlusDevice#humidityAwareStateBufferReported
	 */
	public void setHumidityAwareStateBufferReported(float v){	setFloat(humidityAwareStateBufferReported, v, null);	}

//////////////////////////////////////////////////////////////////
// Property "humidityAwareStateBufferSet"
//////////////////////////////////////////////////////////////////
	
	/**
	 * Slot for the property "humidityAwareStateBufferSet".
	 * @see com.callavo.onyxxMonnitDriver.sensor.BOnyxxMonnitMotionPlusDevice#getHumidityAwareStateBufferSet
	 * @see com.callavo.onyxxMonnitDriver.sensor.BOnyxxMonnitMotionPlusDevice#setHumidityAwareStateBufferSet
	 */
	public static final Property humidityAwareStateBufferSet = newProperty(0, 0f, 
		BFacets.make(
			BFacets.make(
				BFacets.make(
					BFacets.make("min", 0), 
					BFacets.make("max", 10)), 
				BFacets.make("precision", BInteger.make(0))), 
			BFacets.make("units", BUnit.getUnit("percent"))));
	
	/** Get the {@code humidityAwareStateBufferSet} property.  */
	public float getHumidityAwareStateBufferSet() {	return getFloat(humidityAwareStateBufferSet);	}
	
	/** Set the {@code humidityAwareStateBufferSet} property.  */
	public void setHumidityAwareStateBufferSet(float v){	setFloat(humidityAwareStateBufferSet, v, null);	}

//////////////////////////////////////////////////////////////////
// Property "humidityCalibrationValueReported"
//////////////////////////////////////////////////////////////////
	
	/**
	 * Slot for the property "humidityCalibrationValueReported".
	 * Humidity Calibration Value
	 * @see com.callavo.onyxxMonnitDriver.sensor.BOnyxxMonnitMotionPlusDevice#getHumidityCalibrationValueReported
	 * @see com.callavo.onyxxMonnitDriver.sensor.BOnyxxMonnitMotionPlusDevice#setHumidityCalibrationValueReported
	 */
	public static final Property humidityCalibrationValueReported = newProperty(Flags.READONLY | Flags.HIDDEN, 0f, 
		BFacets.make(BFacets.make("precision", BInteger.make(0)), 
			BFacets.make("units", BUnit.getUnit("percent"))));
	
	/**
	 * Get the {@code humidityCalibrationValueReported} property.
	 * Humidity Calibration Value
	 * @see com.callavo.onyxxMonnitDriver.sensor.BOnyxxMonnitMotionPlusDevice#humidityCalibrationValueReported
	 */
	public float getHumidityCalibrationValueReported() {	return getFloat(humidityCalibrationValueReported);	}
	
	/**
	 * Set the {@code humidityCalibrationValueReported} property.
	 * Humidity Calibration Value
	 * @see com.callavo.onyxxMonnitDriver.sensor.BOnyxxMonnitMotionPlusDevice#humidityCalibrationValueReported
	 */
	public void setHumidityCalibrationValueReported(float v){	setFloat(humidityCalibrationValueReported, v, null);	}

//////////////////////////////////////////////////////////////////
// Property "humidityCalibrationValueSet"
//////////////////////////////////////////////////////////////////
	
	/**
	 * Slot for the property "humidityCalibrationValueSet".
	 * @see com.callavo.onyxxMonnitDriver.sensor.BOnyxxMonnitMotionPlusDevice#getHumidityCalibrationValueSet
	 * @see com.callavo.onyxxMonnitDriver.sensor.BOnyxxMonnitMotionPlusDevice#setHumidityCalibrationValueSet
	 */
	public static final Property humidityCalibrationValueSet = newProperty(Flags.HIDDEN, 0f, 
		BFacets.make(
			BFacets.make(
				BFacets.make(
					BFacets.make("min", -100), 
					BFacets.make("max", 100)), 
				BFacets.make("precision", BInteger.make(0))), 
			BFacets.make("units", BUnit.getUnit("percent"))));
	
	/** Get the {@code humidityCalibrationValueSet} property.  */
	public float getHumidityCalibrationValueSet() {	return getFloat(humidityCalibrationValueSet);	}
	
	/** Set the {@code humidityCalibrationValueSet} property.  */
	public void setHumidityCalibrationValueSet(float v){	setFloat(humidityCalibrationValueSet, v, null);	}

//////////////////////////////////////////////////////////////////
// Type
//////////////////////////////////////////////////////////////////
	
	@Override
	public Type getType() { return TYPE; }
	// Sys.loadType registers this class with the Niagara type system when the class loads.
	// getType() returns that TYPE, so the slots created by the newProperty calls above belong to
	// this component type.
	public static final Type TYPE = Sys.loadType(BOnyxxMonnitMotionPlusDevice.class);

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
	public static Log LOG = Log.getLog(Sys.getModuleForClass(BOnyxxMonnitNetwork.class).getModuleName());

	// Each constant is a bare file name, resolved against the config directory that each method
	// below builds. Names ending in _reported are only ever read, in pingUniqueProperties(). Names
	// ending in _set are written by started() and changed() and read back by
	// pingUniqueProperties() when readSetValues is true. Editing a string here changes which file
	// this class uses for that setting.
	private static String ASSESSMENTS_PER_HEARTBEAT_REPORTED_FILE							=	"assessments_per_heartbeat_reported";
	// This set file holds an integer count written with Integer.toString, for example "5". The
	// property's facets allow 1 to 250.
	private static String ASSESSMENTS_PER_HEARTBEAT_SET_FILE								=	"assessments_per_heartbeat_set";
	// When this class writes the set counterpart it writes "1" for true and "0" for false. Both
	// files are parsed as integers, and any nonzero value reads back as true.
	private static String AWARE_STATE_ON_MOTION_REPORTED_FILE								=	"aware_state_on_motion_reported";
	private static String AWARE_STATE_ON_MOTION_SET_FILE									=	"aware_state_on_motion_set";
	// Both rearm files hold whole seconds, while the properties hold a BRelTime in milliseconds.
	// Reads multiply by 1000 and writes use getSeconds(), so 30000 ms is stored as "30".
	private static String TIME_TO_REARM_REPORTED_FILE										=	"time_to_rearm_reported";
	private static String TIME_TO_REARM_SET_FILE											=	"time_to_rearm_set";
	// These files carry the sensitivity setting as the ordinal of BOnyxxMonnitSensitivityEnum,
	// written with Integer.toString(getOrdinal()) and rebuilt with
	// BOnyxxMonnitSensitivityEnum.make(int). The file names are used as they stand.
	private static String SENSITIVITY_REPORTED_FILE											=	"sensitivity_distance_reported";
	private static String SENSITIVITY_SET_FILE												=	"sensitivity_distance_set";
	// The temperature lower-limit files pair with the temperatureAwareStateLowerLimit properties.
	// When this class writes them, the value has one decimal place, for example "-12.5".
	private static String TEMPERATURE_AWARE_STATE_LOWER_LIMIT_REPORTED_FILE					=	"temperature_minimum_reported";
	private static String TEMPERATURE_AWARE_STATE_LOWER_LIMIT_SET_FILE						=	"temperature_minimum_set";
	// The temperature upper-limit files pair with the temperatureAwareStateUpperLimit properties.
	// Their format is the same one-decimal form as the lower-limit files.
	private static String TEMPERATURE_AWARE_STATE_UPPER_LIMIT_REPORTED_FILE					=	"temperature_maximum_reported";
	private static String TEMPERATURE_AWARE_STATE_UPPER_LIMIT_SET_FILE						=	"temperature_maximum_set";
	// The temperature hysteresis files pair with the temperatureAwareStateBuffer properties, whose
	// Set facets allow 0 to 10 degrees Celsius.
	private static String TEMPERATURE_HYSTERESIS_REPORTED_FILE								=	"temperature_hysteresis_reported";
	private static String TEMPERATURE_HYSTERESIS_SET_FILE									=	"temperature_hysteresis_set";
	// The calibration offset files pair with properties flagged HIDDEN. That flag only hides them
	// in the property sheet: they are synced, written and read exactly like the visible settings.
	private static String TEMPERATURE_CALIBRATION_VALUE_REPORTED_FILE						=	"temperature_calibration_offset_reported";
	private static String TEMPERATURE_CALIBRATION_VALUE_SET_FILE							=	"temperature_calibration_offset_set";
	// When this class writes the humidity files, each value is a whole number with no decimal
	// part, for example "46". The Set facets for the humidity limits allow 0 to 100 percent.
	private static String HUMIDITY_AWARE_STATE_LOWER_LIMIT_REPORTED_FILE					=	"humidity_minimum_reported";
	private static String HUMIDITY_AWARE_STATE_LOWER_LIMIT_SET_FILE							=	"humidity_minimum_set";
	private static String HUMIDITY_AWARE_STATE_UPPER_LIMIT_REPORTED_FILE					=	"humidity_maximum_reported";
	private static String HUMIDITY_AWARE_STATE_UPPER_LIMIT_SET_FILE							=	"humidity_maximum_set";
	// The humidity hysteresis files pair with the humidityAwareStateBuffer properties, whose Set
	// facets allow 0 to 10 percent.
	private static String HUMIDITY_HYSTERESIS_REPORTED_FILE									=	"humidity_hysteresis_reported";
	private static String HUMIDITY_HYSTERESIS_SET_FILE										=	"humidity_hysteresis_set";
	// Adding another setting takes three things. It needs a pair of constants like these, a block
	// in started() and a branch in changed(). It also needs reads in both halves of
	// pingUniqueProperties(); otherwise the file and the property drift apart in one direction.
	private static String HUMIDITY_CALIBRATION_VALUE_REPORTED_FILE							=	"humidity_calibration_offset_reported";
	private static String HUMIDITY_CALIBRATION_VALUE_SET_FILE								=	"humidity_calibration_offset_set";


	// Makes the set files agree with the station's Set properties at startup. For each setting it
	// reads the current file, parses it and rewrites it only when the parsed value differs from
	// the property, so the property value wins over what is on disk. The settings are handled one
	// after another inside one try block. An unreadable file or unparsable text therefore stops
	// the sync at that setting, logs it and calls configFail, and the settings after it stay
	// unsynced.
	public void started() throws Exception
	{
		// The directory is the device path with CONFIG_DIR_NAME appended by plain string
		// concatenation. It is computed here, before super.started() runs, and the same expression
		// appears in changed() and pingUniqueProperties().
		String  CONFIG_DIR_PATH		= getFullDevicePath() + CONFIG_DIR_NAME;
		// fileName follows the setting being handled, but the catch block reports only prop's
		// name, not the file name.
		String fileName = null;
		// prop records which setting is being handled so the catch block can name it in the log
		// and in configFail. Each block assigns it before touching its file, so it is non-null
		// whenever the catch runs.
		Property prop = null;
		String		textValue				= null;
		// The superclass start runs before any file sync. It and setExpectedSensorType sit outside
		// the try, so an exception from either propagates to the caller instead of going through
		// configFail.
		super.started();
		// This records motionPlus as the sensor type this device expects, for the inherited device
		// logic to use.
		setExpectedSensorType(BOnyxxMonnitSensorTypeEnum.motionPlus);
		try
		{
			// Every block follows the same four steps: choose prop and fileName, read the file
			// with FileIO(dir, name, "", false), compare, and write with FileIO(dir, name, text,
			// true) only on a mismatch. As used throughout this class, the final flag selects a
			// write (true) or a read (false), and the third argument is the text to write, left
			// empty for reads.
			prop = assessmentsPerHeartbeatSet;
			fileName = ASSESSMENTS_PER_HEARTBEAT_SET_FILE;
			// The raw file text comes back as a String. Nothing here trims it before it is parsed
			// on the next line.
			textValue = OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, fileName, "", false);
			// new Integer(String) parses decimal text and throws NumberFormatException for empty
			// or non-numeric text, which lands in the catch below. Example: the property is 5 and
			// the file says "3", so 3 != 5 and "5" is written. If the file already says "5",
			// nothing is written.
			if ( (getAssessmentsPerHeartbeatSet()) != (new Integer(textValue)).intValue() )
				OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, fileName, Integer.toString(getAssessmentsPerHeartbeatSet()), true);
		
			// The boolean is turned into 1 or 0 before the comparison, so the file has to match
			// that exact integer. A file holding "2" parses to 2, which differs from 1, so a true
			// property still causes "1" to be written.
			prop = awareStateOnMotionSet;
			fileName = AWARE_STATE_ON_MOTION_SET_FILE;
			textValue = OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, fileName, "", false);
			// Example: the property is false and the file reads "0", so 0 == 0 and no write
			// happens. If the file reads "1" instead, "0" is written.
			if ( (getAwareStateOnMotionSet() ? 1 : 0) != (new Integer(textValue)).intValue() )
				OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, fileName, getAwareStateOnMotionSet() ? "1" : "0", true);
		
			// The rearm time is compared in seconds because the file stores seconds. getSeconds()
			// on a BRelTime of 30000 ms gives 30, so a file holding "30" needs no write, while a
			// file holding "10" is rewritten as "30".
			prop = timeToRearmSet;
			fileName = TIME_TO_REARM_SET_FILE;
			textValue = OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, fileName, "", false);
			// The same getSeconds() value is used for both the comparison and the written text, so
			// what lands in the file always matches what was compared.
			if ( (getTimeToRearmSet().getSeconds()) != (new Integer(textValue)).intValue() )
				OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, fileName, Integer.toString(getTimeToRearmSet().getSeconds()), true);
		
			// The sensitivity is compared by enum ordinal. If the Set property's ordinal is 2 and
			// the file says "2", the file is left alone; any other integer causes the ordinal to
			// be rewritten.
			prop = sensitivitySet;
			fileName = SENSITIVITY_SET_FILE;
			textValue = OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, fileName, "", false);
			// Only the ordinal is stored, so the mapping between ordinals and sensitivity levels
			// lives entirely in BOnyxxMonnitSensitivityEnum.
			if ( (getSensitivitySet().getOrdinal()) != (new Integer(textValue)).intValue() )
				OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, fileName, Integer.toString(getSensitivitySet().getOrdinal()), true);
	
		
			// Temperature values are parsed with new Float and compared by exact float equality.
			// They are written with "%.1f" under Locale.ROOT, so the decimal separator is always a
			// point whatever the JVM's default locale, and the value is rounded to one place:
			// 21.46 becomes "21.5".
			prop = temperatureAwareStateLowerLimitSet;
			fileName = TEMPERATURE_AWARE_STATE_LOWER_LIMIT_SET_FILE;
			textValue = OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, fileName, "", false);
			// Because the comparison is exact but the written text is rounded, a property holding
			// 21.46 never equals the 21.5 read back from the file. Such a property is therefore
			// rewritten on every start, while one-decimal values such as -12.5 match and are left
			// alone.
			if ( (getTemperatureAwareStateLowerLimitSet()) != (new Float(textValue)).floatValue() )
				OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, fileName, String.format(Locale.ROOT, "%.1f", getTemperatureAwareStateLowerLimitSet()), true);
		
			// The upper limit follows the same read, compare and one-decimal write as the lower
			// limit. Its default is 150, written as "150.0".
			prop = temperatureAwareStateUpperLimitSet;
			fileName = TEMPERATURE_AWARE_STATE_UPPER_LIMIT_SET_FILE;
			textValue = OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, fileName, "", false);
			// The comparison uses the Set property, not the Reported one. The Reported value is
			// only filled in later by pingUniqueProperties().
			if ( (getTemperatureAwareStateUpperLimitSet()) != (new Float(textValue)).floatValue() )
				OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, fileName, String.format(Locale.ROOT, "%.1f", getTemperatureAwareStateUpperLimitSet()), true);
		
			// This hysteresis value is stored under TEMPERATURE_HYSTERESIS_SET_FILE. Its default
			// of 0 is written as "0.0", which parses back to 0.0f and matches.
			prop = temperatureAwareStateBufferSet;
			fileName = TEMPERATURE_HYSTERESIS_SET_FILE;
			textValue = OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, fileName, "", false);
			if ( (getTemperatureAwareStateBufferSet()) != (new Float(textValue)).floatValue() )
				OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, fileName, String.format(Locale.ROOT, "%.1f", getTemperatureAwareStateBufferSet()), true);
		
			// The hidden temperature calibration offset is synced the same way. Its facets allow
			// -200 to 200, and a value of -1.25 would be written as "-1.3", since Java's formatter
			// rounds halves away from zero.
			prop = temperatureCalibrationValueSet;
			fileName = TEMPERATURE_CALIBRATION_VALUE_SET_FILE;
			textValue = OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, fileName, "", false);
			// A failure here or on any later humidity block still leaves the temperature files
			// handled above already written.
			if ( (getTemperatureCalibrationValueSet()) != (new Float(textValue)).floatValue() )
				OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, fileName, String.format(Locale.ROOT, "%.1f", getTemperatureCalibrationValueSet()), true);

		
			// Humidity values are parsed as floats but written with "%.0f", which rounds to a
			// whole number: 45.6 becomes "46" and 45.4 becomes "45". A property with a fractional
			// part therefore never equals its file value and is rewritten on every start.
			prop = humidityAwareStateLowerLimitSet;
			fileName = HUMIDITY_AWARE_STATE_LOWER_LIMIT_SET_FILE;
			textValue = OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, fileName, "", false);
			// These formats carry no Locale argument, unlike the temperature blocks, but "%.0f"
			// produces no decimal separator.
			if ( (getHumidityAwareStateLowerLimitSet()) != (new Float(textValue)).floatValue() )
				OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, fileName, String.format("%.0f", getHumidityAwareStateLowerLimitSet()), true);
		
			// The upper humidity limit defaults to 100, written as "100". The file text "100"
			// parses back to 100.0f and matches.
			prop = humidityAwareStateUpperLimitSet;
			fileName = HUMIDITY_AWARE_STATE_UPPER_LIMIT_SET_FILE;
			textValue = OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, fileName, "", false);
			if ( (getHumidityAwareStateUpperLimitSet()) != (new Float(textValue)).floatValue() )
				OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, fileName, String.format("%.0f", getHumidityAwareStateUpperLimitSet()), true);
		
			// Humidity hysteresis goes to HUMIDITY_HYSTERESIS_SET_FILE, with facets allowing 0 to
			// 10 percent.
			prop = humidityAwareStateBufferSet;
			fileName = HUMIDITY_HYSTERESIS_SET_FILE;
			textValue = OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, fileName, "", false);
			if ( (getHumidityAwareStateBufferSet()) != (new Float(textValue)).floatValue() )
				OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, fileName, String.format("%.0f", getHumidityAwareStateBufferSet()), true);
		
			// The hidden humidity calibration offset has facets allowing -100 to 100. It is
			// written as a whole number, so -3.5 becomes "-4".
			prop = humidityCalibrationValueSet;
			fileName = HUMIDITY_CALIBRATION_VALUE_SET_FILE;
			textValue = OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, fileName, "", false);
			if ( (getHumidityCalibrationValueSet()) != (new Float(textValue)).floatValue() )
				OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, fileName, String.format("%.0f", getHumidityCalibrationValueSet()), true);

		
		}
		catch (Exception e)
		{
			// prop.getName() gives the slot name, for example "timeToRearmSet". The log entry goes
			// to the network's shared COMM_LOG together with the exception's stack trace.
			BOnyxxMonnitNetwork.COMM_LOG.error("Error when accessing file for " + prop.getName() + ": ", e);
			// The same text, with the exception's toString appended, is passed to the inherited
			// configFail. The failure is reported without rethrowing, so started() itself returns
			// normally.
			configFail("Error when accessing file for " + prop.getName() + ": " + e);
		}
	}
	
	// Niagara calls this after any property of this component changes. Past the superclass call,
	// it writes to disk only when the device is running and the changed property is one of the Set
	// properties, using the same format as started(). Edits made while the device is not running
	// are not written here; the next started() reconciles them. Changes to Reported properties or
	// inherited slots match no branch and write nothing.
	public void changed(Property prop, Context cx)
	{
		// The superclass handles its own slots first, and it runs on every change, running or not.
		super.changed(prop, cx);
		// The running check skips file writes while the component is not running. started() covers
		// those values when the device starts.
		if (isRunning())
		{
			// The directory path is rebuilt on every call from the same pieces as in started(), so
			// a change to the device path is picked up on the next edit.
			String  			CONFIG_DIR_PATH = getFullDevicePath() + CONFIG_DIR_NAME;
			// One write at most happens inside this try. A failure is logged and passed to
			// configFail, but the property keeps its new value, so the station and the file can
			// disagree until the next start or ping.
			try {
				//  Update the config file for the Set property that changed
				if ( prop == assessmentsPerHeartbeatSet )
					OnyxxFileAccess.FileIO( CONFIG_DIR_PATH, ASSESSMENTS_PER_HEARTBEAT_SET_FILE, 
											Integer.toString(getAssessmentsPerHeartbeatSet()), true );
    	
				else if (prop == timeToRearmSet)
					OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, TIME_TO_REARM_SET_FILE, 
											Integer.toString(getTimeToRearmSet().getSeconds()), true);

				// This starts a second if chain that runs independently of the first one. Each
				// property identity matches at most one branch across both chains, so a single
				// change writes at most one file.
				if (prop == awareStateOnMotionSet)
					OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, AWARE_STATE_ON_MOTION_SET_FILE, 
											getAwareStateOnMotionSet() ? "1" : "0", true);

				else if (prop == sensitivitySet)
					OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, SENSITIVITY_SET_FILE, 
											Integer.toString(getSensitivitySet().getOrdinal()), true);

				else if ( prop == temperatureAwareStateLowerLimitSet )
					OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, TEMPERATURE_AWARE_STATE_LOWER_LIMIT_SET_FILE, 
											String.format(Locale.ROOT, "%.1f", getTemperatureAwareStateLowerLimitSet()), true);
				else if ( prop == temperatureAwareStateUpperLimitSet )
					OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, TEMPERATURE_AWARE_STATE_UPPER_LIMIT_SET_FILE, 
											String.format(Locale.ROOT, "%.1f", getTemperatureAwareStateUpperLimitSet()), true);
				else if ( prop == temperatureAwareStateBufferSet )
					OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, TEMPERATURE_HYSTERESIS_SET_FILE, 
											String.format(Locale.ROOT, "%.1f", getTemperatureAwareStateBufferSet()), true);
				else if ( prop == temperatureCalibrationValueSet )
					OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, TEMPERATURE_CALIBRATION_VALUE_SET_FILE, 
											String.format(Locale.ROOT, "%.1f", getTemperatureCalibrationValueSet()), true);
		 
				else if ( prop == humidityAwareStateLowerLimitSet )
					OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, HUMIDITY_AWARE_STATE_LOWER_LIMIT_SET_FILE, 
											String.format("%.0f", getHumidityAwareStateLowerLimitSet()), true);
				else if ( prop == humidityAwareStateUpperLimitSet )
					OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, HUMIDITY_AWARE_STATE_UPPER_LIMIT_SET_FILE, 
											String.format("%.0f", getHumidityAwareStateUpperLimitSet()), true);
				else if ( prop == humidityAwareStateBufferSet )
					OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, HUMIDITY_HYSTERESIS_SET_FILE, 
											String.format("%.0f", getHumidityAwareStateBufferSet()), true);
				else if ( prop == humidityCalibrationValueSet )
					OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, HUMIDITY_CALIBRATION_VALUE_SET_FILE, 
											String.format("%.0f", getHumidityCalibrationValueSet()), true);
 			}
			catch (Exception e) 
			{
				// Only a Set property can reach here, since only those branches touch files. prop
				// is the changed slot passed in, so its name identifies the failed write.
				BOnyxxMonnitNetwork.COMM_LOG.error("Error when accessing file for " + prop.getName() + ": ", e);
				// configFail gets the same text plus the exception, matching the started() error
				// path apart from which property caused it.
				configFail("Error when accessing file for " + prop.getName() + ": " + e);
			}
		}
	}

	// Refreshes the properties from the files during the inherited ping. It returns true only when
	// the superclass ping succeeded and every file was read and parsed. Reported properties are
	// always read. Set properties are read only when readSetValues is true, and then the file
	// contents replace the station's values, the reverse direction of started(). Reading stops at
	// the first failure.
	protected boolean pingUniqueProperties(boolean readSetValues)
	{
		// The directory is built the same way as in started() and changed(), so all three methods
		// address the same files.
		String	  		CONFIG_DIR_PATH = getFullDevicePath() + CONFIG_DIR_NAME;
		// prop is updated before each read, so the catch block can name the property whose file or
		// text failed.
		Property	prop			= null;
		String 		textValue 		= null;

		// When the inherited ping fails, this method returns false at once. It has then read no
		// files and changed none of this class's properties.
		if (!super.pingUniqueProperties(readSetValues))
			return false;
			
		// A single try covers all reads. Values set before a failing read keep their new contents,
		// and the ones after it keep their old values.
		try
		{
			//  Reported properties
			prop = assessmentsPerHeartbeatReported;
			// The reported heartbeat count is read with the same FileIO read form used in
			// started(), with empty text and false.
			textValue = OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, ASSESSMENTS_PER_HEARTBEAT_REPORTED_FILE, "", false);
			// The Integer parsed from the text is auto-unboxed into the int setter. Text such as
			// "" or "abc" throws and ends the ping with false.
			setAssessmentsPerHeartbeatReported(new Integer(textValue));
		
			// The reported motion flag comes from its own file, separate from the set file that
			// changed() writes.
			prop = awareStateOnMotionReported;
			textValue = OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, AWARE_STATE_ON_MOTION_REPORTED_FILE, "", false);
			// Any nonzero integer becomes true, so "1" and "2" both read as true and only "0"
			// reads as false.
			setAwareStateOnMotionReported((new Integer(textValue)).intValue() != 0);
		
			// The reported rearm time is stored in seconds in the file and converted to a BRelTime
			// here.
			prop = timeToRearmReported;
			textValue = OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, TIME_TO_REARM_REPORTED_FILE, "", false);
			// The seconds are parsed as a Long and multiplied by 1000L in long arithmetic before
			// BRelTime.make. For example, "45" becomes 45000 ms, or 45 seconds.
			setTimeToRearmReported(BRelTime.make(new Long(textValue) * 1000L));
		
			// The reported sensitivity is read as an integer ordinal.
			prop = sensitivityReported;
			textValue = OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, SENSITIVITY_REPORTED_FILE, "", false);
			// make(int) turns the ordinal back into an enum value. What happens for an ordinal the
			// enum does not define depends on that enum's make.
			setSensitivityReported(BOnyxxMonnitSensitivityEnum.make((new Integer(textValue)).intValue()));
	
		
			// The reported temperature lower limit is parsed as a float.
			prop = temperatureAwareStateLowerLimitReported;
			textValue = OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, TEMPERATURE_AWARE_STATE_LOWER_LIMIT_REPORTED_FILE, "", false);
			// The full parsed float is stored. The precision facet of 1 only affects how the value
			// is displayed, so "21.46" is kept as 21.46.
			setTemperatureAwareStateLowerLimitReported(new Float(textValue));
		
			// The reported upper temperature limit is read the same way as the lower one.
			prop = temperatureAwareStateUpperLimitReported;
			textValue = OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, TEMPERATURE_AWARE_STATE_UPPER_LIMIT_REPORTED_FILE, "", false);
			setTemperatureAwareStateUpperLimitReported(new Float(textValue));
		
			// Reported temperature hysteresis comes from TEMPERATURE_HYSTERESIS_REPORTED_FILE.
			prop = temperatureAwareStateBufferReported;
			textValue = OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, TEMPERATURE_HYSTERESIS_REPORTED_FILE, "", false);
			setTemperatureAwareStateBufferReported(new Float(textValue));
		
			// The reported temperature calibration offset is read like the visible values even
			// though its property is flagged hidden.
			prop = temperatureCalibrationValueReported;
			textValue = OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, TEMPERATURE_CALIBRATION_VALUE_REPORTED_FILE, "", false);
			// This setter fills a property flagged READONLY. That flag limits edits from the
			// property sheet, not calls from code like this.
			setTemperatureCalibrationValueReported(new Float(textValue));

		
			// Humidity reported values are parsed as floats even though they display with zero
			// decimals, so "45.6" is stored as 45.6.
			prop = humidityAwareStateLowerLimitReported;
			textValue = OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, HUMIDITY_AWARE_STATE_LOWER_LIMIT_REPORTED_FILE, "", false);
			setHumidityAwareStateLowerLimitReported(new Float(textValue));
		
			// The reported humidity upper limit is read from its own file.
			prop = humidityAwareStateUpperLimitReported;
			textValue = OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, HUMIDITY_AWARE_STATE_UPPER_LIMIT_REPORTED_FILE, "", false);
			setHumidityAwareStateUpperLimitReported(new Float(textValue));
		
			// Reported humidity hysteresis comes from HUMIDITY_HYSTERESIS_REPORTED_FILE.
			prop = humidityAwareStateBufferReported;
			textValue = OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, HUMIDITY_HYSTERESIS_REPORTED_FILE, "", false);
			setHumidityAwareStateBufferReported(new Float(textValue));
		
			// This is the last reported value. If all reported reads succeed but readSetValues is
			// false, the method returns true right after this block.
			prop = humidityCalibrationValueReported;
			textValue = OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, HUMIDITY_CALIBRATION_VALUE_REPORTED_FILE, "", false);
			// The hidden humidity calibration offset is stored exactly as parsed.
			setHumidityCalibrationValueReported(new Float(textValue));

			// When readSetValues is true, each set file overwrites the matching Set property. This
			// is the only place where file contents flow into the editable properties.
			if (readSetValues)
			{
				// The set heartbeat count is read from the same file that started() and changed()
				// write.
				prop = assessmentsPerHeartbeatSet;
				textValue = OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, ASSESSMENTS_PER_HEARTBEAT_SET_FILE, "", false);
				// This uses the normal setter. While the device is running, a value that changes
				// the property goes through changed(), which writes it straight back to this same
				// file in that method's format.
				setAssessmentsPerHeartbeatSet(new Integer(textValue));
		
				// The set motion flag is read from the file changed() writes as "1" or "0".
				prop = awareStateOnMotionSet;
				textValue = OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, AWARE_STATE_ON_MOTION_SET_FILE, "", false);
				// The same nonzero rule as the reported flag applies. A file holding "2" sets
				// true, and changed() then rewrites it as "1".
				setAwareStateOnMotionSet((new Integer(textValue)).intValue() != 0);
			
				// The set rearm time is read from seconds text.
				prop = timeToRearmSet;
				textValue = OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, TIME_TO_REARM_SET_FILE, "", false);
				// "30" becomes BRelTime.make(30000L). When changed() echoes it back, getSeconds()
				// gives 30 again, so the file text survives the round trip.
				setTimeToRearmSet(BRelTime.make(new Long(textValue) * 1000L));
			
				// The set sensitivity ordinal is read back into the editable enum property.
				prop = sensitivitySet;
				textValue = OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, SENSITIVITY_SET_FILE, "", false);
				// The ordinal from the file is rebuilt with the same make(int) used for the
				// reported value.
				setSensitivitySet(BOnyxxMonnitSensitivityEnum.make((new Integer(textValue)).intValue()));
		
			
				// The set temperature lower limit is read as a float.
				prop = temperatureAwareStateLowerLimitSet;
				textValue = OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, TEMPERATURE_AWARE_STATE_LOWER_LIMIT_SET_FILE, "", false);
				// A value with more than one decimal does not survive the round trip. "12.34" sets
				// the property to 12.34, and changed() then writes "12.3" to the file.
				setTemperatureAwareStateLowerLimitSet(new Float(textValue));
			
				// The set temperature upper limit goes through the same float parse and the same
				// one-decimal echo through changed().
				prop = temperatureAwareStateUpperLimitSet;
				textValue = OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, TEMPERATURE_AWARE_STATE_UPPER_LIMIT_SET_FILE, "", false);
				setTemperatureAwareStateUpperLimitSet(new Float(textValue));
			
				// Set temperature hysteresis comes from TEMPERATURE_HYSTERESIS_SET_FILE, the file
				// started() and changed() write for temperatureAwareStateBufferSet.
				prop = temperatureAwareStateBufferSet;
				textValue = OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, TEMPERATURE_HYSTERESIS_SET_FILE, "", false);
				setTemperatureAwareStateBufferSet(new Float(textValue));
			
				// The hidden set temperature calibration offset is read back like the visible
				// values.
				prop = temperatureCalibrationValueSet;
				textValue = OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, TEMPERATURE_CALIBRATION_VALUE_SET_FILE, "", false);
				setTemperatureCalibrationValueSet(new Float(textValue));
	
			
				// The set humidity lower limit is read as a float.
				prop = humidityAwareStateLowerLimitSet;
				textValue = OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, HUMIDITY_AWARE_STATE_LOWER_LIMIT_SET_FILE, "", false);
				// A fractional humidity value does not survive the round trip either. "45.6" sets
				// the property to 45.6, and changed() then writes "46".
				setHumidityAwareStateLowerLimitSet(new Float(textValue));
			
				// The set humidity upper limit follows the same parse and whole-number echo.
				prop = humidityAwareStateUpperLimitSet;
				textValue = OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, HUMIDITY_AWARE_STATE_UPPER_LIMIT_SET_FILE, "", false);
				setHumidityAwareStateUpperLimitSet(new Float(textValue));
			
				// Set humidity hysteresis comes from HUMIDITY_HYSTERESIS_SET_FILE.
				prop = humidityAwareStateBufferSet;
				textValue = OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, HUMIDITY_HYSTERESIS_SET_FILE, "", false);
				setHumidityAwareStateBufferSet(new Float(textValue));
			
				// This is the last set value. Reaching the end of this block means every file was
				// read and parsed.
				prop = humidityCalibrationValueSet;
				textValue = OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, HUMIDITY_CALIBRATION_VALUE_SET_FILE, "", false);
				// The hidden humidity calibration offset is the final property this method
				// updates.
				setHumidityCalibrationValueSet(new Float(textValue));

			
			}
		} 
		catch (Exception e)
		{
			// The message says "reading" rather than "accessing", which tells ping failures apart
			// from the startup and edit paths in COMM_LOG.
			BOnyxxMonnitNetwork.COMM_LOG.error("Error when reading file for " + prop.getName() + ": ", e);
			// configFail gets the property name and the exception text, as in the other two
			// methods.
			configFail("Error when reading file for " + prop.getName() + ": " + e);
			// Returning false reports the failed ping to the caller. Properties already set
			// earlier in this call keep their new values.
			return false;
		}	
		// True is returned only when the superclass ping and every read attempted in this call
		// succeeded.
		return true;
	}
}
