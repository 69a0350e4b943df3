package com.callavo.onyxxDriver.message;

import com.callavo.onyxxDriver.point.BOnyxxProxyExt;

/**
 * A read of an Onyxx point: the extension reads its file.
 */
public class BOnyxxDriverPointReadRequest
{
  public static void READ(BOnyxxProxyExt ext)
  {
    ext.readFile();
  }
}
