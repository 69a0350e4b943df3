/*
 * A string reading point mapped to the composite entry of wm_readings. The constructor turns off
 * sending to the wall module, and once descendants have started the property base is marked as
 * owned by the device.
 */
package com.callavo.onyxxwallmodule.property.wallmodule;

import com.callavo.onyxxwallmodule.property.BCanFSStringValue;
import com.callavo.onyxxwallmodule.property.BWallModulePropertyBase;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * This point is for CANFS value
 */
@NiagaraType
public class BWallModReadingsComposite extends BCanFSStringValue
{

  /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BWallModReadingsComposite.class);

  /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
  private static final String WM_READINGS_FOLDER = "wm_readings/";
  private static final String WM_READING_NAME = "composite";

  public BWallModReadingsComposite(){
    setAllowSendToWallModule(false);
    setFolderName(WM_READINGS_FOLDER);
    setPointName(WM_READING_NAME);
  }

  @Override
  public void descendantsStarted() throws Exception{
    super.descendantsStarted();
    // Ownership is set after the base class's descendantsStarted has run, in the same order as the
    // other device-owned reading points.
    setPropertyBase(BWallModulePropertyBase.DeviceOwned);
  }

}
