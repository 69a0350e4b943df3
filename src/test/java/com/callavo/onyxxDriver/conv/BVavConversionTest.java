package com.callavo.onyxxDriver.conv;

import static org.junit.jupiter.api.Assertions.*;

import com.callavo.onyxxDriver.point.BOnyxxVavPressureInputProxyExt;

import javax.baja.control.BNumericPoint;
import javax.baja.status.BStatusNumeric;

import org.junit.jupiter.api.Test;

class BVavConversionTest
{
  /** The CFM the point shows after the extension reads pressure (inches of water). */
  static double read(BOnyxxVavPressureInputProxyExt ext, double pressure)
  {
    ext.readOk(new BStatusNumeric(pressure));
    return ((BNumericPoint)ext.getParentPoint()).getNumeric();
  }

  static double back(BOnyxxVavPressureInputProxyExt ext, double cfm) throws Exception
  {
    BStatusNumeric device = new BStatusNumeric();
    ext.getConversion().convertProxyToDevice(ext, new BStatusNumeric(cfm), device);
    return device.getValue();
  }

  @Test
  void vavConversionsTurnPressureIntoStepsOfCfmAndCfmBackIntoPressure() throws Exception
  {
    BNumericPoint point = new BNumericPoint();
    BOnyxxVavPressureInputProxyExt ext = new BOnyxxVavPressureInputProxyExt();
    point.setProxyExt(ext);
    ext.setConversion(BCfmAtOneInchWcConversion.make(1000));  // cfm = 1000 * sqrt(pressure)

    // at or above the minimum measurable pressure (0.03: 173.205 cfm): whole cfmSteps above that
    assertEquals(499.205, read(ext, 0.25), 1e-3);
    // 1000 * sqrt(0.25) = 500 cfm, 326.795 above 173.205. Steps of 1 give 173.205 + 326 = 499.205;
    // steps of 5 give 173.205 + 65 * 5 = 498.205.
    ext.setCfmStepSize(5);
    assertEquals(498.205, read(ext, 0.25), 1e-3);
    // below it, from a value above it: at once, in divisionsBelowMinimumMeasurablePressure (2) steps
    // between the cfm of half that pressure (122.474) and the minimum
    assertEquals(147.840, read(ext, 0.028), 1e-3);
    // below it, from a value below it: only the third equal reading in a row
    assertEquals(147.840, read(ext, 0.02), 1e-3);
    // 0.02 is 141.421 cfm, in the lower of the two divisions (122.474 to 147.840). The first two
    // readings keep 147.840; the third drops to 122.474.
    assertEquals(147.840, read(ext, 0.02), 1e-3);
    assertEquals(122.474, read(ext, 0.02), 1e-3);
    // below half the minimum pressure: zero, again on the third reading
    read(ext, 0.01);
    read(ext, 0.01);
    assertEquals(0, read(ext, 0.01), 1e-9);
    // Back: (500 / 1000)^2 = 0.25; the step size plays no part.
    assertEquals(0.25, back(ext, 500), 1e-12);

    ext.setConversion(BKFactorConversion.make(1, 1));  // cfm = area * 4005 * sqrt(pressure / k)
    ext.setCfmStepSize(1);
    // 4005 * sqrt(0.25) = 2002.5 cfm. The minimum pressure 0.03 gives 693.686 cfm, and whole steps
    // of 1 above it give 693.686 + 1308 = 2001.686.
    assertEquals(2001.686, read(ext, 0.25), 1e-3);
    // Back from the unstepped 2002.5: (2002.5 / 4005)^2 = 0.25.
    assertEquals(0.25, back(ext, 2002.5), 1e-12);
  }
}
