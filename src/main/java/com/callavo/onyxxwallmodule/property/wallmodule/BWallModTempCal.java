package com.callavo.onyxxwallmodule.property.wallmodule;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * This point is for CANFS value
 */
@NiagaraType
public class BWallModTempCal extends BWallModTempValue
{

  /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BWallModTempCal.class);

  /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
  private static final String WM_READINGS_FOLDER = "wm_settings/";
  private static final String WM_READING_NAME = "tempCalibration";

  /**
   * Temperature calibration setting stored as wm_settings/tempCalibration. No facets are set here.
   */
  public BWallModTempCal(){
    setFolderName(WM_READINGS_FOLDER);
    setPointName(WM_READING_NAME);
  }

  /**
   * Sending to the wall module is switched on only after the base start-up.
   */
  @Override
  public void descendantsStarted() throws Exception{
    super.descendantsStarted();
    // allow updateValue to send this point value to wallmodule
    setAllowSendToWallModule(true);
  }

}
