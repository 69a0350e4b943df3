package com.callavo.onyxxDriver.point;

import javax.baja.driver.point.BPointFolder;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Folder for points inside an Onyxx device's points.
 */
@NiagaraType
public class BOnyxxPointFolder extends BPointFolder
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BOnyxxPointFolder.class);
}
