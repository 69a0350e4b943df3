/*
 * Defines a numeric wall module point in CFM units that maps to reading app_val05 in the
 * wm_control_app folder. It may be sent to the wall module but is never updated from it. At
 * start-up it marks itself service-owned and, when it has a parent, fixes the name the parent
 * shows for it.
 */
package com.callavo.onyxxwallmodule.property.vav;

import com.callavo.onyxxwallmodule.property.BCanFSNumericValue;
import com.callavo.onyxxwallmodule.property.BWallModulePropertyBase;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.units.BDimension;
import javax.baja.units.BUnit;
import javax.baja.util.BFormat;

@NiagaraType
public class BWallModCFM extends BCanFSNumericValue
{
    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BWallModCFM.class);
    
    // Folder and point name of the wall module reading.
    private static final String WM_READINGS_FOLDER = "wm_control_app/";
    private static final String WM_READING_NAME = "app_val05";
    
    public BWallModCFM()
    {
        // The unit is made under the airMovement quantity with a default dimension and attached as
        // the units facet.
        BUnit ux = BUnit.make("airMovement","CFM", BDimension.DEFAULT);
        BFacets u = BFacets.make("units", ux);
        setFacets(u);

        setAllowSendToWallModule(true);
        setAllowUpdateFromWallModule(false);
        
        setFolderName(WM_READINGS_FOLDER);
        setPointName(WM_READING_NAME);
    }
    
    public void descendantsStarted() throws Exception 
    { 
        super.descendantsStarted(); 
       
        setPropertyBase(BWallModulePropertyBase.ServiceOwned);

        BComponent c = (BComponent) this.getParent();
            
        // An unparented point has no slot to rename, so it skips this step.
        if (c != null)
        {
            // Replace the auto-spaced display name "C F M" with "CFM".
            String dn = this.getDisplayName(c.getSlot(this.getName()),null);
                
            // Only a name starting with the spaced form is rewritten, and every occurrence is
            // replaced, so "C F M 2" would become "CFM 2".
            if (dn.startsWith("C F M"))
            {
                c.setDisplayName(c.getProperty(this.getName()),BFormat.make(dn.replaceAll("C F M", "CFM")),null);
            }
            
        }
    }
}
