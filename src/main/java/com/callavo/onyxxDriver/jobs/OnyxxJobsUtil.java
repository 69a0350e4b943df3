/*
 * Hands a command string to a native method. A missing native library only prints a stack trace,
 * and any other exception is logged at trace level.
 */
package com.callavo.onyxxDriver.jobs;

import com.callavo.onyxxDriver.network.BOnyxxNetwork;

final class OnyxxJobsUtil
{
  protected static void runCommand(String cmd)
  {
    try {
        processStringInput0(cmd);
    } catch(UnsatisfiedLinkError ule) {
        ule.printStackTrace();
    }catch(Exception e) {
      BOnyxxNetwork.COMM_LOG.trace("Error when trying to run Linux command", e);
    }
  }
  
  private static native int processStringInput0(final String in);
}
