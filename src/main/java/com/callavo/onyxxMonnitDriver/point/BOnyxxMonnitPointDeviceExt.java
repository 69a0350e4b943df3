/*
 * Point device extension of a Monnit sensor that tells the driver framework which types to use:
 * the owning device type, the point folder type and the proxy extension type for its points.
 */
package com.callavo.onyxxMonnitDriver.point;

import com.callavo.onyxxMonnitDriver.BOnyxxMonnitDevice;

import javax.baja.driver.point.BPointDeviceExt;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The points of a Monnit sensor: control points with a BOnyxxMonnitProxyExt, in
 * BOnyxxMonnitPointFolders.
 */
@NiagaraType
public class BOnyxxMonnitPointDeviceExt extends BPointDeviceExt
{
////////////////////////////////////////////////////////////////
//NDriver overrides for Points
////////////////////////////////////////////////////////////////

  public Type getDeviceType() { return BOnyxxMonnitDevice.TYPE; }

  public Type getPointFolderType() { return BOnyxxMonnitPointFolder.TYPE; }

  /**
   * Only the type is named here; reading and writing are up to BOnyxxMonnitProxyExt.
   */
  public Type getProxyExtType() { return BOnyxxMonnitProxyExt.TYPE; }

////////////////////////////////////////////////////////////////
//Type
////////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BOnyxxMonnitPointDeviceExt.class);
}
