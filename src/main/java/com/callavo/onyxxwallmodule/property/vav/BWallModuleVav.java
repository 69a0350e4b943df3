package com.callavo.onyxxwallmodule.property.vav;

import com.callavo.onyxxwallmodule.property.BOnyxxPropertyContainer;

import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BFormat;

/**
 * Groups the eight VAV points exchanged with the wall module, all under wm_control_app/. Slot
 * order differs from point numbering. occupancySetpoint is app_val01, unoccupancySetpoint
 * app_val02, occupancyMode app_val03, damperPosition app_val04, CFM app_val05, fanState app_val06,
 * coolState app_val07 and heatState app_val08.
 */
@NiagaraProperties
({
  // The code between the BAJA markers is generated from these annotations. Change a property here
  // and regenerate, rather than editing the generated slots by hand. Each default is a new
  // instance, so every container gets its own points.
  @NiagaraProperty(
    name = "occupancySetpoint",
    type = "BWallModOccSp",
    defaultValue = "new BWallModOccSp()"
  ),
  @NiagaraProperty(
    name = "unoccupancySetpoint",
    type = "BWallModUnoccSp",
    defaultValue = "new BWallModUnoccSp()"
  ),
  @NiagaraProperty (
    name = "damperPosition",
    type = "BWallModDamperPos",
    defaultValue = "new BWallModDamperPos()"
  ),
  @NiagaraProperty (
    name = "fanState",
    type = "BWallModFanState",
    defaultValue = "new BWallModFanState()"
  ),
  @NiagaraProperty (
    name = "coolState",
    type = "BWallModCoolState",
    defaultValue = "new BWallModCoolState()"
  ),
  @NiagaraProperty (
    name = "heatState",
    type = "BWallModHeatState",
    defaultValue = "new BWallModHeatState()"
  ),
  @NiagaraProperty (
    name = "occupancyMode",
    type = "BWallModOccMode",
    defaultValue = "new BWallModOccMode()"
  ),
  @NiagaraProperty (
    name = "CFM",
    type = "BWallModCFM",
    defaultValue = "new BWallModCFM()"
  )
})

@NiagaraType
public class BWallModuleVav extends BOnyxxPropertyContainer
{
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  ////////////////////////////////////////////////////////////////
  // Property "occupancySetpoint"
  ////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code occupancySetpoint} property.
   * @see #getOccupancySetpoint
   * @see #setOccupancySetpoint
   */
  public static final Property occupancySetpoint = newProperty(0, new BWallModOccSp(), null);
  
  /**
   * Get the {@code occupancySetpoint} property.
   * @see #occupancySetpoint
   */
  public BWallModOccSp getOccupancySetpoint() { return (BWallModOccSp)get(occupancySetpoint); }
  
  /**
   * Set the {@code occupancySetpoint} property.
   * @see #occupancySetpoint
   */
  public void setOccupancySetpoint(BWallModOccSp v) { set(occupancySetpoint, v, null); }

  ////////////////////////////////////////////////////////////////
  // Property "unoccupancySetpoint"
  ////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code unoccupancySetpoint} property.
   * @see #getUnoccupancySetpoint
   * @see #setUnoccupancySetpoint
   */
  public static final Property unoccupancySetpoint = newProperty(0, new BWallModUnoccSp(), null);
  
  /**
   * Get the {@code unoccupancySetpoint} property.
   * @see #unoccupancySetpoint
   */
  public BWallModUnoccSp getUnoccupancySetpoint() { return (BWallModUnoccSp)get(unoccupancySetpoint); }
  
  /**
   * Set the {@code unoccupancySetpoint} property.
   * @see #unoccupancySetpoint
   */
  public void setUnoccupancySetpoint(BWallModUnoccSp v) { set(unoccupancySetpoint, v, null); }

  ////////////////////////////////////////////////////////////////
  // Property "damperPosition"
  ////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code damperPosition} property.
   * @see #getDamperPosition
   * @see #setDamperPosition
   */
  public static final Property damperPosition = newProperty(0, new BWallModDamperPos(), null);
  
  /**
   * Get the {@code damperPosition} property.
   * @see #damperPosition
   */
  public BWallModDamperPos getDamperPosition() { return (BWallModDamperPos)get(damperPosition); }
  
  /**
   * Set the {@code damperPosition} property.
   * @see #damperPosition
   */
  public void setDamperPosition(BWallModDamperPos v) { set(damperPosition, v, null); }

  ////////////////////////////////////////////////////////////////
  // Property "fanState"
  ////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code fanState} property.
   * @see #getFanState
   * @see #setFanState
   */
  public static final Property fanState = newProperty(0, new BWallModFanState(), null);
  
  /**
   * Get the {@code fanState} property.
   * @see #fanState
   */
  public BWallModFanState getFanState() { return (BWallModFanState)get(fanState); }
  
  /**
   * Set the {@code fanState} property.
   * @see #fanState
   */
  public void setFanState(BWallModFanState v) { set(fanState, v, null); }

  ////////////////////////////////////////////////////////////////
  // Property "coolState"
  ////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code coolState} property.
   * @see #getCoolState
   * @see #setCoolState
   */
  public static final Property coolState = newProperty(0, new BWallModCoolState(), null);
  
  /**
   * Get the {@code coolState} property.
   * @see #coolState
   */
  public BWallModCoolState getCoolState() { return (BWallModCoolState)get(coolState); }
  
  /**
   * Set the {@code coolState} property.
   * @see #coolState
   */
  public void setCoolState(BWallModCoolState v) { set(coolState, v, null); }

  ////////////////////////////////////////////////////////////////
  // Property "heatState"
  ////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code heatState} property.
   * @see #getHeatState
   * @see #setHeatState
   */
  public static final Property heatState = newProperty(0, new BWallModHeatState(), null);
  
  /**
   * Get the {@code heatState} property.
   * @see #heatState
   */
  public BWallModHeatState getHeatState() { return (BWallModHeatState)get(heatState); }
  
  /**
   * Set the {@code heatState} property.
   * @see #heatState
   */
  public void setHeatState(BWallModHeatState v) { set(heatState, v, null); }

  ////////////////////////////////////////////////////////////////
  // Property "occupancyMode"
  ////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code occupancyMode} property.
   * @see #getOccupancyMode
   * @see #setOccupancyMode
   */
  public static final Property occupancyMode = newProperty(0, new BWallModOccMode(), null);
  
  /**
   * Get the {@code occupancyMode} property.
   * @see #occupancyMode
   */
  public BWallModOccMode getOccupancyMode() { return (BWallModOccMode)get(occupancyMode); }
  
  /**
   * Set the {@code occupancyMode} property.
   * @see #occupancyMode
   */
  public void setOccupancyMode(BWallModOccMode v) { set(occupancyMode, v, null); }

  ////////////////////////////////////////////////////////////////
  // Property "CFM"
  ////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code CFM} property.
   * @see #getCFM
   * @see #setCFM
   */
  public static final Property CFM = newProperty(0, new BWallModCFM(), null);
  
  /**
   * Get the {@code CFM} property.
   * @see #CFM
   */
  public BWallModCFM getCFM() { return (BWallModCFM)get(CFM); }
  
  /**
   * Set the {@code CFM} property.
   * @see #CFM
   */
  public void setCFM(BWallModCFM v) { set(CFM, v, null); }

  //region Type

  @Override
  public Type getType() { return TYPE; }
  // The upper-case slot name "CFM" is why the CFM point renames its own display name within this
  // container when it starts.
  public static final Type TYPE = Sys.loadType(BWallModuleVav.class);

  //endregion Type

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

    @Override
    public void descendantsStarted() throws Exception
    { 
        // Base start behaviour runs before this container's display name is touched.
        super.descendantsStarted(); 
 
        BComponent c = (BComponent) this.getParent();
            
        // Without a parent there is no slot to carry a display name, so the rename is skipped.
        if (c != null)
        {
            // Replace the auto-spaced display name "V A V" with "VAV".
            String dn = this.getDisplayName(c.getSlot(this.getName()),null);
                
            // Only the spaced form is rewritten, so a name set by a user is kept. Text after the
            // prefix stays, so "V A V Zone" becomes "VAV Zone". replaceAll changes every
            // occurrence, not only the leading one.
            if (dn.startsWith("V A V"))
            {
                // The display name is stored on the parent's slot for this container, not on the
                // container itself.
                c.setDisplayName(c.getProperty(this.getName()),BFormat.make(dn.replaceAll("V A V", "VAV")),null);
            }
            
        }
    }

   
}
