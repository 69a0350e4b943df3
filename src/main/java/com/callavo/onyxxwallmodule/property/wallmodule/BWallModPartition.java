/*
 * An enum point, not sent to the wall module, that reports a device status as one of four labels
 * (Unknown, Factory, ota_0, ota_1). It is read from the op_status entry of wm_status, and its
 * property base is marked as device owned once descendants start.
 */
package com.callavo.onyxxwallmodule.property.wallmodule;

import com.callavo.onyxxwallmodule.property.BCanFSEnumPoint;
import com.callavo.onyxxwallmodule.property.BWallModulePropertyBase;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.BFacets;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * This point is for CANFS value
 */
@NiagaraType
public class BWallModPartition extends BCanFSEnumPoint
{

  /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BWallModPartition.class);

  /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
  private static final String WM_READINGS_FOLDER = "wm_status/";
  private static final String WM_READING_NAME = "op_status";

  public BWallModPartition(){
    int[] o={0,1,2,3};
    String[] s={"Unknown","Factory","ota_0","ota_1"};
    setFacets(BFacets.makeEnum(BEnumRange.make(o,s)));
    // The mask covers bits 3 and 4, two bits, which matches the four ordinals 0 to 3 in the range.
    // BWallModRadarConfig reads the same op_status file and tests bit 1.
    setBitMask(0b00011000);
    setAllowSendToWallModule(false);
    setFolderName(WM_READINGS_FOLDER);
    setPointName(WM_READING_NAME);
  }

  @Override
  public void descendantsStarted() throws Exception{
    super.descendantsStarted();
    setPropertyBase(BWallModulePropertyBase.DeviceOwned);
  }

}
