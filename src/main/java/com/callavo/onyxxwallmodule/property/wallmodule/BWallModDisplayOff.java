/*
 * Declares a read-only boolean for the display state. It reads the "op_status" entry in
 * "wm_status/" through a 0x04 bit mask, and sending to the wall module is turned off. It becomes
 * device owned after its descendants start.
 */
package com.callavo.onyxxwallmodule.property.wallmodule;

import com.callavo.onyxxwallmodule.property.BCanFSBooleanPoint;
import com.callavo.onyxxwallmodule.property.BWallModulePropertyBase;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BFacets;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
/**
 *
 *  Display on/off state, taken from bit 0x04 of the operating status
 *
 *  @UriDirection=UPDATE_FROM_WALLMODULE
 *
 * */

public class BWallModDisplayOff extends BCanFSBooleanPoint {

    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BWallModDisplayOff.class);


    private final static String WM_READINGS_FOLDER = "wm_status/";
    private final static String WM_READING_NAME = "op_status";

    public BWallModDisplayOff() {
        super();

        // BFacets.makeBoolean takes the true text first, so a true value is displayed as "Off" and
        // a false value as "On".
        setFacets(BFacets.makeBoolean("Off","On"));
        setBitMask(0x04);
        setAllowSendToWallModule(false);
        setFolderName(WM_READINGS_FOLDER);
        setPointName( WM_READING_NAME );
    }



    public void descendantsStarted() throws Exception {
        super.descendantsStarted();
        setPropertyBase( BWallModulePropertyBase.DeviceOwned );
    }

}
