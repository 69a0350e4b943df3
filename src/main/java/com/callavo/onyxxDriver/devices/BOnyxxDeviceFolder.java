package com.callavo.onyxxDriver.devices;

import javax.baja.driver.BDeviceFolder;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Folder for Onyxx devices inside the Onyxx network.
 */
@NiagaraType
public class BOnyxxDeviceFolder extends BDeviceFolder
{
//region Type

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BOnyxxDeviceFolder.class);

//endregion Type
}
