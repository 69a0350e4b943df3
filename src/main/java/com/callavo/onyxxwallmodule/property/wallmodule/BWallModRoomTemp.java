/*
 * A room temperature reading point built on BWallModTempPoint and mapped to room_temp in
 * wm_readings. Once descendants have started, it marks the property base as device owned, adds the
 * marker tag n:roomTemp, and hides the slot that holds that tag so it does not show as a visible
 * property.
 */
package com.callavo.onyxxwallmodule.property.wallmodule;

import com.callavo.onyxxwallmodule.property.BWallModulePropertyBase;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BMarker;
import javax.baja.sys.Flags;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.tag.Id;

/**
 * This point is for CANFS value
 */
@NiagaraType
public class BWallModRoomTemp extends BWallModTempPoint
{

  /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BWallModRoomTemp.class);

  /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

  private static final String WM_READINGS_FOLDER = "wm_readings/";
  private static final String WM_READING_NAME = "room_temp";

  public BWallModRoomTemp(){
    this.setFolderName(WM_READINGS_FOLDER);
    this.setPointName(WM_READING_NAME);
  }

  @Override
  public void descendantsStarted() throws Exception{
    super.descendantsStarted();
    setPropertyBase(BWallModulePropertyBase.DeviceOwned);
    tags().set(Id.newId(dict,tag), BMarker.MARKER);
    // loadSlots runs between adding the tag and looking up its slot, so the lookup below can find
    // the slot.
    loadSlots();

    setFlags(getSlot(tagName),getFlags(getSlot(tagName))|Flags.HIDDEN);

  }

  /**
   * tagName is built from dict and tag when the instance is created. $3a is the slot-name escape
   * for a colon, so tagName is n$3aroomTemp, the slot name for the tag n:roomTemp.
   */
  String dict="n";
  String tag="roomTemp";
  String tagName=dict+"$3a"+tag;

}
