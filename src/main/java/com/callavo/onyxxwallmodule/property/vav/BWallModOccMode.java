/*
 * Defines an enum wall module point for occupancy mode that maps to reading app_val03 in the
 * wm_control_app folder. It is sent to the wall module but not updated from it, and it becomes
 * service-owned at start-up.
 */
package com.callavo.onyxxwallmodule.property.vav;

import com.callavo.onyxxwallmodule.property.BCanFSEnumValue;
import com.callavo.onyxxwallmodule.property.BWallModulePropertyBase;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.BFacets;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
public class BWallModOccMode extends BCanFSEnumValue
{
    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BWallModOccMode.class);
    
    // Folder and point name of the wall module's occupancy mode.
    private static final String WM_READINGS_FOLDER = "wm_control_app/";
    private static final String WM_READING_NAME = "app_val03";
    
    public BWallModOccMode()
    {
        // Set the enum facets to the occupancy modes.
        String [] modes = {"Occupied","Unoccupied","UnoccCool","UnoccHeat","Warmup", "Cooldown"};
        
        // With no ordinals given, the tags take ordinals in array order, so "Occupied" is 0 and
        // "Cooldown" is 5; reordering the array changes the numbers.
        setFacets(BFacets.makeEnum(BEnumRange.make(modes)));
        
        // Outbound only, like the other points in this folder.
        setAllowSendToWallModule(true);
        setAllowUpdateFromWallModule(false);
        
        setFolderName(WM_READINGS_FOLDER);
        setPointName(WM_READING_NAME);
    }
    
    public void descendantsStarted() throws Exception 
    { 
        super.descendantsStarted();

        // Applied after the inherited start-up work.
        setPropertyBase(BWallModulePropertyBase.ServiceOwned);


    }
}
