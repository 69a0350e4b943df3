/*
 * Defines a temperature setpoint point that maps to reading app_val01 in the wm_control_app
 * folder. Sending to the wall module is enabled at start-up. Incoming text is accepted only when
 * it is an integer within the point's MIN and MAX facets.
 */
package com.callavo.onyxxwallmodule.property.vav;

import com.callavo.onyxxwallmodule.property.wallmodule.BWallModTempValue;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BFacets;
import javax.baja.sys.BNumber;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
public class BWallModOccSp extends BWallModTempValue
{
    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BWallModOccSp.class);
    
    // Folder and point name of the wall module reading.
    private static final String WM_READINGS_FOLDER = "wm_control_app/";
    private static final String WM_READING_NAME = "app_val01";
    
    public BWallModOccSp()
    {
        setFolderName(WM_READINGS_FOLDER);
        setPointName(WM_READING_NAME);
    }
    
    public void descendantsStarted() throws Exception 
    { 
        super.descendantsStarted(); 
       
        // Enabled at start-up rather than in the constructor, after the inherited start-up work
        // has run.
        setAllowSendToWallModule(true);
    }
    
    public boolean dataValidCheck(String val)
    {
        boolean ret = false;
        // Parses the text as a whole number, so input such as "21.5" or "" throws
        // NumberFormatException instead of returning false.
        Integer i = new Integer(val);

        BNumber min = (BNumber)this.getFacets().getFacet(BFacets.MIN);
        BNumber max = (BNumber)this.getFacets().getFacet(BFacets.MAX);

        // Both bounds are inclusive: with MIN 10 and MAX 30, "30" passes and "31" fails.
        if ((i >= min.getInt()) && (i <= max.getInt()))
            {
            ret = true;
            }

        return ret;
    }
}
