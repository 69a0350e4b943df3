package com.callavo.onyxxDriver.point;

import javax.baja.sys.BInterface;

/**
 * An Onyxx input whose raw reading is converted into the point's value.
 */
public interface BIOnyxxConvertedInput extends BInterface
{
  public double convertReadValue();
}
