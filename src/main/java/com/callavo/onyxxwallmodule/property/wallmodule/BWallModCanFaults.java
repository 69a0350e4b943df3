/*
 * Declares a numeric point reporting the CAN faults detected by the wall module, stored as
 * "can_faults" in the "wm_status/" folder. The constructor turns off sending to the wall module.
 * Its property base becomes device owned after its descendants start.
 */
package com.callavo.onyxxwallmodule.property.wallmodule;

import com.callavo.onyxxwallmodule.property.BCanFSNumericPoint;
import com.callavo.onyxxwallmodule.property.BWallModulePropertyBase;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
/**
 *
 *  Used for telling us what CAN faults were detected
 *
 *  @UriDirection=UPDATE_FROM_WALLMODULE
 *
 * */

public class BWallModCanFaults extends BCanFSNumericPoint {

    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BWallModCanFaults.class);


    private final static String WM_READINGS_FOLDER = "wm_status/";
    private final static String WM_READING_NAME = "can_faults";

    public BWallModCanFaults() {
        super();
        setAllowSendToWallModule(false);
        setFolderName(WM_READINGS_FOLDER);
        setPointName( WM_READING_NAME );
    }

    public void descendantsStarted() throws Exception {
        super.descendantsStarted();
        // Set after the superclass step, so it replaces any base chosen there.
        setPropertyBase( BWallModulePropertyBase.DeviceOwned );
    }



}
