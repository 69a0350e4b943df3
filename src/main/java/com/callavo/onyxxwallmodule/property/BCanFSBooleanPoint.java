/*
 * A boolean control point that mirrors one value read from a wallmodule device file. On start it
 * makes sure a proxy extension with boolean read and write values exists, executes once, and then
 * schedules execute periodically at the update interval. Each execute copies the proxy's read
 * value to the output when the point resolves to a device. The runUpdate action, reached through
 * triggerUpdate, reads the point file on a separate thread through OnyxxFileAccess.FileIO, masks
 * the parsed integer with bitMask and stores the result as the proxy read value, which a later
 * execute then copies to the output.
 */
package com.callavo.onyxxwallmodule.property;

import com.callavo.onyxxwallmodule.fileIO.OnyxxFileAccess;
import com.callavo.onyxxwallmodule.property.proxy.BWallModuleProxyValue;
import com.callavo.onyxxwallmodule.service.BOnyxxWallModService;
import com.callavo.onyxxwallmodule.service.BOnyxxWallModule;

import javax.baja.control.BBooleanPoint;
import javax.baja.log.Log;
import javax.baja.nre.annotations.NiagaraAction;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusBoolean;
import javax.baja.status.BStatusValue;
import javax.baja.sys.Action;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Clock;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
@NiagaraProperties(
		{
				@NiagaraProperty( name     = "folderName",
						type     = "String",
						flags    = Flags.HIDDEN,
						defaultValue = "" ),
				@NiagaraProperty( name     = "pointName",
						type     = "String",
						flags    = Flags.HIDDEN,
						defaultValue = "" ),
				@NiagaraProperty( name     = "propertyBase",
						type     = "BWallModulePropertyBase",
						flags    = Flags.HIDDEN,
						defaultValue = "BWallModulePropertyBase.make(0)" ),
				@NiagaraProperty( name     = "allowSendToWallModule",
						type     = "boolean",
						flags    = Flags.HIDDEN,
						defaultValue = "false" ),
				@NiagaraProperty( name     = "allowUpdateFromWallModule",
						type     = "boolean",
						flags    = Flags.HIDDEN,
						defaultValue = "true" ),
				@NiagaraProperty( name     = "updateInterval",
						type     = "BRelTime",
						flags    = Flags.HIDDEN,
						defaultValue = "BRelTime.make(5000)" ),
				@NiagaraProperty( name     = "bitMask",
						type     = "int",
						flags    = Flags.READONLY | Flags.HIDDEN,
						defaultValue = "1"),

		})
@NiagaraAction(
		name = "runUpdate",
		flags = Flags.ASYNC
		                )
public class BCanFSBooleanPoint
		extends BBooleanPoint
		implements BCanFSInterfaceValue

{

	/**
	 * folder path
	 */
	public String getFolderName()
	{
		return getString(folderName);
	}

	public void setFolderName(String v)
	{
		setString(folderName, v, null);
	}

	public static final Property folderName = newProperty(Flags.HIDDEN,"",null);

	/**
	 * point name
	 */
	public String getPointName()
	{
		return getString(pointName);
	}

	public void setPointName(String v)
	{
		setString(pointName, v, null);
	}

	public static final Property pointName = newProperty(Flags.HIDDEN,"",null);

	public BWallModulePropertyBase getPropertyBase()
	{
		return (BWallModulePropertyBase) get(propertyBase);
	}

	public void setPropertyBase(BWallModulePropertyBase v)
	{
		set(propertyBase, v, null);
	}

	public static final Property propertyBase = newProperty(Flags.HIDDEN,BWallModulePropertyBase.make(0),null);

	public boolean getAllowSendToWallModule()
	{
		return getBoolean(allowSendToWallModule);
	}

	public void setAllowSendToWallModule(boolean v)
	{
		setBoolean(allowSendToWallModule, v, null);
	}

	public static final Property allowSendToWallModule = newProperty(Flags.HIDDEN,false,null);

	public boolean getAllowUpdateFromWallModule()
	{
		return getBoolean(allowUpdateFromWallModule);
	}

	public void setAllowUpdateFromWallModule(boolean v)
	{
		setBoolean(allowUpdateFromWallModule, v, null);
	}

	public static final Property allowUpdateFromWallModule = newProperty(Flags.HIDDEN,true,null);

	/**
	 * the update interval
	 */
	public BRelTime getUpdateInterval()
	{
		return (BRelTime) get(updateInterval);
	}

	public void setUpdateInterval(BRelTime v)
	{
		set(updateInterval, v, null);
	}

	public static final Property updateInterval = newProperty(Flags.HIDDEN,BRelTime.make(5000),null);

	public int getBitMask() { return getInt(bitMask); }
	public void setBitMask(int v) { setInt(bitMask, v, null); }
	public static final Property bitMask = newProperty(Flags.READONLY | Flags.HIDDEN,1,null);

	public void runUpdate(){ invoke(runUpdate, null, null); }
	public static final Action runUpdate = newAction(Flags.ASYNC,null);

	public Type getType() { return TYPE; }
	public static final Type TYPE = Sys.loadType(BCanFSBooleanPoint.class);

	/**
	 * start the component
	 *
	 * @throws Exception
	 */
	@Override
	public void started() throws Exception
	{
		super.started();
		// A proxy is only created when none exists, so a saved proxy survives a restart; both
		// values start as a default BStatusBoolean so that onExecute always finds a boolean to
		// cast.
		if (getProxyExt().isNull())
		{
			BWallModuleProxyValue p = new BWallModuleProxyValue();
			p.setReadValue(new BStatusBoolean());
			p.setWriteValue(new BStatusBoolean());
			setProxyExt(p);
		}
		// Executing once here fills the output from the proxy right away instead of after the
		// first update interval.
		execute();
		

		initTimer();
	}

	/**
	 * stop the component
	 *
	 * @throws Exception
	 */
	@Override
	public void stopped() throws Exception
	{
		// Cancelling the ticket stops the periodic execute once the component stops.
		if (this.ticket != null)
			this.ticket.cancel();

		super.stopped();
	}

	/**
	 * Schedules the periodic execute at the update interval
	 */
	private void initTimer()
	{
		// Any earlier ticket is cancelled first so that calling initTimer again never leaves two
		// periodic schedules running.
		if (this.ticket != null)
			this.ticket.cancel();
		start = Clock.ticks();
		// With the default interval of BRelTime.make(5000), the execute action runs every 5000 ms
		// on this component.
		this.ticket = Clock.schedulePeriodically(this, this.getUpdateInterval(), this.execute, null);
	}

	/**
	 * Copies the read value of the proxy extension to the output.
	 *
	 * @param o
	 * @param cx
	 */
	@Override
	public void onExecute(BStatusValue o, Context cx)
	{
		// When no device is found, the output is left unchanged.
		BOnyxxWallModule dev = getMyDevice(this);
		if (dev != null)
		{
			BWallModuleProxyValue pv = (BWallModuleProxyValue) getProxyExt();
			if (pv != null)
			{
				BStatusBoolean out = (BStatusBoolean) o;
				// The cast relies on the read value holding a BBoolean, which holds for the proxy
				// set up in started and for the values stored by the update thread.
				out.setValue(((BBoolean) pv.getReadValue().getValueValue()).getBoolean());
			}
		}
	}
	
	public void doRunUpdate()
	{
        try
        {
        	BOnyxxWallModule dev;
           	String devicePath;
           	String networkPath;

        	// The file is only read while getCommOk reports communication as OK; otherwise the
        	// action does nothing.
        	if (getCommOk(this)) //This can do other state checks later
        	{
        		dev = getMyDevice(this);
        		if(dev != null)
        		{
        			
		        	// Both parts are given a trailing slash so that networkPath + devicePath +
		        	// folderName forms the directory path, while the point name is passed
		        	// separately as the file name.
		        	devicePath =  dev.checkTrailSlash(dev.getDevicePath());
		        	networkPath =  dev.checkTrailSlash(dev.getWallModService().getNetworkPath());
		        	// read the point file off the calling thread
		        	class BooleanThread extends Thread
		            {
		        		public void run()
		        		{
		        			String val = "";
		    				// On a failed read the device module is set to fault and val stays
		    				// empty, so the stored read value is kept.
		    				try
		                    {
		                        val = OnyxxFileAccess.FileIO(networkPath+devicePath+getFolderName(), getPointName(), "", false);
		    				}
		                    catch (Exception e)
		                    {
		    					LOG.log(Log.ERROR, "CanFSBooleanPoint:doRunUpdate:"+getPointName() , e);
		    					setModuleStatus(BStatus.fault, "", e, dev );
		    				}
		    				// readFile also returns an empty string when the file has no first
		    				// line, which skips the update as well. For example, val "5" with mask
		    				// 1 gives 5 & 1 = 1, which is true, while "6" gives 6 & 1 = 0, which
		    				// is false.
		    				if (!val.isEmpty())
		            		{
		    					int i = Integer.parseInt(val);
		    					i &= getBitMask();
		    					boolean v = i != 0;
		            			BWallModuleProxyValue pv = (BWallModuleProxyValue) getProxyExt();
		    					if (pv != null)
		            				 pv.setReadValue(new BStatusBoolean(v));
		        			}
		        		}
		            }
		            // The thread is started but not joined, so doRunUpdate returns before the read
		            // finishes, and the new value reaches the output on the next periodic execute.
		            BooleanThread b = new BooleanThread();
		            b.start();
        		}
        	}
	   	}
	   	catch (Exception e)
       {
		   e.printStackTrace();
	   }
	    
	}
	
	@Override
	public boolean dataValidCheck(String val)
	{
		// Every string is accepted as valid for this point type.
		return true;
	}

	@Override
	public void triggerUpdate()
	{
		// Invoking the runUpdate action is how doRunUpdate gets called.
		this.invoke(runUpdate,null);
	}

	@Override
	public void triggerRefreshToWallMod(boolean all)
	{

	}

	/**
	 * Helper to get the device this point is mounted to.
	 */
	@Override
	public BOnyxxWallModule getMyDevice(BComponent c)
	{
		// This delegates to the interface's default lookup of the mounted device.
		return BCanFSInterfaceValue.super.getMyDevice(c);
	}

	@Override
	public void setPowerCycledFlag(boolean pwr)
	{

	}


	// start records the clock tick count at the moment the timer was scheduled, and ticket holds
	// the periodic schedule so that it can be cancelled.
	private long start;
	private Clock.Ticket ticket;
	public static Log LOG = Log.getLog(Sys.getModuleForClass(BOnyxxWallModService.class).getModuleName());

}
