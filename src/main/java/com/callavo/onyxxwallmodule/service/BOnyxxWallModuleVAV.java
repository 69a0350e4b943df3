/*
 * Extends the wall-module component with a VAV settings child, and forwards power-cycle flags and
 * refresh requests to each child of those settings that is a BCanFSInterfaceValue.
 * performNewWallModSetup loads the settings' slots. It then calls the inherited
 * doSyncFromWallModule when the occupied or unoccupied setpoint output reads exactly zero.
 */
package com.callavo.onyxxwallmodule.service;

import com.callavo.onyxxwallmodule.property.BCanFSInterfaceValue;
import com.callavo.onyxxwallmodule.property.vav.BWallModuleVav;

import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
@NiagaraProperty(
  name = "VAVSettings",
  type = "BWallModuleVav",
  defaultValue = "new BWallModuleVav()"
)
public class BOnyxxWallModuleVAV extends BOnyxxWallModule
{
  public static final Property VAVSettings = newProperty(0, new BWallModuleVav(), null);

  public BWallModuleVav getVAVSettings() { return (BWallModuleVav)get(VAVSettings); }
  public void setVAVSettings(BWallModuleVav v) { set(VAVSettings, v, null); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BOnyxxWallModuleVAV.class);

  public void propagatePowerCycled(boolean state)
  {
    // The superclass handling runs first, then the same state is copied onto every interface value
    // under the VAV settings.
    super.propagatePowerCycled(state);
    for(BComponent c : getVAVSettings().getChildComponents()) {
      if(c instanceof BCanFSInterfaceValue) {
        ((BCanFSInterfaceValue)c).setPowerCycledFlag(state);
      }
    }
  }
  
  public void runTriggerAppRefresh(boolean all) {

    // Children of other types are skipped; `all` is passed through unchanged to each value's own
    // refresh.
    for(BComponent c : getVAVSettings().getChildComponents()) {
      if(c instanceof BCanFSInterfaceValue) {
        ((BCanFSInterfaceValue)c).triggerRefreshToWallMod(all);
      }
    }
  }
  
  public void performNewWallModSetup()
  {
    BWallModuleVav vs = getVAVSettings();
    // Slots are loaded first so the setpoint children exist before their outputs are read.
    vs.loadSlots();
    // an unset setpoint means the values still have to be read from the wall module
    if(vs.getOccupancySetpoint().getOut().getValue() == 0 || vs.getUnoccupancySetpoint().getOut().getValue() == 0) {
      doSyncFromWallModule();
    }
  }
  
}
