package com.callavo.onyxxwallmodule.property.wallmodule;

import com.callavo.onyxxwallmodule.property.BCanFSNumericPoint;
import com.callavo.onyxxwallmodule.property.proxy.BWallModLinearConv;
import com.callavo.onyxxwallmodule.property.proxy.BWallModuleProxyValue;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BFacets;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.units.UnitDatabase;

/**
 * This point is for CANFS value
 */
@NiagaraType
public class BWallModPressure extends BCanFSNumericPoint
{

  /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  /**
   * @return the type for this point
   */
  @Override
    public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BWallModPressure.class);

  /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
  private static final String WM_READINGS_FOLDER = "wm_readings/";
  private static final String WM_READING_NAME = "pressure";

  /**
   * Shown as whole inches of water from 0 to 1000. The device side of the conversion is set up in
   * started.
   */
  public BWallModPressure(){
    BFacets f=BFacets.makeInt(UnitDatabase.getUnit("inches of water"),0,1000);
    setFacets(f);
    setAllowSendToWallModule(false);
    setFolderName(WM_READINGS_FOLDER);
    setPointName(WM_READING_NAME);
  }

  @Override
  public void started()throws Exception {
    super.started();
    // device value is in hectopascal; convert it to inches of water
    BWallModuleProxyValue ext=((BWallModuleProxyValue) this.getProxyExt());
    // With no proxy extension, nothing is configured here. The factor is inches of water per
    // hectopascal, so the 700 to 2000 hPa device range maps to about 281 to 803, inside the 0 to
    // 1000 point range.
    if(ext!=null){
      BFacets f=BFacets.makeInt(UnitDatabase.getUnit("hectopascal"),700,2000);
      ext.setDeviceFacets(f);
      BWallModLinearConv c=BWallModLinearConv.make(0.40146307866177,0.0);
      ext.setConversion(c);
    }

  }

  @Override
  public void descendantsStarted() throws Exception{
    super.descendantsStarted();
  }
}
