/*
 * Defines a numeric wall module point for damper position that maps to reading app_val04 in the
 * wm_control_app folder. It has no unit facets set here, is sent to the wall module but not
 * updated from it, and becomes service-owned at start-up.
 */
package com.callavo.onyxxwallmodule.property.vav;

import com.callavo.onyxxwallmodule.property.BCanFSNumericValue;
import com.callavo.onyxxwallmodule.property.BWallModulePropertyBase;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
public class BWallModDamperPos extends BCanFSNumericValue
{
    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BWallModDamperPos.class);
    
    // Folder and point name of the wall module reading.
    private static final String WM_READINGS_FOLDER = "wm_control_app/";
    private static final String WM_READING_NAME = "app_val04";
    
    public BWallModDamperPos()
    {
        // Values are pushed to the module only; module updates are ignored.
        setAllowSendToWallModule(true);
        setAllowUpdateFromWallModule(false);
        setFolderName(WM_READINGS_FOLDER);
        setPointName(WM_READING_NAME);
    }
    
    public void descendantsStarted() throws Exception 
    { 
        super.descendantsStarted(); 
       
        // Set after the inherited start-up work.
        setPropertyBase(BWallModulePropertyBase.ServiceOwned);

    }

}
