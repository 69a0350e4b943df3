/*
 * Keeps a boolean writable point in step with one value file on a wall module, found under the
 * device's network path, device path, folderName and pointName. Reads run when the runUpdate
 * action fires, and triggerUpdate also invokes it: doRunUpdate starts a background thread that
 * parses the file as an integer and stores nonzero-as-true in the proxy extension's read value.
 * Writes go through writeUpdateToWallMod, which sends the highest-priority valid value as "1" or
 * "0". changed calls it on input edits and on some out changes, and doRunUpdate calls it when
 * triggerUpdateToWallModule is set. powerCycled, triggerRefreshToWallMod and lastStateVal are
 * shared state that add a write to the next runUpdate.
 */
package com.callavo.onyxxwallmodule.property;

import com.callavo.onyxxwallmodule.fileIO.OnyxxFileAccess;
import com.callavo.onyxxwallmodule.property.proxy.BWallModuleProxyValue;
import com.callavo.onyxxwallmodule.service.BOnyxxWallModService;
import com.callavo.onyxxwallmodule.service.BOnyxxWallModule;

import javax.baja.control.BBooleanWritable;
import javax.baja.log.Log;
import javax.baja.nre.annotations.NiagaraAction;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusBoolean;
import javax.baja.sys.Action;
import javax.baja.sys.BComponent;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
@NiagaraProperties({
        // allowSendToWallModule defaults to false, so until it is enabled writeUpdateToWallMod
        // reports success without writing. triggerUpdateToWallModule is a one-shot flag that
        // doRunUpdate clears before it writes.
        @NiagaraProperty(
                name = "allowSendToWallModule",
                type = "boolean",
                defaultValue = "false",
                flags = Flags.HIDDEN
        ),
        @NiagaraProperty(
                name = "allowUpdateFromWallModule",
                type = "boolean",
                defaultValue = "true",
                flags = Flags.HIDDEN
        ),
        @NiagaraProperty(
                name = "triggerUpdateToWallModule",
                type = "boolean",
                defaultValue = "false",
                flags = Flags.HIDDEN
        ),
        @NiagaraProperty(
                name = "folderName",
                type = "String",
                defaultValue = "",
                flags = Flags.HIDDEN
        ),
        @NiagaraProperty(
                name = "pointName",
                type = "String",
                defaultValue = "",
                flags = Flags.HIDDEN
        ),
        @NiagaraProperty(
                name = "lastUpdateSuccess",
                type = "boolean",
                defaultValue = "false",
                flags = Flags.READONLY | Flags.HIDDEN
        ),
        @NiagaraProperty(
                name = "lastUpdateTimeMS",
                type = "long",
                defaultValue = "0",
                flags = Flags.READONLY | Flags.HIDDEN
        ),
        @NiagaraProperty(
                name = "propertyBase",
                type = "BWallModulePropertyBase",
                defaultValue = "BWallModulePropertyBase.make(0)",
                flags = Flags.HIDDEN
        ),
        @NiagaraProperty(
                name = "powerCycled",
                type = "boolean",
                defaultValue = "false",
                flags = Flags.READONLY | Flags.HIDDEN
        ),
})
@NiagaraAction(
        name = "runUpdate",
        flags = Flags.ASYNC
)
public class BCanFSBooleanValue extends BBooleanWritable implements BCanFSInterfaceValue
{
	//Generated Property: allowSendToWallModule
	/**
	 * Slot for the {@code allowSendToWallModule} property.
	 * @see #getAllowSendToWallModule
	 * @see #setAllowSendToWallModule
	 */
	public static final Property allowSendToWallModule = newProperty(Flags.HIDDEN, false, null);

	/**
	 * Get the {@code allowSendToWallModule} property.
	 * @see #allowSendToWallModule
	 */
	public boolean getAllowSendToWallModule() { return getBoolean(allowSendToWallModule); }

	/**
	 * Set the {@code allowSendToWallModule} property.
	 * @see #allowSendToWallModule
	 */
	public void setAllowSendToWallModule(boolean v) { setBoolean(allowSendToWallModule, v, null); }


	//Generated Property: allowUpdateFromWallModule
	/**
	 * Slot for the {@code allowUpdateFromWallModule} property.
	 * @see #getAllowUpdateFromWallModule
	 * @see #setAllowUpdateFromWallModule
	 */
	public static final Property allowUpdateFromWallModule = newProperty(Flags.HIDDEN, true, null);

	/**
	 * Get the {@code allowUpdateFromWallModule} property.
	 * @see #allowUpdateFromWallModule
	 */
	public boolean getAllowUpdateFromWallModule() { return getBoolean(allowUpdateFromWallModule); }

	/**
	 * Set the {@code allowUpdateFromWallModule} property.
	 * @see #allowUpdateFromWallModule
	 */
	public void setAllowUpdateFromWallModule(boolean v) { setBoolean(allowUpdateFromWallModule, v, null); }

	

	//Generated Property: triggerUpdateToWallModule
	/**
	 * Slot for the {@code triggerUpdateToWallModule} property.
	 * @see #getTriggerUpdateToWallModule
	 * @see #setTriggerUpdateToWallModule
	 */
	public static final Property triggerUpdateToWallModule = newProperty(Flags.HIDDEN, false, null);

	/**
	 * Get the {@code triggerUpdateToWallModule} property.
	 * @see #triggerUpdateToWallModule
	 */
	public boolean getTriggerUpdateToWallModule() { return getBoolean(triggerUpdateToWallModule); }

	/**
	 * Set the {@code triggerUpdateToWallModule} property.
	 * @see #triggerUpdateToWallModule
	 */
	public void setTriggerUpdateToWallModule(boolean v) { setBoolean(triggerUpdateToWallModule, v, null); }


	//Generated Property: folderName
	/**
	 * Slot for the {@code folderName} property.
	 * @see #getFolderName
	 * @see #setFolderName
	 */
	public static final Property folderName = newProperty(Flags.HIDDEN, "", null);

	/**
	 * Get the {@code folderName} property.
	 * @see #folderName
	 */
	public String getFolderName() { return getString(folderName); }

	/**
	 * Set the {@code folderName} property.
	 * @see #folderName
	 */
	public void setFolderName(String v) { setString(folderName, v, null); }

	
	//Generated Property: pointName
	/**
	 * Slot for the {@code pointName} property.
	 * @see #getPointName
	 * @see #setPointName
	 */
	public static final Property pointName = newProperty(Flags.HIDDEN, "", null);

	/**
	 * Get the {@code pointName} property.
	 * @see #pointName
	 */
	public String getPointName() { return getString(pointName); }

	/**
	 * Set the {@code pointName} property.
	 * @see #pointName
	 */
	public void setPointName(String v) { setString(pointName, v, null); }


	//Generated Property: lastUpdateSuccess
	/**
	 * Slot for the {@code lastUpdateSuccess} property.
	 * @see #getLastUpdateSuccess
	 * @see #setLastUpdateSuccess
	 */
	public static final Property lastUpdateSuccess = newProperty(Flags.READONLY | Flags.HIDDEN, false, null);

	/**
	 * Get the {@code lastUpdateSuccess} property.
	 * @see #lastUpdateSuccess
	 */
	public boolean getLastUpdateSuccess() { return getBoolean(lastUpdateSuccess); }

	/**
	 * Set the {@code lastUpdateSuccess} property.
	 * @see #lastUpdateSuccess
	 */
	public void setLastUpdateSuccess(boolean v) { setBoolean(lastUpdateSuccess, v, null); }


	//Generated Property: lastUpdateTimeMS
	/**
	 * Slot for the {@code lastUpdateTimeMS} property.
	 * @see #getLastUpdateTimeMS
	 * @see #setLastUpdateTimeMS
	 */
	public static final Property lastUpdateTimeMS = newProperty(Flags.READONLY | Flags.HIDDEN, 0L, null);

	/**
	 * Get the {@code lastUpdateTimeMS} property.
	 * @see #lastUpdateTimeMS
	 */
	public long getLastUpdateTimeMS() { return getLong(lastUpdateTimeMS); }

	/**
	 * Set the {@code lastUpdateTimeMS} property.
	 * @see #lastUpdateTimeMS
	 */
	public void setLastUpdateTimeMS(long v) { setLong(lastUpdateTimeMS, v, null); }
	
	
	//Generated Property: propertyBase
	/**
	 * Slot for the {@code propertyBase} property.
	 * @see #getPropertyBase
	 * @see #setPropertyBase
	 */
	public static final Property propertyBase = newProperty(Flags.HIDDEN, BWallModulePropertyBase.make(0), null);

	/**
	 * Get the {@code propertyBase} property.
	 * @see #propertyBase
	 */
	public BWallModulePropertyBase getPropertyBase() { return (BWallModulePropertyBase)get(propertyBase); }

	/**
	 * Set the {@code propertyBase} property.
	 * @see #propertyBase
	 */
	public void setPropertyBase(BWallModulePropertyBase v) { set(propertyBase, v, null); }
	

	//Generated Property: powerCycled
	/**
	 * Slot for the {@code powerCycled} property.
	 * @see #getPowerCycled
	 * @see #setPowerCycled
	 */
	public static final Property powerCycled = newProperty(Flags.READONLY | Flags.HIDDEN, false, null);
	

	/**
	 * Get the {@code powerCycled} property.
	 * @see #powerCycled
	 */
	public boolean getPowerCycled() { return getBoolean(powerCycled); }

	/**
	 * Set the {@code powerCycled} property.
	 * @see #powerCycled
	 */
	public void setPowerCycled(boolean v) { setBoolean(powerCycled, v, null); }

	
	//Generated Action: runUpdate
	public static final Action runUpdate = newAction(Flags.ASYNC, null);
	
	/**
	 * Invoke the {@code runUpdate} action.
	 * @see #doRunUpdate
	 */
	public void runUpdate() {
		// Fires the runUpdate action, whose handler is doRunUpdate; triggerUpdate does the same
		// through the two-argument invoke.
		invoke(runUpdate, null, null);
	}	
	
	////////////////////////////////////////////////////////////////
	// Type
	////////////////////////////////////////////////////////////////

	@Override
	public Type getType() {
		return TYPE;
	}
	public static final Type TYPE = Sys.loadType(BCanFSBooleanValue.class);
	
	////////////////////////////////////////////////////////////////
	// Methods
	////////////////////////////////////////////////////////////////


	@Override
	public void started() throws Exception
	{
		super.started();
		
		// A proxy extension with empty read and write values is installed only when none is set,
		// so the casts to BWallModuleProxyValue in the read and write paths find an object holding
		// both values.
		if(getProxyExt().isNull())
		{
			BWallModuleProxyValue p = new BWallModuleProxyValue();
			p.setReadValue(new BStatusBoolean());
			p.setWriteValue(new BStatusBoolean());
			setProxyExt(p);
		}
	}	
	@Override
	public void descendantsStarted() throws Exception
	{
		super.descendantsStarted();
	}
	
	// Chooses the value to send. The proxy read value is the lowest-priority candidate; the first
	// of in1 to in16, then fallback, whose status is neither null nor fault replaces it. Example:
	// with in1 null, in2 ok true and the read value ok false, the result is in2's true. With every
	// input null or fault, the last read value is kept. With nothing valid, the freshly built
	// BStatusBoolean is returned.
	BStatusBoolean getPrioritizedValue()
	{
		BStatusBoolean ret = new BStatusBoolean();
		
		loadSlots();
		
		BWallModuleProxyValue pv = (BWallModuleProxyValue)getProxyExt();
		if(pv != null)
		{
			pv.loadSlots();
			if((!pv.getReadValue().getStatus().isNull()) && (!pv.getReadValue().getStatus().isFault()))
				ret = (BStatusBoolean)pv.getReadValue();
		}
		
		// Only the first valid input wins, so a valid in1 hides every lower input even when they
		// disagree.
		if((!getIn1().getStatus().isNull()) && (!getIn1().getStatus().isFault()))
			ret = getIn1();
		else if((!getIn2().getStatus().isNull()) && (!getIn2().getStatus().isFault()))
			ret = getIn2();
		else if((!getIn3().getStatus().isNull()) && (!getIn3().getStatus().isFault()))
			ret = getIn3();
		else if((!getIn4().getStatus().isNull()) && (!getIn4().getStatus().isFault()))
			ret = getIn4();
		else if((!getIn5().getStatus().isNull()) && (!getIn5().getStatus().isFault()))
			ret = getIn5();
		else if((!getIn6().getStatus().isNull()) && (!getIn6().getStatus().isFault()))
			ret = getIn6();
		else if((!getIn7().getStatus().isNull()) && (!getIn7().getStatus().isFault()))
			ret = getIn7();
		else if((!getIn8().getStatus().isNull()) && (!getIn8().getStatus().isFault()))
			ret = getIn8();
		else if((!getIn9().getStatus().isNull()) && (!getIn9().getStatus().isFault()))
			ret = getIn9();
		else if((!getIn10().getStatus().isNull()) && (!getIn10().getStatus().isFault()))
			ret = getIn10();
		else if((!getIn11().getStatus().isNull()) && (!getIn11().getStatus().isFault()))
			ret = getIn11();
		else if((!getIn12().getStatus().isNull()) && (!getIn12().getStatus().isFault()))
			ret = getIn12();
		else if((!getIn13().getStatus().isNull()) && (!getIn13().getStatus().isFault()))
			ret = getIn13();
		else if((!getIn14().getStatus().isNull()) && (!getIn14().getStatus().isFault()))
			ret = getIn14();
		else if((!getIn15().getStatus().isNull()) && (!getIn15().getStatus().isFault()))
			ret = getIn15();
		else if((!getIn16().getStatus().isNull()) && (!getIn16().getStatus().isFault()))
			ret = getIn16();
		else if((!getFallback().getStatus().isNull()) && (!getFallback().getStatus().isFault()))
			ret = getFallback();
		
		return ret;
	}
	
	// Returns false when getCommOk fails, when no device is found or when the write throws. It
	// returns true after a successful write and also when allowSendToWallModule is off, so a true
	// result alone does not mean a file was written.
	public boolean writeUpdateToWallMod()
	{
		boolean ret = false;
		if(getCommOk(this))
		{
			if(getAllowSendToWallModule())
			{
				BStatusBoolean prioritized = getPrioritizedValue();
				
				BOnyxxWallModule dev = getMyDevice(this);
				if(dev != null)
				{
					String devicePath = dev.getDevicePath();
					String networkPath = dev.getWallModService().getNetworkPath();
			
					// Both paths pass through checkTrailSlash before they are joined with
					// folderName into the directory handed to FileIO.
					devicePath = BOnyxxWallModule.checkTrailSlash(devicePath);
					networkPath = BOnyxxWallModule.checkTrailSlash(networkPath);
					boolean val = prioritized.getBoolean();
					try 
					{
						BWallModuleProxyValue pv = (BWallModuleProxyValue)getProxyExt();
						if(pv != null)
						{
							// The proxy's write value is updated before the file write, so it
							// shows the intended value even if FileIO then throws.
							pv.setWriteValue(new BStatusBoolean(val));
						}
						// Writes "1" for true and "0" for false. The final true argument selects
						// writing; the read in doRunUpdate passes false with an empty value.
						OnyxxFileAccess.FileIO(networkPath+devicePath+getFolderName(),getPointName(),val ? "1" : "0",true);
						ret = true;
					} 
					catch (Exception e) 
					{
						// A failed write is logged with the point name and reported as fault on
						// the device through setModuleStatus, and the method returns false.
						LOG.log(Log.ERROR,"CanFSBooleanValue:writeUpdateToWallMod:"+getPointName(),e);
						setModuleStatus(BStatus.fault, "", e, dev);
						
					}
				}
			}
			else
			{
				ret = true;
			}
		}
		return ret;
	}
	
	@Override
	public void triggerForceWrite()
	{
		writeUpdateToWallMod();
	}

	////////////////////////////////////////////////////////////////
	// Action Handlers
	////////////////////////////////////////////////////////////////
	
	@Override
	public void changed(Property property, Context context) 
	{
		// The guards skip changes made with a null context, as the setters in this class use,
		// changes made before the component is running and changes made before the station reaches
		// steady state.
		super.changed(property, context);
		
		if(context == null)
			return;
		
		if(!isRunning())
			return;
		
		if(!Sys.atSteadyState())
			return;
		
		// Out changes push a value only when the out status text ends with "@ 1" or contains "@ 6"
		// or "@ 8". Example: text ending in "@ 16" matches none of the three.
		if(property.getName().startsWith("out"))
		{
			String os = getOutStatusValue().toString();
			if(os.endsWith("@ 1") || os.contains("@ 6") || os.contains("@ 8"))
				writeUpdateToWallMod();
		}
		
		// Any slot whose name starts with "in", such as in1 to in16, or with "fallback" pushes the
		// newly prioritized value at once.
		if(property.getName().startsWith("in") || property.getName().startsWith("fallback"))
		{
			writeUpdateToWallMod();			
		}
	}
	// Last state seen by checkChange: -1 means unknown, 0 means false and 1 means true. The
	// power-cycle branch of doRunUpdate and triggerRefreshToWallMod reset it to -1, so the next
	// check reports a change.
	private int lastStateVal = -1;
	
	
	// Runs in one of two modes. Normally it starts a read thread. Once powerCycled is set, it
	// skips the read, resets lastStateVal and raises triggerUpdateToWallModule. In either mode a
	// raised trigger is then cleared, the value is written and powerCycled is cleared, all on the
	// calling thread while a read thread may still be running.
	public void doRunUpdate() 
	{
		try
		{
			if(getCommOk(this))
			{
				BOnyxxWallModule dev = getMyDevice(this);
				if((dev != null) && (!getPowerCycled()))
				{
					String devicePath = BOnyxxWallModule.checkTrailSlash(dev.getDevicePath());
					String networkPath = BOnyxxWallModule.checkTrailSlash(dev.getWallModService().getNetworkPath());
					
					// read the value from the wall module in the background
					Thread t = new Thread()
					{
						@Override
						public void run()
						{
							String val = "";
							try 
							{
								long startTime = System.currentTimeMillis();
								
								// lastUpdateSuccess is cleared before the read and set only after
								// it returns. A thrown read therefore leaves it false and leaves
								// lastUpdateTimeMS at the previous read's duration.
								setLastUpdateSuccess(false);
								val = OnyxxFileAccess.FileIO(networkPath+devicePath+getFolderName(),getPointName(),"",false);
								setLastUpdateTimeMS(System.currentTimeMillis()-startTime);
								setLastUpdateSuccess(true);
							} 
							catch (Exception e) 
							{
								LOG.log(Log.ERROR,"CanFSBooleanValue:doRunUpdate:"+getPointName(),e);
								setModuleStatus(BStatus.fault, "", e, dev);
							}
							
							// An empty result stores nothing, including the one left by a failed
							// read, and the proxy keeps its previous read value.
							if(!"".equals(val))
							{
								// Any nonzero integer counts as true, so "0" gives false while "1"
								// and "2" both give true.
								boolean v = (Integer.parseInt(val)!=0);
								
								BWallModuleProxyValue pv = (BWallModuleProxyValue)getProxyExt();
								if(pv != null)
								{
									// dataValidCheck here accepts every string, so every parsed
									// value reaches the read value.
									if(dataValidCheck(val))
										pv.setReadValue(new BStatusBoolean(v));
								}
							}
						}
					};
					t.start();
				}
				else if(getPowerCycled())
				{
					loadSlots();
					
					lastStateVal = -1;
					
					setTriggerUpdateToWallModule(true);
				}

				// The trigger is cleared before writeUpdateToWallMod runs, so a failed write is
				// not retried on the next runUpdate unless something raises the flag again.
				// powerCycled is cleared whatever the write returns.
				if(getTriggerUpdateToWallModule())
				{
					setTriggerUpdateToWallModule(false);
					writeUpdateToWallMod();
					setPowerCycled(false);
				}
				
			}
		}
		catch(Exception e)
		{
			// Failures in this outer block are only printed to standard error; the read thread
			// logs its own failures.
			e.printStackTrace();
		}
	}
	
	// Reports whether newState differs from the last state seen, then records newState. Trace
	// starting from -1: true returns true and stores 1, true again returns false, and false then
	// returns true and stores 0.
	public boolean checkChange(boolean newState)
	{
		boolean ret = true;
		
		if(lastStateVal != -1)
		{
			boolean cur = lastStateVal!=0;
			ret = (cur != newState);
		}
		lastStateVal = (newState ? 1 : 0);
		
		return ret;
	}
	
	@Override
	public void triggerRefreshToWallMod(boolean all)
	{
		lastStateVal = -1;
		// After resetting lastStateVal, the write trigger is raised always for SERVICE_OWNED
		// points and for SHARED points only when all is true. Points with any other base get no
		// trigger.
		if((getPropertyBase().getOrdinal() == BWallModulePropertyBase.SERVICE_OWNED) || (all && (getPropertyBase().getOrdinal() == BWallModulePropertyBase.SHARED)))
		{
			setTriggerUpdateToWallModule(true);
		}
	}
	
	@Override
	public void setPowerCycledFlag(boolean pwr)
	{
		boolean p = pwr;
		// DEVICE_OWNED points never record a power cycle, so doRunUpdate keeps reading them
		// instead of switching to a write.
		if(getPropertyBase().getOrdinal() == BWallModulePropertyBase.DEVICE_OWNED)
			p = false;
			
		setPowerCycled(p);
	}
	
	@Override
	public boolean dataValidCheck(String val)
	{
		return true;
	}
	
	@Override
	public void triggerUpdate()
	{
		invoke(runUpdate,null);
	}
	
	// Shared logger named after the module that contains BOnyxxWallModService.
	public static Log LOG = Log.getLog(Sys.getModuleForClass(BOnyxxWallModService.class).getModuleName());

	@Override
	public BOnyxxWallModule getMyDevice(BComponent c) 
	{
		// Delegates to the BCanFSInterfaceValue default implementation.
		return BCanFSInterfaceValue.super.getMyDevice(c);
	}
}
