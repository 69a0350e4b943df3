package com.callavo.onyxxwallmodule.property.wallmodule;

import com.callavo.onyxxwallmodule.property.BCanFSNumericValue;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BFacets;
import javax.baja.sys.BInteger;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.units.BUnit;
import javax.baja.units.UnitDatabase;

/**
 * This point is for CANFS value
 */
@NiagaraType
public class BWallModHumidCal extends BCanFSNumericValue
{

  /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BWallModHumidCal.class);

  /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
  private static final String WM_READINGS_FOLDER = "wm_settings/";
  private static final String WM_READING_NAME = "humidityCalibration";

  /**
   * Writable setting stored as wm_settings/humidityCalibration. The facets limit the offset to -20
   * to +20 percent relative humidity.
   */
  public BWallModHumidCal(){
    BUnit unt=UnitDatabase.getUnit("percent relative humidity");
    setFacets(BFacets.makeNumeric(unt, BInteger.make(-20), BInteger.make(20)));
    setFolderName(WM_READINGS_FOLDER);
    setPointName(WM_READING_NAME);
  }

  /**
   * Sending to the wall module is switched on only here, after the base start-up has run.
   */
  @Override
  public void descendantsStarted() throws Exception{
    super.descendantsStarted();
    // allow updateValue to send this point value to wallmodule
    setAllowSendToWallModule(true);
  }

}
