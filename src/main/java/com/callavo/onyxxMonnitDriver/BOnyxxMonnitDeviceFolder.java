/*
 * Registers a BDeviceFolder subtype with no slots or behaviour of its own, so Monnit sensors can
 * be grouped in folders of a distinct type.
 */
package com.callavo.onyxxMonnitDriver;

import javax.baja.driver.BDeviceFolder;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Folder for Monnit sensors inside the Monnit network.
 */
@NiagaraType
public class BOnyxxMonnitDeviceFolder extends BDeviceFolder {

  ////////////////////////////////////////////////////////////////
  // Type
  ////////////////////////////////////////////////////////////////

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BOnyxxMonnitDeviceFolder.class);
}
