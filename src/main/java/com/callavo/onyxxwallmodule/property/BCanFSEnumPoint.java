/*
 * Reads one value file on a wall module when runUpdate is invoked and exposes the bits selected by
 * bitMask as the ordinal of a dynamic enum on this enum point. started installs a proxy extension
 * with empty enum values, runs execute once and schedules execute every updateInterval, 5 s by
 * default. changed reschedules when the interval changes, and stopped cancels the schedule. Each
 * execute copies the proxy's read value into out through onExecute. doRunUpdate, invoked through
 * runUpdate or triggerUpdate, refreshes that read value from a background thread. Nothing here
 * writes to the module, and the refresh and power-cycle hooks return at once.
 */
package com.callavo.onyxxwallmodule.property;

import com.callavo.onyxxwallmodule.fileIO.OnyxxFileAccess;
import com.callavo.onyxxwallmodule.property.proxy.BWallModuleProxyValue;
import com.callavo.onyxxwallmodule.service.BOnyxxWallModService;
import com.callavo.onyxxwallmodule.service.BOnyxxWallModule;

import javax.baja.control.BEnumPoint;
import javax.baja.log.Log;
import javax.baja.nre.annotations.NiagaraAction;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusEnum;
import javax.baja.status.BStatusValue;
import javax.baja.sys.Action;
import javax.baja.sys.BComponent;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BEnum;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Clock;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
@NiagaraProperties({
        // updateInterval sets the period of execute, which only copies the read value; it does not
        // schedule file reads. bitMask defaults to 1, which keeps only the lowest bit of the file
        // value.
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
        @NiagaraProperty(
                name = "updateInterval",
                type = "BRelTime",
                defaultValue = "BRelTime.make(5000)",
                flags = Flags.HIDDEN
        ),
        @NiagaraProperty(
                name = "bitMask",
                type = "int",
                defaultValue = "1",
                flags = Flags.READONLY | Flags.HIDDEN
        )
})
@NiagaraAction(
        name = "runUpdate",
        flags = Flags.ASYNC
)
public class BCanFSEnumPoint extends BEnumPoint implements BCanFSInterfaceValue
{
	//Generated Property: allowSendToWallModule
	/**
	 * Slot for the {@code allowSendToWallModule} property.
	 * @see #getAllowSendToWallModule
	 * @see #setAllowSendToWallModule
	 */
	public static final Property allowSendToWallModule = newProperty(Flags.HIDDEN, false, null);
	
	public boolean getAllowSendToWallModule() { return getBoolean(allowSendToWallModule); }
	
	public void setAllowSendToWallModule(boolean v) { setBoolean(allowSendToWallModule, v, null); }
	
	//Generated Property: allowUpdateFromWallModule
	/**
	 * Slot for the {@code allowUpdateFromWallModule} property.
	 * @see #getAllowUpdateFromWallModule
	 * @see #setAllowUpdateFromWallModule
	 */
	public static final Property allowUpdateFromWallModule = newProperty(Flags.HIDDEN, true, null);
	
	public boolean getAllowUpdateFromWallModule() { return getBoolean(allowUpdateFromWallModule); }
	
	public void setAllowUpdateFromWallModule(boolean v) { setBoolean(allowUpdateFromWallModule, v, null); }
	
	//Generated Property: triggerUpdateToWallModule
	/**
	 * Slot for the {@code triggerUpdateToWallModule} property.
	 * @see #getTriggerUpdateToWallModule
	 * @see #setTriggerUpdateToWallModule
	 */
	public static final Property triggerUpdateToWallModule = newProperty(Flags.HIDDEN, false, null);
	
	public boolean getTriggerUpdateToWallModule() { return getBoolean(triggerUpdateToWallModule); }
	
	public void setTriggerUpdateToWallModule(boolean v) { setBoolean(triggerUpdateToWallModule, v, null); }

	
	//Generated Property: folderName
	/**
	 * Slot for the {@code folderName} property.
	 * @see #getFolderName
	 * @see #setFolderName
	 */
	public static final Property folderName = newProperty(Flags.HIDDEN, "", null);
	
	public String getFolderName() { return getString(folderName); }
	
	public void setFolderName(String v) { setString(folderName, v, null); }
	
	//Generated Property: pointName
	/**
	 * Slot for the {@code pointName} property.
	 * @see #getPointName
	 * @see #setPointName
	 */
	public static final Property pointName = newProperty(Flags.HIDDEN, "", null);
	
	public String getPointName() { return getString(pointName); }
	
	public void setPointName(String v) { setString(pointName, v, null); }

	
	//Generated Property: lastUpdateSuccess
	/**
	 * Slot for the {@code lastUpdateSuccess} property.
	 * @see #getLastUpdateSuccess
	 * @see #setLastUpdateSuccess
	 */
	public static final Property lastUpdateSuccess = newProperty(Flags.READONLY | Flags.HIDDEN, false, null);
	
	public boolean getLastUpdateSuccess() { return getBoolean(lastUpdateSuccess); }

	public void setLastUpdateSuccess(boolean v) { setBoolean(lastUpdateSuccess, v, null); }

	
	//Generated Property: lastUpdateTimeMS
	/**
	 * Slot for the {@code lastUpdateTimeMS} property.
	 * @see #getLastUpdateTimeMS
	 * @see #setLastUpdateTimeMS
	 */
	public static final Property lastUpdateTimeMS = newProperty(Flags.READONLY | Flags.HIDDEN, 0L, null);

	public long getLastUpdateTimeMS() { return getLong(lastUpdateTimeMS); }

	public void setLastUpdateTimeMS(long v) { setLong(lastUpdateTimeMS, v, null); }
	
	
	//Generated Property: propertyBase
	/**
	 * Slot for the {@code propertyBase} property.
	 * @see #getPropertyBase
	 * @see #setPropertyBase
	 */
	public static final Property propertyBase = newProperty(Flags.HIDDEN, BWallModulePropertyBase.make(0), null);

	public BWallModulePropertyBase getPropertyBase() { return (BWallModulePropertyBase)get(propertyBase); }

	public void setPropertyBase(BWallModulePropertyBase v) { set(propertyBase, v, null); }

	
	//Generated Property: powerCycled
	/**
	 * Slot for the {@code powerCycled} property.
	 * @see #getPowerCycled
	 * @see #setPowerCycled
	 */
	public static final Property powerCycled = newProperty(Flags.READONLY | Flags.HIDDEN, false, null);
	
	public boolean getPowerCycled() { return getBoolean(powerCycled); }
	
	public void setPowerCycled(boolean v) { setBoolean(powerCycled, v, null); }

	
	//Generated Property: updateInterval
	/**
	 * Slot for the {@code updateInterval} property.
	 * @see #getUpdateInterval
	 * @see #setUpdateInterval
	 */
	public static final Property updateInterval = newProperty(Flags.HIDDEN, BRelTime.make(5000L), null);

	public BRelTime getUpdateInterval() { return (BRelTime)get(updateInterval); }

	public void setUpdateInterval(BRelTime v) { set(updateInterval, v, null); }
	
	//Generated Property: bitMask
	/**
	 * Slot for the {@code bitMask} property.
	 * @see #getBitMask
	 * @see #setBitMask
	 */
	public static final Property bitMask = newProperty(Flags.READONLY | Flags.HIDDEN, 1, null);

	public int getBitMask() { return getInt(bitMask); }

	public void setBitMask(int v) { setInt(bitMask, v, null); }


	
	//Generated Action: runUpdate
	public static final Action runUpdate = newAction(Flags.ASYNC, null);
	
	/**
	 * Invoke the {@code runUpdate} action.
	 * @see #doRunUpdate
	 */
	public void runUpdate() {
		// Fires runUpdate, whose handler is doRunUpdate.
		invoke(runUpdate, null, null);
	}	
	
	////////////////////////////////////////////////////////////////
	// Type
	////////////////////////////////////////////////////////////////
	
	@Override
	public Type getType() {
		return TYPE;
	}
	
	public static final Type TYPE = Sys.loadType(BCanFSEnumPoint.class);
	
	////////////////////////////////////////////////////////////////
	// Methods
	////////////////////////////////////////////////////////////////
	
	@Override
	public void stopped() throws Exception
    {
		// The periodic execute is cancelled before the component stops, so the clock no longer
		// calls into a stopped point.
		if(ticket != null)
		{
			ticket.cancel();
		}
    	super.stopped();
    }
	private long start;
	// Handle of the periodic execute schedule; it stays null until initTimer first runs.
	private Clock.Ticket ticket;

	// Any earlier schedule is cancelled before a new one is made, so changing updateInterval
	// leaves a single periodic execute rather than two.
	private void initTimer()
	{
		if(ticket != null)
		{
			ticket.cancel();
		}
		start = Clock.ticks();
		ticket = Clock.schedulePeriodically(this, getUpdateInterval(), execute, null);
	}

	@Override
	public void changed(Property property, Context context)
	{
		super.changed(property, context);
		// The isRunning check keeps interval edits made before start from scheduling; started
		// calls initTimer itself.
		if(property == updateInterval && isRunning())
			initTimer();
	}
	
	@Override
    public void started() throws Exception
    {
    	super.started();
    	// Same proxy installation as the boolean point but with enum values, so the cast and
    	// getReadValue in onExecute find an object.
    	if(getProxyExt().isNull())
		{
			BWallModuleProxyValue p = new BWallModuleProxyValue();
			p.setReadValue(new BStatusEnum());
			p.setWriteValue(new BStatusEnum());
			setProxyExt(p);
		}
        // execute runs once right away, so out reflects the read value before the first timer
        // period passes.
        execute();
        initTimer();
    }
    
    /**
     * Called when the {@code execute} action is invoked.
     *
     * @param o the output value, set from the proxy's read value
     *
     * @see #execute
     */
    public void onExecute(BStatusValue o, Context cx) 
    {
    	// Only out's value is replaced, and only while a device is found; its status is left as
    	// passed in.
    	BOnyxxWallModule dev = getMyDevice(this);
		if(dev != null)
		{
			BWallModuleProxyValue pv = (BWallModuleProxyValue)getProxyExt();
			if(pv != null)
			{
				BStatusEnum out = (BStatusEnum)o;
				// The read value's payload is cast to BEnum, so it must hold an enum. doRunUpdate
				// stores BDynamicEnum values, which meet this.
				out.setValue(((BEnum)pv.getReadValue().getValueValue()).getEnum());
			}
		}
    }
	
	// Unlike the boolean point, this ignores powerCycled and the write trigger and records no
	// lastUpdateSuccess or lastUpdateTimeMS. It starts the read thread only when getCommOk passes
	// and a device is found.
	public void doRunUpdate() 
	{
		
		try
		{
			if(getCommOk(this))
			{
				BOnyxxWallModule dev = getMyDevice(this);
				if(dev != null)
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
								val = OnyxxFileAccess.FileIO(networkPath+devicePath+getFolderName(),getPointName(),"",false);
							} 
							catch (Exception e) 
							{
								LOG.log(Log.ERROR,"CanFSEnumPoint:doRunUpdate:"+getPointName(),e);
								setModuleStatus(BStatus.fault, "", e, dev);
							}
							
							// An empty result, including one left by a failed read, stores
							// nothing, and the read value keeps its last enum.
							if(!"".equals(val))
							{
								int v = Integer.parseInt(val);
								int m = getBitMask();
								// A zero mask stores nothing.
								if(m != 0)
								{
									// shift the mask and value down to the mask's lowest set bit
									int j = 0;
									// Counts the zero bits below the mask's lowest set bit,
									// checking only bits 0 to 3; if none of those is set, j stops
									// at 4. Example: mask 12 (binary 1100) gives j = 2 and m = 3,
									// so file value 13 (1101) becomes (13 >> 2) & 3 = 3, and 6
									// (0110) becomes 1. With the default mask 1, j is 0 and only
									// the lowest bit survives.
									for(int i=1;i<=8;i = (i << 1))
									{
										if((m & i) != 0)
											break;
										j++;
									}
									m = (m >> j);
									v = ((v >> j) & m);
									
									BWallModuleProxyValue pv = (BWallModuleProxyValue)getProxyExt();
									if(pv != null)
									{
										// The extracted number becomes the ordinal of a new
										// dynamic enum without a range, so any value the mask lets
										// through is stored.
										pv.setReadValue(new BStatusEnum(BDynamicEnum.make(v)));
									}
								}
							}
						}
					};
					t.start();
				}
			}
		}
		catch(Exception e)
		{
			// Failures in the outer block are only printed to standard error; the read thread logs
			// its own failures.
			e.printStackTrace();
		}
	
	}
	
	@Override
	public void triggerRefreshToWallMod(boolean all)
	{
		// This point has no write path, so refresh requests change nothing.
		return;
	}
	
	@Override
	public void setPowerCycledFlag(boolean pwr)
	{
		// powerCycled is never set from here, so power cycles do not alter doRunUpdate's read.
		return;
	}
	
	@Override
	public boolean dataValidCheck(String val)
	{
		// Accepts any string; doRunUpdate in this class does not consult it.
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
