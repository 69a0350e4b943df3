/*
 * Read-only point extension that gets each point's value as text from a file under its device's
 * directory, and turns polls into value, stale or status updates. While the point is subscribed
 * the network's poll scheduler calls doPoll. doPoll copies a down, fault or disabled device status
 * onto the point and stops there; otherwise it calls read, which subclasses extend to turn raw
 * into a value. It then compares the sensor's last measurement time against the heartbeat, buffer
 * and ping windows to mark the point stale. valueIndex picks the file name, and pointPath mirrors
 * it.
 */
package com.callavo.onyxxMonnitDriver.point;

import com.callavo.onyxxDriver.fileIO.OnyxxFileAccess;
import com.callavo.onyxxMonnitDriver.BOnyxxMonnitDevice;
import com.callavo.onyxxMonnitDriver.BOnyxxMonnitNetwork;
import com.tridium.driver.util.DrUtil;
import com.tridium.ndriver.poll.BINPollable;

import javax.baja.driver.point.BProxyExt;
import javax.baja.driver.point.BReadWriteMode;
import javax.baja.driver.util.BPollFrequency;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.status.BStatus;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * <ul>
 * <li>scheduling of polls through the poll scheduler
 * <li>interface to the network for device access
 * <li>read() operation reads the point value from the device's value file
 * <li>write() is not supported; points are read-only
 * </ul>
 */
@NiagaraType
@NiagaraProperties({
  @NiagaraProperty(
    name = "pollFrequency",
    type = "BPollFrequency",
    defaultValue = "BPollFrequency.normal"
  ),
  @NiagaraProperty(
    name = "valueIndex",
    type = "int",
    defaultValue = "0"
  ),
  @NiagaraProperty(
    name = "pointPath",
    type = "String",
    defaultValue = "valueIndexToFileName(0)",
    flags = Flags.READONLY
  ),
  @NiagaraProperty(
    name = "raw",
    type = "String",
    defaultValue = "",
    flags = Flags.READONLY
  )
})
public abstract class BOnyxxMonnitProxyExt extends BProxyExt
  implements BINPollable
	{

  /*<editor-fold defaultstate="collapsed" desc="Property Slot Definition Macros">*/
  /*+ ------------------------------------------------------------ +*/
  /*+ BEGIN BAJA AUTO GENERATED CODE: DO NOT MODIFY ANY CODE HERE +*/
  /*+ ------------------------------------------------------------ +*/
  public static final Property pollFrequency = newProperty(0, BPollFrequency.normal,null);
  public BPollFrequency getPollFrequency() { return (BPollFrequency)get(pollFrequency); }
  public void setPollFrequency(BPollFrequency v) { set(pollFrequency,v,null); }

  public static final Property valueIndex = newProperty(0, 0,null);
  public int getValueIndex() { return getInt(valueIndex); }
  public void setValueIndex(int v) { setInt(valueIndex,v,null); }

  // The default is the name for index 0, the same as the valueIndex default, so the two agree
  // before any change.
  public static final Property pointPath = newProperty(Flags.READONLY, valueIndexToFileName(0),null);
  public String getPointPath() { return getString(pointPath); }
  public void setPointPath(String v) { setString(pointPath,v,null); }

  public static final Property raw = newProperty(Flags.READONLY, "",null);
  public String getRaw() { return getString(raw); }
  public void setRaw(String v) { setString(raw,v,null); }
  /*+ ------------------------------------------------------------ +*/
  /*+ END BAJA AUTO GENERATED CODE +*/
  /*+ ------------------------------------------------------------ +*/
  /*</editor-fold>*/

  ////////////////////////////////////////////////////////////////
  // Type
  ////////////////////////////////////////////////////////////////
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BOnyxxMonnitProxyExt.class);

	//////////////////////////////////////////////////////////
	// comm
	//////////////////////////////////////////////////////////
  
	protected void read(Context cx) throws Exception
	{
		// Reads file value_decoded_<valueIndex> in the device's full path. The false flag selects
		// a read, while elsewhere true writes the given text. The text is stored unchanged in raw,
		// and subclasses do the conversion.
		setRaw(OnyxxFileAccess.FileIO( getOnyxxMonnitDevice().getFullDevicePath(), valueIndexToFileName(getValueIndex()), "", false ));
	}
	
	// Example: index 2 gives value_decoded_2.
	private static String valueIndexToFileName(int index)
	{
		return "value_decoded_" + index;
	}
	
	@Override
  public void stopped() throws Exception
  {
    super.stopped();
    // Leaves the poll scheduler on stop, so doPoll is not called for a point that is no longer
    // running.
    getOnyxxMonnitNetwork().getPollScheduler().unsubscribe(this);
  }
  
	//////////////////////////////////////////////////////////
	// Accessors and subscription
	//////////////////////////////////////////////////////////

	public final BOnyxxMonnitNetwork getOnyxxMonnitNetwork() { return (BOnyxxMonnitNetwork)getNetwork(); }
	public final BOnyxxMonnitDevice getOnyxxMonnitDevice() { return (BOnyxxMonnitDevice)DrUtil.getParent(this, BOnyxxMonnitDevice.TYPE); }
	public final BOnyxxMonnitPointDeviceExt getOnyxxMonnitPointDeviceExt() { return (BOnyxxMonnitPointDeviceExt)getDeviceExt(); }
	// Polling follows read subscription: the scheduler holds this point only between
	// readSubscribed and readUnsubscribed (or stopped).
	public void readSubscribed(Context cx) throws Exception { getOnyxxMonnitNetwork().getPollScheduler().subscribe(this); }
	public void readUnsubscribed(Context cx) throws Exception { getOnyxxMonnitNetwork().getPollScheduler().unsubscribe(this); }
    
	//////////////////////////////////////////////////////////
	// BProxyExt overrides
	//////////////////////////////////////////////////////////

	public Type getDeviceExtType() { return BOnyxxMonnitPointDeviceExt.TYPE; }
	// Writes never reach the device: the mode is read-only and write always returns false.
	public BReadWriteMode getMode() { return BReadWriteMode.readonly; }
	public boolean write(Context cx) throws Exception { return false; }
	
	@Override
	public void changed(Property p, Context cx)
	{
	  super.changed(p, cx);
	  
    if (isRunning())
    {
      if( p == status)
      {
        // Only disabled, fault, down and stale statuses are logged, together with the slot and
        // file paths. Other statuses are not logged.
        if (getStatus().equals(BStatus.disabled) || getStatus().equals(BStatus.fault) ||getStatus().equals(BStatus.down)||getStatus().equals(BStatus.stale))
          BOnyxxMonnitNetwork.COMM_LOG.message("Status Value: " + getStatus() +  "\n\t\tSlot Path: " + getSlotPath() + "\n\t\tPoint Path: " + " " + getFullPointPath());
      }
      
      else if (p == valueIndex)
      {
        // pointPath follows valueIndex only while the point is running. A change made while
        // stopped is not mirrored here.
        setPointPath(valueIndexToFileName(getValueIndex()));
      }
    }
	}
	
  //** Poll Logic
  public String getFullPointPath()
  {
    BOnyxxMonnitDevice onyxxMonnitDevice = getOnyxxMonnitDevice();
    BOnyxxMonnitNetwork onyxxMonnitNetwork = onyxxMonnitDevice.getOnyxxMonnitNetwork();
    String networkPath = onyxxMonnitNetwork.getNetworkPath();
    String devicePath = getOnyxxMonnitDevice().getDevicePath();
    String pointPath = getPointPath();
    // The three parts are joined with no separator added between them.
    return(networkPath + devicePath + pointPath);
  }
  
  @Override
  public void doPoll()
  {
    BRelTime heartbeatBuffer = null;
    BRelTime heartbeatTime = null;
    BAbsTime measurementTime = null;
    BAbsTime messageTime = null;
    BOnyxxMonnitDevice parentDevice = null;
    BStatus parentDeviceStatus = null;
    BRelTime pingInterval = null;
    
    // Any exception in the body, such as a parse failure in a subclass read, goes to readFail with
    // its message.
    try
    {
      parentDevice = getOnyxxMonnitDevice();
      parentDeviceStatus = parentDevice.getStatus();
      
      //If the parent device is {down, fault, or disabled} then set this point to the same status.
      if (parentDeviceStatus.isDown() || parentDeviceStatus.isFault() || parentDeviceStatus.isDisabled())
      {
        // Copies the device status and skips the read, so a failed device does not cause a read
        // attempt on each of its points.
        setStatus(parentDeviceStatus);
        
        return;
      }

    	// Read the point's value file from the device this point belongs to
    	read(Context.NULL);
    	
    	// Keep track of network connection values.
    	
      heartbeatBuffer = parentDevice.getCurrentHeartbeatBuffer();
      heartbeatTime = parentDevice.getHeartbeatTimeReported();
      measurementTime = parentDevice.getLastUpdateTimeReportedBySensor();
      messageTime = parentDevice.getLastUpdateTime();
      // Stale rule: the point is stale once the current time is past measurement time plus
      // reported heartbeat plus heartbeat buffer plus ping interval. Example: measured at 12:00:00
      // with a 10 min heartbeat, 1 min buffer and 5 min ping gives a deadline of 12:16:00, so a
      // poll at 12:16:01 marks the point stale.
      pingInterval = parentDevice.getOnyxxMonnitNetwork().getMonitor().getPingFrequency();

    	// Mark the point stale if no measurement arrived within heartbeat, buffer and ping interval
    	if (BAbsTime.make().isAfter(measurementTime.add(heartbeatTime).add(heartbeatBuffer).add(pingInterval)))
      {
    	  BOnyxxMonnitNetwork.LOG.trace("Sensor #"+ getOnyxxMonnitDevice().getDeviceId() + " " + 
    	      getParentPoint().getDisplayName(Context.NULL) + 
    	      " is stale (measurement time: " + measurementTime.toString(BOnyxxMonnitDevice.lastUpdateTimeReportedBySensor.getFacets()) +  
    	      ", last message time = " + messageTime.toString(BOnyxxMonnitDevice.lastUpdateTime.getFacets()) +  
    	      ", heartbeat time = " + heartbeatTime.toString(BOnyxxMonnitDevice.heartbeatTimeReported.getFacets()) +  
    	      ", buffer = " + heartbeatBuffer + ", ping interval = " + pingInterval + " )");
    	  
    	  // Stale is set after read has stored the new value, so the latest file value stays
    	  // visible with the stale flag. This method never clears stale itself.
    	  setStale(true, Context.NULL);
      }
	    
    }
    catch (Exception e)
    {
    	// Read Failed - failure to read the point value
    	readFail(e.getMessage());

    }
  }
}
