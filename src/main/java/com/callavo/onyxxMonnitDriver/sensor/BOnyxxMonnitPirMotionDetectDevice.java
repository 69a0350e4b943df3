/*
 * Models a PIR motion sensor as a Niagara component whose settings come in pairs: a writable Set
 * property and a read-only Reported property. On start, each Set value is compared with the
 * integer stored in its config file, and the file is rewritten when they differ. After that, each
 * edit to a Set property made while the component runs is written straight to its file.
 * pingUniqueProperties runs only after the parent ping succeeds, and reads the Reported files, and
 * optionally the Set files, back into properties. File values are plain integers: enum ordinals, 1
 * or 0 for the boolean, and whole seconds for the rearm time.
 */
package com.callavo.onyxxMonnitDriver.sensor;

import com.callavo.onyxxDriver.fileIO.OnyxxFileAccess;
import com.callavo.onyxxMonnitDriver.BOnyxxMonnitIntervalDevice;
import com.callavo.onyxxMonnitDriver.BOnyxxMonnitNetwork;
import com.callavo.onyxxMonnitDriver.enums.BOnyxxMonnitEventStateEnum;
import com.callavo.onyxxMonnitDriver.enums.BOnyxxMonnitSensitivityEnum;
import com.callavo.onyxxMonnitDriver.enums.BOnyxxMonnitSensorTypeEnum;

import javax.baja.log.Log;
import javax.baja.nre.annotations.Facet;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BFacets;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Defines the properties associated with a Monnit PIR Motion Detector device and
 * reacts according to value changes in those properties. Reads from and writes to
 * local Onyxx Monnit Driver config and sensor files.
 * @see BOnyxxMonnitIntervalDevice
 *
 */
@NiagaraType
@NiagaraProperties({
	// These slot declarations match the hand-written Property fields below, and each Set/Reported
	// pair shares the same type and default.
	@NiagaraProperty(
		name="eventAwareStateReported",
		type="BOnyxxMonnitEventStateEnum",
		defaultValue="BOnyxxMonnitEventStateEnum.motion",
		flags=Flags.READONLY
	),
	@NiagaraProperty(
		name="eventAwareStateSet",
		type="BOnyxxMonnitEventStateEnum",
		defaultValue="BOnyxxMonnitEventStateEnum.motion"
	),
	@NiagaraProperty(
			name="reportImmediatelyOnStatusReported",
			type="boolean",
			defaultValue="false",
			flags=Flags.READONLY,
			facets=
			{
				@Facet(
						name="BFacets.FALSE_TEXT",
						value="\"Aware Reading\""
				),
				@Facet(
						name="BFacets.TRUE_TEXT",
						value="\"All State Changes\""
				)
			}
		),
	@NiagaraProperty(
			name="reportImmediatelyOnStatusSet",
			type="boolean",
			defaultValue="false",
			facets=
			{
				@Facet(
						name="BFacets.FALSE_TEXT",
						value="\"Aware Reading\""
				),
				@Facet(
						name="BFacets.TRUE_TEXT",
						value="\"All State Changes\""
				)
			}
		),
	@NiagaraProperty(
		name="sensitivityReported",
		type="BOnyxxMonnitSensitivityEnum",
		defaultValue="BOnyxxMonnitSensitivityEnum.notSet",
		flags=Flags.READONLY
	),
	@NiagaraProperty(
			name="sensitivitySet",
			type="BOnyxxMonnitSensitivityEnum",
			defaultValue="BOnyxxMonnitSensitivityEnum.notSet"
	),	
	@NiagaraProperty(
		name="timeToRearmReported",
		type="BRelTime",
		defaultValue="BRelTime.make(1000)",
		flags=Flags.READONLY
	),
	@NiagaraProperty(
		name="timeToRearmSet",
		type="BRelTime",
		defaultValue="BRelTime.make(1000)",
		facets=
		{
			@Facet(
				name="BFacets.MIN",
				value="BRelTime.make(1000)"
			),
			@Facet(
					name="BFacets.MAX",
					value="BRelTime.make(600*1000)"
			)
		}
	)
})

public class BOnyxxMonnitPirMotionDetectDevice
extends BOnyxxMonnitIntervalDevice
{	
	// Reported properties are read-only and are filled only by pingUniqueProperties from the
	// matching *_reported file.
	public static final Property eventAwareStateReported = newProperty(Flags.READONLY, BOnyxxMonnitEventStateEnum.motion, null); 
	public BOnyxxMonnitEventStateEnum getEventAwareStateReported() { return (BOnyxxMonnitEventStateEnum)get(eventAwareStateReported); }
	public void setEventAwareStateReported(BOnyxxMonnitEventStateEnum v) { set(eventAwareStateReported, v, null); } 
	
	// Set properties are user-editable; changed() copies each edit to the matching *_set file
	// while the device runs.
	public static final Property eventAwareStateSet = newProperty(0, BOnyxxMonnitEventStateEnum.motion, null); 
	public BOnyxxMonnitEventStateEnum getEventAwareStateSet() { return (BOnyxxMonnitEventStateEnum)get(eventAwareStateSet); }
	public void setEventAwareStateSet(BOnyxxMonnitEventStateEnum v) { set(eventAwareStateSet, v, null); }
	
	// The facets display false as "Aware Reading" and true as "All State Changes", while the files
	// store the same choice as 0 or 1.
	public static final Property reportImmediatelyOnStatusReported = newProperty(Flags.READONLY, false, BFacets.make(BFacets.make("falseText", "Aware Reading"), BFacets.make("trueText", "All State Changes")));
	public boolean getReportImmediatelyOnStatusReported(){return getBoolean(reportImmediatelyOnStatusReported);}
	public void setReportImmediatelyOnStatusReported(boolean v) { setBoolean(reportImmediatelyOnStatusReported, v, null); }
	
	public static final Property reportImmediatelyOnStatusSet = newProperty(0, false, BFacets.make(BFacets.make("falseText", "Aware Reading"), BFacets.make("trueText", "All State Changes")));
	public boolean getReportImmediatelyOnStatusSet(){return getBoolean(reportImmediatelyOnStatusSet);}
	public void setReportImmediatelyOnStatusSet(boolean v) { setBoolean(reportImmediatelyOnStatusSet, v, null); }
	
	public static final Property sensitivityReported = newProperty(Flags.READONLY, BOnyxxMonnitSensitivityEnum.notSet, null); 
	public BOnyxxMonnitSensitivityEnum getSensitivityReported() { return (BOnyxxMonnitSensitivityEnum)get(sensitivityReported); }
	public void setSensitivityReported(BOnyxxMonnitSensitivityEnum v) { set(sensitivityReported, v, null); } 
	
	public static final Property sensitivitySet = newProperty(0, BOnyxxMonnitSensitivityEnum.notSet, null); 
	public BOnyxxMonnitSensitivityEnum getSensitivitySet() { return (BOnyxxMonnitSensitivityEnum)get(sensitivitySet); }
	public void setSensitivitySet(BOnyxxMonnitSensitivityEnum v) { set(sensitivitySet, v, null); }
	
	public static final Property timeToRearmReported = newProperty(Flags.READONLY, BRelTime.make(1000), null);
	public BRelTime getTimeToRearmReported() { return (BRelTime)get(timeToRearmReported); }
	public void setTimeToRearmReported(BRelTime v) { set(timeToRearmReported, v, null); }
	
	// The facets limit the value to 1000 ms through 600*1000 = 600000 ms, that is 1 s to 10 min.
	// Files hold whole seconds, so 90000 ms is stored as 90.
	public static final Property timeToRearmSet = newProperty(0, BRelTime.make(1000), BFacets.make(BFacets.make("min", BRelTime.make(1000)), BFacets.make("max", BRelTime.make(600*1000))));
	public BRelTime getTimeToRearmSet() { return (BRelTime)get(timeToRearmSet); }
	public void setTimeToRearmSet(BRelTime v) { set(timeToRearmSet, v, null); }
	
	public Type getType() { return TYPE; }
	public static final Type TYPE = Sys.loadType(BOnyxxMonnitPirMotionDetectDevice.class);

	/**
	 * Starts the device and writes any Set values that differ from the local config files.
	 * @throws Exception
	 */		
	@Override
	public void started() throws Exception 
	{
		final String CONFIG_DIR_PATH = getFullDevicePath() + CONFIG_DIR_NAME;
		// prop is updated before each file access so the catch block can name the property that
		// failed.
		String fileName = null;
		Property prop = null;
		String textValue = null;

		// The parent start-up runs before any config file is touched, and the expected sensor type
		// is set before the Set values are reconciled.
		super.started();
		setExpectedSensorType(BOnyxxMonnitSensorTypeEnum.pirMotionDetect);

		try
		{
			prop = eventAwareStateSet;
			fileName = EVENT_AWARE_STATE_SET_FILE;
			// The read (false flag) returns the file's text, which is parsed as an integer; empty
			// or non-numeric text throws NumberFormatException, which is handled by the catch
			// below.
			textValue = OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, fileName, "", false);
			// The file is written only when the ordinal differs; for example, a Set ordinal of 1
			// against a file holding "0" rewrites the file as "1".
			if (this.getEventAwareStateSet().getOrdinal() != new Integer(textValue).intValue())
			{
				OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, fileName, Integer.toString(this.getEventAwareStateSet().getOrdinal()), true);
			}

			prop = reportImmediatelyOnStatusSet;
			fileName = REPORT_STATUS_SET_FILE;
			textValue = OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, fileName, "", false);
			// The boolean is compared in its file form, true as 1 and false as 0.
			if ((this.getReportImmediatelyOnStatusSet()? 1:0) != new Integer(textValue).intValue())
			{
				OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, fileName, Integer.toString(this.getReportImmediatelyOnStatusSet()? 1:0), true);
			}

			prop = sensitivitySet;
			fileName = SENSITIVITY_SET_FILE;
			textValue = OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, fileName, "", false);
			if (this.getSensitivitySet().getOrdinal() != new Integer(textValue).intValue())
			{
				OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, fileName, Integer.toString(this.getSensitivitySet().getOrdinal()), true);
			}

			prop = timeToRearmSet;
			fileName = TIME_TO_REARM_SET_FILE;
			textValue = OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, fileName, "", false);
			// Only whole seconds are compared and written, so any sub-second part of the Set value
			// is dropped from the file.
			if (this.getTimeToRearmSet().getSeconds() != new Integer(textValue).intValue())
			{
				OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, fileName, Integer.toString(this.getTimeToRearmSet().getSeconds()), true);
			}
		}
		catch (Exception e)
		{
			// The first failure skips every property after it, so those files are left
			// unreconciled; the device is also flagged through configFail.
			BOnyxxMonnitNetwork.COMM_LOG.error("Error when accessing file for " + prop.getName() + ": ", e);
			configFail("Error when accessing file for " + prop.getName() + ": " + e);
		}
	}
	
	@Override
	/**
	 * Changed method used for all modified persisted property values;
	 * writes user changes to Set properties to local files.
	 */
	public void changed(Property prop, Context cx)
	{
		// The parent's handling runs first for every property, including ones this class does not
		// handle.
		super.changed(prop, cx);
		// Writes happen only while running; before start-up, started() reconciles the files
		// instead.
		if (this.isRunning())
		{
			final String CONFIG_DIR_PATH = getFullDevicePath() + CONFIG_DIR_NAME;
			try
			{
				// Slots are matched by identity against the static Property fields. The new value
				// is written without reading the file first, and any other property is ignored
				// here.
				if (prop == eventAwareStateSet)
				{
					OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, EVENT_AWARE_STATE_SET_FILE, Integer.toString(this.getEventAwareStateSet().getOrdinal()), true);
				}
				else if (prop == reportImmediatelyOnStatusSet)
				{
					OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, REPORT_STATUS_SET_FILE, Integer.toString(this.getReportImmediatelyOnStatusSet()? 1:0), true);
				}
				else if (prop == sensitivitySet)
				{
					OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, SENSITIVITY_SET_FILE, Integer.toString(this.getSensitivitySet().getOrdinal()), true);
				}
				else if (prop == timeToRearmSet)
				{
					OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, TIME_TO_REARM_SET_FILE, Integer.toString(this.getTimeToRearmSet().getSeconds()), true);
				}
			}
			catch (Exception e)
			{
				BOnyxxMonnitNetwork.COMM_LOG.error("Error when accessing file for " + prop.getName() + ": ", e);
				configFail("Error when accessing file for " + prop.getName() + ": " + e);
			}
		}
	}
	
	@Override
	/**
	 * Pings unique device property values from sensor files and updates corresponding reported value.
	 * If readSetValues is true, Set values will also be updated from the local files.
	 */
	protected boolean pingUniqueProperties(boolean readSetValues)
	{
		final String CONFIG_DIR_PATH = getFullDevicePath() + CONFIG_DIR_NAME;
		Property prop = null;
		String textValue = null;

		// When the parent ping fails, no file here is read and false is passed on.
		if (!super.pingUniqueProperties(readSetValues))
			return false;

		try
		{
			prop = eventAwareStateReported;
			textValue = OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, EVENT_AWARE_STATE_REPORTED_FILE, "", false);
			// The file integer is turned back into the enum through its ordinal, mirroring the
			// getOrdinal() form written by started() and changed().
			this.setEventAwareStateReported(BOnyxxMonnitEventStateEnum.make(new Integer(textValue).intValue()));

			prop = reportImmediatelyOnStatusReported;
			textValue = OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, REPORT_STATUS_REPORTED_FILE, "", false);
			// Only the exact value 1 means true; 0 or any other integer reads as false.
			this.setReportImmediatelyOnStatusReported((new Integer(textValue).intValue() == 1));

			prop = sensitivityReported;
			textValue = OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, SENSITIVITY_REPORTED_FILE, "", false);
			this.setSensitivityReported(BOnyxxMonnitSensitivityEnum.make(new Integer(textValue).intValue()));

			prop = timeToRearmReported;
			textValue = OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, TIME_TO_REARM_REPORTED_FILE, "", false);
			// Files store seconds, so "30" becomes BRelTime.make(30000), i.e. 30 s.
			this.setTimeToRearmReported(BRelTime.make(new Long(textValue)*1000));

			// The Set properties are pulled from their files only on request. Because these
			// setters fire changed() while the device runs, each value read here is written back
			// to the same set file.
			if (readSetValues)
			{
				prop = eventAwareStateSet;
				textValue = OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, EVENT_AWARE_STATE_SET_FILE, "", false);
				this.setEventAwareStateSet(BOnyxxMonnitEventStateEnum.make(new Integer(textValue).intValue()));

				prop = reportImmediatelyOnStatusSet;
				textValue = OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, REPORT_STATUS_SET_FILE, "", false);
				this.setReportImmediatelyOnStatusSet((new Integer(textValue).intValue() == 1));

				prop = sensitivitySet;
				textValue = OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, SENSITIVITY_SET_FILE, "", false);
				this.setSensitivitySet(BOnyxxMonnitSensitivityEnum.make(new Integer(textValue).intValue()));

				prop = timeToRearmSet;
				textValue = OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, TIME_TO_REARM_SET_FILE, "", false);
				this.setTimeToRearmSet(BRelTime.make(new Long(textValue)*1000));
			}
		} 
		catch (Exception e)
		{
			BOnyxxMonnitNetwork.COMM_LOG.error("Error when reading file for " + prop.getName() + ": ", e);
			configFail("Error when reading file for " + prop.getName() + ": " + e);
			return false;
		}

		return true;
	}

	// The logger is named after the module that contains BOnyxxMonnitNetwork.
	public static Log LOG = Log.getLog(Sys.getModuleForClass(BOnyxxMonnitNetwork.class).getModuleName());

	// File names in the device's config directory come in reported/set pairs, one pair for each
	// Set/Reported property pair.
	private static String EVENT_AWARE_STATE_REPORTED_FILE = "aware_state_trigger_reported";
	private static String EVENT_AWARE_STATE_SET_FILE = "aware_state_trigger_set";
	private static String REPORT_STATUS_REPORTED_FILE = "report_on_all_state_changes_reported";
	private static String REPORT_STATUS_SET_FILE = "report_on_all_state_changes_set";
	private static String SENSITIVITY_REPORTED_FILE = "sensitivity_distance_reported";
	private static String SENSITIVITY_SET_FILE = "sensitivity_distance_set";
	private static final String TIME_TO_REARM_REPORTED_FILE = "time_to_rearm_reported";
	private static final String TIME_TO_REARM_SET_FILE = "time_to_rearm_set";
}
