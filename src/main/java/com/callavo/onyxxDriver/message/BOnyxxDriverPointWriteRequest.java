package com.callavo.onyxxDriver.message;

import com.callavo.onyxxDriver.point.BIOnyxxWritable;
import com.callavo.onyxxDriver.point.BOnyxxProxyExt;

/**
 * A write of an Onyxx point: the extension writes its string value to its output file.
 */
public class BOnyxxDriverPointWriteRequest
{
  public static void WRITE(BIOnyxxWritable ext)
  {
    ((BOnyxxProxyExt)ext).writeFile(ext.getStringValue());
  }
}
