/*
 * Ping monitor whose pingFrequency stays at 10 seconds. The property is read-only, and changed()
 * writes 10 seconds back and logs a message whenever the frequency changes while the component is
 * running.
 */
package com.callavo.onyxxDriver.network;

import javax.baja.driver.ping.BPingMonitor;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType

@NiagaraProperty
(
	name = "pingFrequency",
	type = "BRelTime",
	defaultValue = "BRelTime.make(10000)",
	flags = Flags.READONLY
)
public class BOnyxxPingMonitor extends BPingMonitor
{
	/* Fixed at 10 seconds; changes are reverted in changed(). */
	@Override
	public BRelTime getPingFrequency() { return (BRelTime)get(pingFrequency); }
	public void setPingFrequency(BRelTime v) { set(pingFrequency,v,null); }

	//region Property "pingFrequency"

	public static final Property pingFrequency = newProperty(Flags.READONLY, BRelTime.make(10000), null);

	//endregion Property "pingFrequency"

	//region Type

	@Override
	public Type getType() { return TYPE; }
	public static final Type TYPE = Sys.loadType(BOnyxxPingMonitor.class);
	//endregion Type


	////////////////////////////////////////////////////////////////
	// Component
	////////////////////////////////////////////////////////////////

	@Override
	public void changed(Property property, Context cx){
		// Changes made while decoding or before the component runs are ignored, so a stored value
		// loads without being overwritten or logged.
		if(!isRunning() || cx == Context.decoding){
			  return;
		}
		else if(property == pingFrequency){
			// Any other value written while running is replaced by 10 seconds, and the message
			// goes to the network's communication log.
			setPingFrequency(BRelTime.make(10000));
			BOnyxxNetwork.COMM_LOG.message("Ping Frequency cannot be modified from 10 seconds");
		}
	}

}
