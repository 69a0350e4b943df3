package com.callavo.onyxxMonnitDriver;

import com.callavo.onyxxDriver.fileIO.OnyxxFileAccess;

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
 * Trigger device that mirrors its rearm time to files in the device config folder. The files hold
 * whole seconds, while the properties hold milliseconds.
 */
@NiagaraType
@NiagaraProperties({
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
			@Facet(
				name = "BFacets.MIN",
				value = "BRelTime.make(1000)"
			),
			@Facet(
				name = "BFacets.MAX",
				value = "BRelTime.make(600*1000)"
			)
		}
	)
})
public abstract class BOnyxxMonnitTriggerDevice extends BOnyxxMonnitDevice {

	/*<editor-fold defaultstate="collapsed" desc="Property Slot Definition Macros">*/
	/*+ ------------------------------------------------------------ +*/
	/*+ BEGIN BAJA AUTO GENERATED CODE: DO NOT MODIFY ANY CODE HERE +*/
	/*+ ------------------------------------------------------------ +*/
	public static final Property timeToRearmReported = newProperty(Flags.READONLY, BRelTime.make(1000L),null);
	public BRelTime getTimeToRearmReported() { return (BRelTime) get(timeToRearmReported); }
	public void setTimeToRearmReported(BRelTime v) { set(timeToRearmReported,v,null); }

	// The facets bound the set value from 1000 ms to 600*1000 = 600000 ms, that is 1 s to 10 min.
	public static final Property timeToRearmSet = newProperty(0, BRelTime.make(1000L),BFacets.make(BFacets.make("min",BRelTime.make(1000L)),BFacets.make("max",BRelTime.make(600*1000L))));
	public BRelTime getTimeToRearmSet() { return (BRelTime) get(timeToRearmSet); }
	public void setTimeToRearmSet(BRelTime v) { set(timeToRearmSet,v,null); }
	/*+ ------------------------------------------------------------ +*/
	/*+ END BAJA AUTO GENERATED CODE +*/
	/*+ ------------------------------------------------------------ +*/
	/*</editor-fold>*/
	
	////////////////////////////////////////////////////////////////
	// Type
	////////////////////////////////////////////////////////////////
	@Override
	public Type getType() { return TYPE; }
	public static final Type TYPE = Sys.loadType(BOnyxxMonnitTriggerDevice.class);
	public static Log LOG = Log.getLog(Sys.getModuleForClass(BOnyxxMonnitNetwork.class).getModuleName());
	
	// File names inside the device config folder. Each file holds the rearm time as a whole number
	// of seconds.
	private static final String TIME_TO_REARM_REPORTED_FILE = "time_to_rearm_reported";
	private static final String TIME_TO_REARM_SET_FILE = "time_to_rearm_set";
	
	////////////////////////////////////////////////////////////////
	// Component Lifecycle
	////////////////////////////////////////////////////////////////
	
	@Override
	public void started() throws Exception
	{
		String CONFIG_DIR_PATH = getFullDevicePath() + CONFIG_DIR_NAME;
		String fileName = null;
		Property prop = null;
		String textValue = null;
				
		super.started();
		
// Check the value set in the timeToRearmSet property against what is stored in the config file, resetting it according to the station value if different
		try
		{
			// prop is assigned before any file access, so the catch block can always name the
			// property.
			prop = timeToRearmSet;
			fileName = TIME_TO_REARM_SET_FILE;
			
			// Look for current value in file system
			textValue = OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, fileName, "", false);
			
			// If station value differs from file system value, reset file system value to station value
			if(getTimeToRearmSet().getSeconds() != new Integer(textValue).intValue())
				OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, fileName, Integer.toString(getTimeToRearmSet().getSeconds()), true);
		}
		catch (Exception e)
		{
			// A non-numeric value in the file makes the integer parse throw. The file is then not
			// rewritten, and the device is marked as config failed.
			BOnyxxMonnitNetwork.COMM_LOG.error("Error when accessing file for " + prop.getName() + ": ", e);
			configFail("Error when accessing file for " + prop.getName() + ": " + e);
		}
	}

	@Override
	public void changed(Property prop, Context cx)
	{
		super.changed(prop, cx);
		
		// Writes happen only while running. At startup, started() reconciles the file with the
		// station value instead.
		if (isRunning())
		{
			String CONFIG_DIR_PATH = getFullDevicePath() + CONFIG_DIR_NAME;

			try
			{

				// Only the set value goes to the file. getSeconds() drops the sub-second part,
				// e.g. 90500 ms is written as "90".
				if (prop == timeToRearmSet)
				{
					OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, TIME_TO_REARM_SET_FILE, Integer.toString(getTimeToRearmSet().getSeconds()), true);
				}
			}
			catch (Exception e)
			{
				BOnyxxMonnitNetwork.COMM_LOG.error("Error when accessing file for " + prop.getName() + ": ", e);
				configFail("Error when accessing file for " + prop.getName() + ": " + e);
			}
		}		
	}
	
	/**
	 * - Call base class implementation.
	 * - Read server side configuration properties.  The properties read here 
	 *   are not written to the physical device.  These properties cover the
	 *   time_to_rearm values.
	 **/
	@Override
	protected boolean pingUniqueProperties(boolean readSetValues)
	{
		String CONFIG_DIR_PATH = getFullDevicePath() + CONFIG_DIR_NAME;

		Property prop = null;
		String textValue = null;
		// If the base ping fails, no file is read and false is returned.
		if (!super.pingUniqueProperties(readSetValues)) return false;

		try
		{
			// Get current value of rearm time from file in device config folder.  This field stores readable property

			prop = timeToRearmReported;
			// The reported rearm time is refreshed from its file on every ping.
			textValue = OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, TIME_TO_REARM_REPORTED_FILE, "", false);
			// Convert the stored seconds to milliseconds. 10s = 10000.
			setTimeToRearmReported(BRelTime.make(new Long(textValue).longValue() * 1000L));
			
			// The set value is loaded from its file only on request, so a station edit is not
			// overwritten on every ping.
			if (readSetValues)
			{
				prop = timeToRearmSet;
				textValue = OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, TIME_TO_REARM_SET_FILE, "", false);
				// Convert the stored seconds to milliseconds. 10s = 10000.
				setTimeToRearmSet(BRelTime.make(new Long(textValue).longValue() * 1000L));
			}
			return true;
		}
		catch (Exception e)
		{
	        
			// prop names whichever read was in progress when the file access or parse failed.
			BOnyxxMonnitNetwork.COMM_LOG.error("Error when reading file for " + prop.getName() + ": ", e);
			configFail("Error when reading file for " + prop.getName() + ": " + e);
		}

		// Reached only after a failure. true is returned only when every requested file was read
		// and parsed.
		return false;
	}
}
