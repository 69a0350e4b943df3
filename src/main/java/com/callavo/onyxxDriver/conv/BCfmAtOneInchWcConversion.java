/*
 * Converts between a pressure reading and airflow using one coefficient, `cfm1inch`. Toward the
 * proxy, airflow is the coefficient times the square root of the pressure; toward the device, the
 * pressure is the airflow over the coefficient, squared. Instances come from `make`, which returns
 * the shared `DEFAULT` for a zero coefficient and an interned instance otherwise. The coefficient
 * is stored as one double in binary form and as its text plus a semicolon in string form, and both
 * decode paths go back through `make`.
 */
package com.callavo.onyxxDriver.conv;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import javax.baja.sys.BDouble;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BCfmAtOneInchWcConversion extends BVavConversion {

	public static final BCfmAtOneInchWcConversion DEFAULT = new BCfmAtOneInchWcConversion(0);
	public static BCfmAtOneInchWcConversion make(double cfm1inch) {
		// Example: `make(0)` returns `DEFAULT`, while `make(500)` builds an instance and returns
		// the interned equal one.
		return cfm1inch == 0? DEFAULT : (BCfmAtOneInchWcConversion)new BCfmAtOneInchWcConversion(cfm1inch).intern();
	}

	private BCfmAtOneInchWcConversion(double cfm1inch)
	{
		this.cfm1inch = cfm1inch;
	}

	private double cfm1inch;

	
/**
* Get the cfm1inch value.
* K-Factor
* @see com.callavo.onyxxDriver.conv.BCfmAtOneInchWcConversion#cfm1inch
*/
public double getcfm1inch() { return cfm1inch; }

/**
* Set the cfm1inch value.
* K-Factor
* @see com.callavo.onyxxDriver.conv.BCfmAtOneInchWcConversion#cfm1inch
*/
public void setcfm1inch(double v) { this.cfm1inch = v; }

	

	// toward the proxy, fromValue is the departure pressure in inches WC
	@Override
	public double convertValue(double fromValue, boolean toProxy)
	{
		double toValue = 0.0;
		// Example with cfm1inch 500: a pressure of 0.25 gives 500 * 0.5 = 250 cfm, and 250 cfm
		// converts back to (250 / 500)^2 = 0.25. A negative pressure gives NaN, because
		// `Math.sqrt` of a negative is NaN.
		if ( toProxy )
		{
			// cfm = cfm1inch * sqrt(pressure)
			toValue = cfm1inch*Math.sqrt(fromValue);
		}
		else
		{
			// departure pressure = ( cfm / cfm1inch) ^2
			toValue = Math.pow(fromValue / cfm1inch, 2);
		}
		
		return toValue;
	}

	////////////////////////////////////////////////////////////////////
	// Object
	////////////////////////////////////////////////////////////////////

	public boolean equals(Object obj)
	{
		if (obj instanceof BCfmAtOneInchWcConversion == false) return false;
		BCfmAtOneInchWcConversion x = (BCfmAtOneInchWcConversion)obj;
		// Equality rests only on the coefficient, in line with `hashCode`, so interning treats
		// instances with the same coefficient as one.
		return this.cfm1inch == x.cfm1inch;
	}

	public String toString(Context cx)
	{
		StringBuffer s = new StringBuffer();
		// The display name is followed directly by "K-Factor: " with no separating space.
		s.append(BCfmAtOneInchWcConversion.TYPE.getDisplayName(cx) ).append("K-Factor: ").append(BDouble.toString(cfm1inch, cx));
		return s.toString();
	}

	////////////////////////////////////////////////////////////////////
	// Encoding
	////////////////////////////////////////////////////////////////////

	public void encode(DataOutput out) throws IOException
	{
		out.writeDouble(this.cfm1inch);
	}

	public BObject decode(DataInput in) throws IOException
	{
		return make(in.readDouble());
	}

	public String encodeToString()
	{
		// String form is the encoded double followed by ';', for example "500.0;".
		return BDouble.encode(this.cfm1inch) +";";
	}

	public BObject decodeFromString(String s) throws IOException
	{
		// Only the text before the first semicolon is decoded, so trailing content after it is
		// ignored.
		int semi = s.indexOf(';');

		return make(
				BDouble.decode(s.substring(0,semi))
		);
	}
	
	 
	/**
	 * Cached hash, where -1 marks "not yet computed"; a hash that really equals -1 is simply
	 * recomputed on each call.
	 */
	private int hashCode = -1;

	public int hashCode()
	{
		if (hashCode == -1)
		{
			// Adds 23 to the raw bit pattern, then folds the high and low 32 bits together with
			// XOR.
			long hash = 23 + Double.doubleToRawLongBits(this.cfm1inch);
			this.hashCode = (int)(hash >>> 32) ^ (int)hash;
		}
		return this.hashCode;
	}

	@Override
	public Type getType() {
		return TYPE;
	}

	public static final Type TYPE = Sys.loadType(BCfmAtOneInchWcConversion.class);
}
