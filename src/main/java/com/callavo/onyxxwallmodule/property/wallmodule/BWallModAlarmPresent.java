/*
 * Declares a boolean value for the alarms-present flag, stored as "alarmsPresent" in the
 * "wm_status/" folder. The constructor lets the value be sent to the wall module and blocks
 * updates coming back from it.
 */
package com.callavo.onyxxwallmodule.property.wallmodule;

import com.callavo.onyxxwallmodule.property.BCanFSBooleanValue;
import com.callavo.onyxxwallmodule.property.BWallModulePropertyBase;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType

public class BWallModAlarmPresent extends BCanFSBooleanValue {

    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BWallModAlarmPresent.class);

    private final static String WM_READINGS_FOLDER = "wm_status/";
    private final static String WM_READING_NAME = "alarmsPresent";

    public BWallModAlarmPresent() {
        super();
        setAllowSendToWallModule(true);
        setAllowUpdateFromWallModule(false);
        setFolderName(WM_READINGS_FOLDER);
        setPointName( WM_READING_NAME );
    }

    @Override
    public void descendantsStarted() throws Exception {
        super.descendantsStarted();
        // Set after the superclass step, so any base chosen there is replaced by ServiceOwned.
        setPropertyBase( BWallModulePropertyBase.ServiceOwned );
    }
}
