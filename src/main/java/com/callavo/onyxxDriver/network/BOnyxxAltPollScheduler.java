/*
 * Polls Onyxx devices by reading one io_dump text file per device on a background thread and
 * pushing the parsed values into subscribed proxy extensions. subscribe and unsubscribe keep each
 * device's own subscription list in step with the base scheduler's list, and the first
 * subscription starts the thread. run loops while isAlive is set and the thread field still refers
 * to the running thread. Each cycle it sleeps pollDelay, then parses each device's file and
 * converts each value according to the extension's type. stopped interrupts the thread so the loop
 * ends.
 */
package com.callavo.onyxxDriver.network;

import com.callavo.onyxxDriver.devices.BOnyxxDevice;
import com.callavo.onyxxDriver.fileIO.OnyxxFileAccess;
import com.callavo.onyxxDriver.point.BIOnyxxConvertedInput;
import com.callavo.onyxxDriver.point.BOnyxxBooleanInputProxyExt;
import com.callavo.onyxxDriver.point.BOnyxxBooleanOutputProxyExt;
import com.callavo.onyxxDriver.point.BOnyxxCounterInputProxyExt;
import com.callavo.onyxxDriver.point.BOnyxxCurrentInputProxyExt;
import com.callavo.onyxxDriver.point.BOnyxxDigitalBooleanInputProxyExt;
import com.callavo.onyxxDriver.point.BOnyxxInternalInputProxyExt;
import com.callavo.onyxxDriver.point.BOnyxxProxyExt;
import com.callavo.onyxxDriver.point.BOnyxxResistiveInputProxyExt;
import com.callavo.onyxxDriver.point.BOnyxxVoltageInputProxyExt;
import com.callavo.onyxxDriver.point.BOnyxxVoltageOutputProxyExt;
import com.tridium.ndriver.poll.BINPollable;
import com.tridium.ndriver.poll.BNPollScheduler;

import javax.baja.driver.util.BIPollable;
import javax.baja.nre.annotations.Facet;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.status.BStatusBoolean;
import javax.baja.status.BStatusNumeric;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BFacets;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BajaRuntimeException;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Poll scheduler that reads the io_dump file of each Onyxx device and
 * updates the subscribed proxy extensions from it.
 */
@NiagaraType

@NiagaraProperties
({
	@NiagaraProperty
    (
    	name = "slowRate",
    	type = "BRelTime",
    	facets = @Facet("BFacets.make(\"min\", BRelTime.make(100), \"showMilliseconds\", BBoolean.make(true))"),
    	defaultValue = "BRelTime.make(30000)"
    ),
    @NiagaraProperty
    (
    	name = "normalRate",
    	type = "BRelTime",
    	facets = @Facet("BFacets.make(\"min\", BRelTime.make(100), \"showMilliseconds\", BBoolean.make(true))"),
    	defaultValue = "BRelTime.make(1000)"
    ),
    @NiagaraProperty
    (
    	name = "fastRate",
    	type = "BRelTime",
    	facets = @Facet("BFacets.make(\"min\", BRelTime.make(100), \"showMilliseconds\", BBoolean.make(true))"),
    	defaultValue = "BRelTime.make(333)"
    ),
    @NiagaraProperty
    (
    	name = "pollDelay",
    	type = "long",
    	defaultValue = "500"
    )
})
 
public class BOnyxxAltPollScheduler
	extends BNPollScheduler
{
	public BRelTime getSlowRate() { return (BRelTime)get(slowRate); }
	public void setSlowRate(BRelTime v) { set(slowRate,v,null); }
	
	/**
	 * Slow poll rate.
	 */
	public static final Property slowRate = newProperty(0, BRelTime.make(30000), BFacets.make("min", BRelTime.make(100), "showMilliseconds", BBoolean.make(true)));
	
	public BRelTime getNormalRate() { return (BRelTime)get(normalRate); }
	public void setNormalRate(BRelTime v) { set(normalRate,v,null); }
	
	/**
	 * Normal poll rate.
	 */
	public static final Property normalRate = newProperty(0, BRelTime.make(1000), BFacets.make("min", BRelTime.make(100), "showMilliseconds", BBoolean.make(true)));
	
	public BRelTime getFastRate() { return (BRelTime)get(fastRate); }
	public void setFastRate(BRelTime v) { set(fastRate,v,null); }
	
	/**
	 * Fast poll rate.
	 */
	public static final Property fastRate = newProperty(0, BRelTime.make(333), BFacets.make("min", BRelTime.make(100), "showMilliseconds", BBoolean.make(true)));
	
	public long getPollDelay() { return getLong(pollDelay); }
	public void setPollDelay(long v) { setLong(pollDelay,v,null); }
	
	// this delay measures how long to wait before each poll cycle, in milliseconds.
	public static final Property pollDelay = newProperty(0, 500L, null);
	

	@Override public Type getType() { return TYPE; }
	public static final Type TYPE = Sys.loadType(BOnyxxAltPollScheduler.class);
	
	// Set by startThread and cleared by stopThread; run leaves its loop when this is false or when
	// thread no longer refers to the running thread.
	boolean isAlive = false;  
	Thread thread = null;
	
	// Stops any earlier thread before creating the new one; the old thread then fails the thread
	// test in run and exits, even though isAlive is true again. The name uses the parent's name,
	// so the scheduler must already have a parent.
	public void startThread(){
		doResetStatistics();
		stopThread();
		isAlive = true;
		thread = new Thread(this, "Poll:" + getParent().getName());
		thread.start();
	}
	
	public void stopThread(){
		isAlive=false;
		if(thread != null){
			thread.interrupt();
		}
	}
	
	  /**
	   * Called to subscribe a proxy extension for poll events; it is added
	   * to its device's subscriptions.
	   */
	@Override
	public void subscribe(BIPollable pollable) 
	{
	    // Rejects pollables that are not BINPollable; the casts below also require a
	    // BOnyxxProxyExt, so any other class fails with ClassCastException.
	    if (!(pollable instanceof BINPollable)) throw new BajaRuntimeException("" + pollable.getClass().getName() + " must be a implement BINPollable");
	    BOnyxxDevice device = ((BOnyxxProxyExt) pollable).getOnyxxDevice();
	    // run iterates the device's subscription list, not the base scheduler's, so this add is
	    // what makes the extension get polled.
	    device.addSubscription(((BOnyxxProxyExt) pollable));	    
	    super.subscribe(pollable);
	    // Only a subscription arriving while no poll thread is alive starts one, such as the first
	    // subscription.
	    if (!isAlive) startThread();
	}

	// The poll thread starts with the first subscription (startThread) and ends with the scheduler.
	@Override
	public void started() {}

	// Clears isAlive and interrupts the poll thread, which wakes it from any sleep so it exits its
	// loop.
	@Override
	public void stopped() { stopThread(); }

	/**
	 * Called to unsubscribe a proxy extension from poll events; it is
	 * removed from its device's subscriptions.
	 */
	@Override
	public boolean unsubscribe(BIPollable pollable) 
	{
	    // Removing from the device list means run stops updating this extension from the next pass
	    // over the device's subscriptions.
	    BOnyxxDevice device = ((BOnyxxProxyExt) pollable).getOnyxxDevice();
        device.removeSubscription(((BOnyxxProxyExt) pollable));
	    return super.unsubscribe(pollable);
	}
	
    //Poll loop: after the poll delay, reads each device's io_dump file and
    //updates every subscribed proxy extension from it.

	@Override
	public void run()
	{	
		String readValue,device_id;
		Float raw = 0f;
		
		// A thread replaced by startThread fails the second test and ends here.
		while(isAlive && thread == Thread.currentThread())
		{
			try{
				// While polling is disabled, the loop rechecks once a second without reading any
				// device.
				if(!getPollEnabled()){
					Thread.sleep(1000);
					continue;
				}

				BOnyxxNetwork network = (BOnyxxNetwork) getParent();
				BOnyxxDevice[] devices = network.getOnyxxDevices();
				// The device array is taken before the delay, so a device added during the sleep
				// is first read in the next cycle.
				Thread.sleep(getPollDelay());

				for(int i =0; i < devices.length; i++) {
					device_id = devices[i].getCanbusID();
					String io_dump;
					try {
						// The directory is built from getCanbusID; for example, ID 3 gives
						// /home/niagara/shared/mp/onyxx_3/.
						io_dump = OnyxxFileAccess.FileIO("/home/niagara/shared/mp/onyxx_" + device_id + "/", "io_dump", null, false);
					} catch (Exception e) {
						// A failed file read marks every subscription on that device as failed
						// with the exception message, then moves to the next device.
						for (Object sub : devices[i].getSubscriptions()) if (sub != null) ((BOnyxxProxyExt) sub).readFail(e.getMessage());
						continue;
					}
					Object[] subs = devices[i].getSubscriptions();
					for(int x = 0; x < subs.length; x++) 
					{
						// Each extension has its own try, so one bad or missing value fails only
						// that extension.
						if(subs[x] != null) try {
							// Internal inputs are found by element name rather than by point name,
							// and are reported as the checked numeric value.
							if (subs[x] instanceof BOnyxxInternalInputProxyExt) {
								readValue = getInternalValue(io_dump, ((BOnyxxInternalInputProxyExt) subs[x]).getIODumpElement());
								raw = checkRawValue(Float.parseFloat(readValue));
								((BOnyxxProxyExt) subs[x]).setRaw(raw);
								((BOnyxxProxyExt) subs[x]).readOk(new BStatusNumeric(raw));
							}
							else {
								readValue = getIOValue(io_dump, ((BOnyxxProxyExt) subs[x]).getFullPointPath());
								if (subs[x] instanceof BOnyxxDigitalBooleanInputProxyExt) {
									// Inverted: the string "0" reads as true, and any other string
									// reads as false.
									if(readValue.equals("0")){
										((BOnyxxProxyExt) subs[x]).readOk(new BStatusBoolean(true));
									}
									else{
										((BOnyxxProxyExt) subs [x]).readOk(new BStatusBoolean(false));}
								}
 								else if (subs[x] instanceof BOnyxxBooleanInputProxyExt) {
									raw = Float.parseFloat(readValue);
									raw = checkRawValue(Float.parseFloat(readValue));
									((BOnyxxProxyExt) subs[x]).setRaw(raw);
									float rawRead = raw;
									// If the point type text contains "Resistive" at an index
									// above 0, true means below the threshold; otherwise it means
									// above. With threshold 2000 and raw 2500, the result is true
									// normally and false for resistive.
									if(!(((BOnyxxProxyExt) subs[x]).getPointType().toString().indexOf("Resistive") > 0)){
										((BOnyxxProxyExt) subs[x]).readOk(new BStatusBoolean(rawRead > ((BOnyxxBooleanInputProxyExt) subs[x]).getBooleanThreshold()));
									}else {
										((BOnyxxProxyExt) subs[x]).readOk(new BStatusBoolean(rawRead < ((BOnyxxBooleanInputProxyExt) subs[x]).getBooleanThreshold()));
									}
								}
								else if (!(subs[x] instanceof BOnyxxResistiveInputProxyExt) && !(subs[x] instanceof BOnyxxVoltageInputProxyExt)) {
									// Current inputs store the checked raw value, then report the
									// value the extension converts from it.
									if	(subs[x] instanceof BOnyxxCurrentInputProxyExt) {
									raw = checkRawValue(Float.parseFloat(readValue));
									((BOnyxxCurrentInputProxyExt) subs[x]).setRaw(raw);
									((BOnyxxCurrentInputProxyExt) subs[x]).readOk(new BStatusNumeric(((BIOnyxxConvertedInput) subs[x]).convertReadValue()));
								}
								//Counters pass the read value through the extension before it is stored
								else if (subs[x] instanceof BOnyxxCounterInputProxyExt) {
									raw = Float.parseFloat(readValue);
									// The counter extension turns the parsed number into the raw
									// value to store, and that stored raw is what gets reported.
									double processedRaw = ((BOnyxxCounterInputProxyExt) subs [x]).processReadValue(raw);
									((BOnyxxCounterInputProxyExt) subs [x]).setRaw(processedRaw);
									((BOnyxxCounterInputProxyExt) subs[x]).readOk(new BStatusNumeric(((BOnyxxCounterInputProxyExt) subs[x]).getRaw()));
								}
								else if (subs[x] instanceof BOnyxxBooleanOutputProxyExt) {
									((BOnyxxBooleanOutputProxyExt) subs[x]).readOk(new BStatusBoolean(Double.parseDouble(readValue) == 1.0));
								}
								else if (subs[x] instanceof BOnyxxVoltageOutputProxyExt) {
									// Raw is stored without checkRawValue and reported divided by
									// 409.5; for example, 2047.5 reports 5.0.
									raw = Float.parseFloat(readValue);
									((BOnyxxVoltageOutputProxyExt) subs[x]).setRaw(raw);
									((BOnyxxVoltageOutputProxyExt) subs[x]).readOk(new BStatusNumeric(((BOnyxxVoltageOutputProxyExt) subs[x]).getRaw()/409.5));
								}	
								}
								//Resistive and voltage inputs
								else {
									// checkRawValue zeroes readings above 4095 before the
									// extension converts them.
									raw = checkRawValue(Float.parseFloat(readValue));
									((BOnyxxProxyExt) subs[x]).setRaw(raw);
									((BOnyxxProxyExt) subs[x]).readOk(new BStatusNumeric(((BIOnyxxConvertedInput) subs[x]).convertReadValue()));
								}
							}
						} catch (Exception e) {
							((BOnyxxProxyExt) subs[x]).readFail(e.getMessage());
						}
					}
				}
			}catch(InterruptedException e){
			}catch (Throwable t){
				// Any other error is printed and the loop goes on to the next cycle; an
				// InterruptedException is swallowed so the while test decides whether to stop.
				t.printStackTrace();
			}
		}
	}
	
	// Values above 4095 become 0: 5000 gives 0, while 4095 and negative values pass unchanged.
	private float checkRawValue (float x) {
		if (x > 4095)
			x = 0;
		return x;
	}
	
	// Uses the text after the last '/' of the path as the point name and returns the first quoted
	// string after the name followed by a space and a quote. For example, path "/io/UI1" with dump
	// text UI1 "1023" returns "1023". A missing closing quote makes substring throw, which the
	// caller reports as a read failure.
	private String getIOValue(String io_dump, String fullPointPath) {
		int open_quotes_index, close_quotes_index, lastSlash, io_name_index;
		String value, pointName;
		
		lastSlash = fullPointPath.lastIndexOf('/');
		pointName = fullPointPath.substring(lastSlash+1);
		io_name_index = io_dump.indexOf(pointName + " \"");
		if (io_name_index < 0) throw new IllegalStateException(pointName + " is not in the io_dump");
		open_quotes_index = io_dump.indexOf('"', io_name_index);
		close_quotes_index = io_dump.indexOf('"', open_quotes_index+1);
		value = io_dump.substring(open_quotes_index+1, close_quotes_index);
		
		return value;
	}
	
	// Finds the first <dumpElement> tag, then the first v=" after it, and returns the text up to
	// the next quote; for example, <temp> followed by v="21.5" returns "21.5".
	private String getInternalValue(String io_dump, String dumpElement) {
		int open_quotes_index, close_quotes_index, io_name_index;
		String value; 
		
		io_name_index = io_dump.indexOf("<" + dumpElement + ">");
		if (io_name_index < 0) throw new IllegalStateException(dumpElement + " is not in the io_dump");
		open_quotes_index = io_dump.indexOf("v=\"", io_name_index);
		close_quotes_index = io_dump.indexOf('"', open_quotes_index+3);
		value = io_dump.substring(open_quotes_index+3, close_quotes_index);
		
		return value;
	}

}
