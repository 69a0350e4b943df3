/*
 * Registers a BPointFolder subtype with no slots or behaviour of its own, named by
 * BOnyxxMonnitPointDeviceExt as the folder type for its points.
 */
package com.callavo.onyxxMonnitDriver.point;

import javax.baja.driver.point.BPointFolder;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A folder for the points of a Monnit sensor.
 */
@NiagaraType
public class BOnyxxMonnitPointFolder extends BPointFolder
{
////////////////////////////////////////////////////////////////
//Type
////////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BOnyxxMonnitPointFolder.class);
}
