/*
 * Converts pressure to airflow from a K-factor and a duct cross-sectional area. Toward the proxy
 * it takes velocity = 4005 * sqrt(pressure / k) and multiplies it by the area; toward the device
 * it divides airflow by area * 4005, squares the result and multiplies by k. `make` returns
 * `DEFAULT` when both values are zero and an interned instance otherwise. Binary and string forms
 * carry k first and area second, and both decode paths rebuild through `make`.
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

public final class BKFactorConversion extends BVavConversion {

	public static final BKFactorConversion DEFAULT = new BKFactorConversion(0,0);
	public static BKFactorConversion make(double k, double cross) {
		return k==0 && cross==0? DEFAULT : (BKFactorConversion)new BKFactorConversion(k,cross).intern();
	}
	
	private BKFactorConversion(double k_factor, double crossSectional)
	{
		this.k_factor = k_factor;
		this.crossSectional = crossSectional;
	}

	private double k_factor;
	private double crossSectional;

	
/**
* Get the k_factor value.
* K-Factor
* @see com.callavo.onyxxDriver.conv.BKFactorConversion#k_factor
*/
public double getK_factor() { return k_factor; }


/**
* Get the crossSectional value.
* Square Feet
* @see com.callavo.onyxxDriver.conv.BKFactorConversion#crossSectional
*/
public double getCrossSectional() { return crossSectional; }

	

	@Override
	public double convertValue(double fromValue, boolean toProxy)
	{
		// Velocity is held as a float, so the proxy-side result carries single precision before
		// being widened to double.
		float airVelocity = 0F;
		double toValue = 0.0;
		// Example with k 1 and area 0.5: a pressure of 0.25 gives velocity 4005 * 0.5 = 2002.5 and
		// flow 0.5 * 2002.5 = 1001.25. In reverse, 1001.25 / 2002.5 = 0.5, squared and times k
		// gives 0.25.
		if ( toProxy )
		{
			// departure pressure to airflow
			airVelocity = 4005 * (float)Math.sqrt(fromValue/k_factor);
			// The area is cast to float, so the product is computed in float and then widened.
			toValue = (float) crossSectional * airVelocity;
		}
		else
		{
			// airflow to departure pressure 
			double denom = crossSectional * 4005; 
			
			// This is the inverse of the proxy branch: (flow / (area * 4005))^2 * k.
			toValue = Math.pow((fromValue / denom ), 2) * k_factor;
		}
		
		return toValue;
	}

	////////////////////////////////////////////////////////////////////
	// Object
	////////////////////////////////////////////////////////////////////

	public boolean equals(Object obj)
	{
		if (obj instanceof BKFactorConversion == false) return false;
		BKFactorConversion convObj = (BKFactorConversion)obj;
		// Both fields must match exactly, the same two that feed `hashCode`.
		return this.k_factor == convObj.k_factor && this.crossSectional == convObj.crossSectional;
	}

	public String toString(Context cx)
	{
		StringBuffer s = new StringBuffer();
		s.append(TYPE.getDisplayName(cx) );
		s.append(" K-Factor: ").append(BDouble.toString(k_factor, cx));
		s.append(" Cross Sectional: ").append(BDouble.toString(crossSectional, cx));
		return s.toString();
	}

	////////////////////////////////////////////////////////////////////
	// Encoding
	////////////////////////////////////////////////////////////////////

	public void encode(DataOutput out) throws IOException
	{
		out.writeDouble(this.k_factor);
		// The order is k then area, and `decode` reads the two doubles in that same order.
		out.writeDouble(crossSectional);
	}

	public BObject decode(DataInput in) throws IOException
	{
		return make(	
				in.readDouble(),
				in.readDouble()
		);
	}

	public String encodeToString()
	{
		return BDouble.encode(this.k_factor) 
				+";"+BDouble.encode(crossSectional) 
				;
	}

	public BObject decodeFromString(String s) throws IOException
	{
		// The split is on the first semicolon: the text before it is k and the rest is the area.
		int semi = s.indexOf(';');

		return make(
				BDouble.decode(s.substring(0,semi)),
				BDouble.decode(s.substring(semi+1)) 
		
				);
	}
	
	 
	private int hashCode = -1;

	public int hashCode()
	{
		if (hashCode == -1)
		{
			long hash = 23 + Double.doubleToRawLongBits(this.k_factor);
			// Combines the two raw bit patterns with the multiplier 37, then XOR-folds the long
			// into an int.
			hash = hash*37 + Double.doubleToRawLongBits(this.crossSectional);
			this.hashCode = (int)(hash >>> 32) ^ (int)hash;
		}
		return this.hashCode;
	}

	public static final Type TYPE = Sys.loadType(BKFactorConversion.class);

	@Override
	public Type getType() {
		return TYPE;
	}
}
