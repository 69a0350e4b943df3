package com.callavo.onyxxDriver.point;

import javax.baja.sys.BInterface;

/**
 * An Onyxx proxy extension that writes a file of its point: what it writes
 * (getStringValue) and into which file of the point's folder (getOutputFilename).
 */
public interface BIOnyxxWritable extends BInterface
{
  public String getStringValue();

  public String getOutputFilename();
}
