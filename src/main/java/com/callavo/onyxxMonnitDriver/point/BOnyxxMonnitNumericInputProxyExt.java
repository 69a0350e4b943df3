/*
 * Numeric input point extension that lets the base class read the point's text value from its
 * file, then reports that text as a number shifted by a user-set display offset.
 */
package com.callavo.onyxxMonnitDriver.point;

import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.status.BStatusNumeric;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
@NiagaraProperty(
  name = "displayOffset",
  type = "double",
  defaultValue = "0"
)
public class BOnyxxMonnitNumericInputProxyExt extends BOnyxxMonnitProxyExt {

	/*<editor-fold defaultstate="collapsed" desc="Property Slot Definition Macros">*/
	/*+ ------------------------------------------------------------ +*/
	/*+ BEGIN BAJA AUTO GENERATED CODE: DO NOT MODIFY ANY CODE HERE +*/
	/*+ ------------------------------------------------------------ +*/
	public static final Property displayOffset = newProperty(0, 0.0,null);
	public double getDisplayOffset() { return getDouble(displayOffset); }
	public void setDisplayOffset(double v) { setDouble(displayOffset,v,null); }
	/*+ ------------------------------------------------------------ +*/
	/*+ END BAJA AUTO GENERATED CODE +*/
	/*+ ------------------------------------------------------------ +*/
	/*</editor-fold>*/
	////////////////////////////////////////////////////////////////
	// Type
	////////////////////////////////////////////////////////////////
	@Override
	public Type getType() { return TYPE; }
	public static final Type TYPE = Sys.loadType(BOnyxxMonnitNumericInputProxyExt.class);
	
	@Override
	protected void read(Context cx) throws Exception
	{
		super.read(cx);
		
	    // This runs after super.read has stored the latest file text in raw, so the offset applies
	    // to the current value. Example: raw "21.5" with offset -1.0 reports 20.5. Text that is
	    // not a number makes the Double parse throw, and doPoll in the base class then calls
	    // readFail.
	    readOk(new BStatusNumeric(new Double(getRaw()).doubleValue() + getDisplayOffset()));
	}
}
