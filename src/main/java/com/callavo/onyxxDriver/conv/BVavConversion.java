/*
 * Base for VAV pressure/airflow conversions. Subclasses supply `convertValue`, and the two final
 * proxy hooks send numeric status values through `convert` while copying any other value
 * unchanged. `convert` needs a `BOnyxxVavPressureInputProxyExt` and keeps its state: the last
 * quantized reading and a count of consecutive equal readings. Toward the proxy, airflow is
 * snapped to steps, and below the minimum measurable airflow the output changes only after three
 * matching readings. Toward the device, the converted value is written every time.
 */
package com.callavo.onyxxDriver.conv;

import com.callavo.onyxxDriver.network.BOnyxxNetwork;
import com.callavo.onyxxDriver.point.BOnyxxVavPressureInputProxyExt;

import javax.baja.driver.point.BProxyConversion;
import javax.baja.driver.point.BProxyExt;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.status.BStatusNumeric;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BNumber;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BVavConversion converts between differential pressure and airflow
 * for VAV pressure inputs, quantizing airflow readings into steps.
 */
@NiagaraType
public abstract class BVavConversion extends BProxyConversion
{

public BVavConversion() {}

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

@Override
public Type getType() { return TYPE; }
public static final Type TYPE = Sys.loadType(BVavConversion.class);

////////////////////////////////////////////////////////////////////
// BProxyConversion
////////////////////////////////////////////////////////////////////

  public final void convertDeviceToProxy(BProxyExt ext, BStatusValue deviceValue, BStatusValue proxyValue)
    throws Exception
  {
    // Numeric values are converted, and any other status value is copied across unchanged.
    if (deviceValue instanceof BStatusNumeric)
      convert(ext, (BStatusNumeric)deviceValue, (BStatusNumeric)proxyValue, true);
    else
      proxyValue.copyFrom(deviceValue);
  }

  public final void convertProxyToDevice(BProxyExt ext, BStatusValue proxyValue, BStatusValue deviceValue)
    throws Exception
  {
    if (proxyValue instanceof BStatusNumeric)
      convert(ext, (BStatusNumeric)proxyValue, (BStatusNumeric)deviceValue, false);
    else
      deviceValue.copyFrom(proxyValue);
  }

////////////////////////////////////////////////////////////////////
// BVavConversion
////////////////////////////////////////////////////////////////////

  abstract public double convertValue(double from, boolean deviceToProxy);
  
  /**
   * `from` holds the value being converted and `to` receives it. Status is always copied, but the
   * value may be held at the point's current output.
   */
  private void convert(BProxyExt ext, BStatusNumeric from, BStatusNumeric to, boolean deviceToProxy)
  {
    double x = from.getValue();
    double lastReading = 0.0;
    double oldToValue = 0.0;
    double toValue = 0.0;
    boolean valueShouldBeUpdated = false;
    BOnyxxVavPressureInputProxyExt vavProxyExt = null;
    
    // The ext must be a `BOnyxxVavPressureInputProxyExt`, and the cast throws otherwise; its
    // getters supply the step size, limits and counter state.
    vavProxyExt = ((BOnyxxVavPressureInputProxyExt)ext);
    lastReading = vavProxyExt.getLastReading();
    // The parent point's current output is kept so it can be written back when an update is
    // suppressed, and to test whether the old output was in the measurable range.
    oldToValue = 
    		((BNumber)vavProxyExt.getParentPoint().getOutStatusValue().getValueValue()).getDouble(); 
    toValue = convertValue(x, deviceToProxy);
    BOnyxxNetwork.LOG.trace("Calculated output value: " + toValue + " (pressure: " + x + ")");
    
    if (deviceToProxy == false) {
    	BOnyxxNetwork.LOG.trace("- Converting from proxy to device. Will update output value.");
    	valueShouldBeUpdated = true;
    }
    else {
    	double cfmAtMinimumMeasurablePressure = 0.0;
    	
    	cfmAtMinimumMeasurablePressure = 
    			vavProxyExt.getCfmForMinimumMeasurablePressure();
    	BOnyxxNetwork.LOG.trace("- CFM @ min. meas. pressure: " + cfmAtMinimumMeasurablePressure);

    	// Example: with a minimum of 100 cfm and step 25, a reading of 163 gives floor(63 / 25) =
    	// 2, so the result is 2 * 25 + 100 = 150.
    	if (toValue >= cfmAtMinimumMeasurablePressure) {
    		int cfmStepSize = 0;
    		
    		BOnyxxNetwork.LOG.trace("- CFM is at or above that for minimum measurable pressure. Converting to steps.");
    		cfmStepSize = vavProxyExt.getCfmStepSize();
    		toValue = 
    				Math.floor((toValue - cfmAtMinimumMeasurablePressure) / cfmStepSize) *
    					cfmStepSize + cfmAtMinimumMeasurablePressure;
    		
        	valueShouldBeUpdated = true;
    	}
    	else {
    		double cfmAtHalfwayPoint = 0.0;
    		
    		BOnyxxNetwork.LOG.trace("- CFM is below that for minimum measurable pressure.");
    		// The halfway airflow comes from converting half the pressure lower limit through the
    		// subclass formula.
    		cfmAtHalfwayPoint = convertValue(vavProxyExt.getDiffPressureLowerLimit() / 2.0, true);
    		BOnyxxNetwork.LOG.trace("- CFM @ pressure halfway point: " + cfmAtHalfwayPoint);
    		
    		// Readings under the halfway airflow are reported as zero.
    		if (toValue < cfmAtHalfwayPoint) {
    			BOnyxxNetwork.LOG.trace("- CFM is below that for halfway point. Using zero.");
    			
    			toValue = 0.0;
    		}
    		else {
    			int numberOfSteps = 0;
    			double stepNumber = 0.0;
    			
    			BOnyxxNetwork.LOG.trace("- CFM is at or above that for halfway point. Using steps.");
    			
    			numberOfSteps = vavProxyExt.getDivisionsBelowMinimumMeasurablePressure();
    			BOnyxxNetwork.LOG.trace("  - Step count: " + numberOfSteps);
    			stepNumber = 
    					Math.floor(numberOfSteps * ((toValue - cfmAtHalfwayPoint) / (cfmAtMinimumMeasurablePressure - cfmAtHalfwayPoint)));
    			BOnyxxNetwork.LOG.trace("  - Step number: " + stepNumber);
				toValue = (cfmAtMinimumMeasurablePressure - cfmAtHalfwayPoint) * (stepNumber / numberOfSteps) + cfmAtHalfwayPoint;
    		}
			
			BOnyxxNetwork.LOG.trace("- New CFM: " + toValue);
    	}
    	
    	BOnyxxNetwork.LOG.trace("- Last reading: " + lastReading);
    	// An exact comparison works because quantized values land on the same step values, so
    	// repeated readings at one step match. A different value restarts the count at 1, which
    	// counts the current reading.
    	if (toValue == lastReading) {
        	BOnyxxNetwork.LOG.trace("- New CFM equals last reading. Incrementing counter.");
    		vavProxyExt.setNumberOfReadingsAtCurrentStep(vavProxyExt.getNumberOfReadingsAtCurrentStep() + 1);
    	}
    	else {
        	BOnyxxNetwork.LOG.trace("- New CFM is different from last reading. Resetting counter.");
    		vavProxyExt.setNumberOfReadingsAtCurrentStep(1);
    	}
    	BOnyxxNetwork.LOG.trace("- New counter value: " + vavProxyExt.getNumberOfReadingsAtCurrentStep());
    	
    	// Whenever the old output or the new value is in the measurable range, the output updates
    	// at once, so moving into or out of that range is never delayed.
    	if ((oldToValue >= cfmAtMinimumMeasurablePressure) || (toValue >= cfmAtMinimumMeasurablePressure)) {
        	BOnyxxNetwork.LOG.trace("- New or old CFM is at or above that for minimum measurable pressure. Will update output value.");
    		valueShouldBeUpdated = true;
    	}
    	else {
    		int howManyReadsRequired = 0;

    		// below the measurable range, only update after repeated identical readings
    		howManyReadsRequired = 3;
    		
    		BOnyxxNetwork.LOG.trace("- Number of reads required for output-value update: " + howManyReadsRequired);
        	// Both values are below the minimum here, so the output changes only once three
        	// consecutive readings, this one included, have landed on the same step.
        	valueShouldBeUpdated = (vavProxyExt.getNumberOfReadingsAtCurrentStep() >= howManyReadsRequired);
        	if (valueShouldBeUpdated) {
            	BOnyxxNetwork.LOG.trace("- Number reached. Will update output value.");
        	}
        	else {
            	BOnyxxNetwork.LOG.trace("- Number not reached. Will not update output value.");
        	}
    	}
    }
    
    // Status is passed through even when the value itself is held.
    to.setStatus(from.getStatus());

    if (deviceToProxy) {
    	// The quantized value is stored even when the output is not updated, so the counter tracks
    	// candidate steps rather than the displayed value.
    	vavProxyExt.setLastReading(toValue);
    }

    if (valueShouldBeUpdated) {
    	BOnyxxNetwork.LOG.trace("- Updating output value.");
    	BOnyxxNetwork.LOG.trace("  - Old value: " + oldToValue);
    	BOnyxxNetwork.LOG.trace("  - New value: " + toValue);

    	to.setValue(toValue);
	}
	else {
    	BOnyxxNetwork.LOG.trace("- Not updating output value.");
    	// A suppressed update writes the previous output back, leaving the point's value as it
    	// was.
    	to.setValue(oldToValue);
	}
  }

}
