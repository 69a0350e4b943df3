/*
 * Declares a boolean point that reads the wall module's active-user flag, stored as "activeUser"
 * in the "wm_status/" folder. The constructor turns off sending to the wall module. Once its
 * descendants have started, its property base is set to device owned, after the superclass
 * start-up step.
 */
package com.callavo.onyxxwallmodule.property.wallmodule;

import com.callavo.onyxxwallmodule.property.BCanFSBooleanPoint;
import com.callavo.onyxxwallmodule.property.BWallModulePropertyBase;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType

public class BWallModActiveUser extends BCanFSBooleanPoint {

    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BWallModActiveUser.class);

    private final static String WM_READINGS_FOLDER = "wm_status/";
    private final static String WM_READING_NAME = "activeUser";

    public BWallModActiveUser() {
        super();
        setAllowSendToWallModule(false);
        setFolderName(WM_READINGS_FOLDER);
        setPointName( WM_READING_NAME );
    }

    public void descendantsStarted() throws Exception {
        super.descendantsStarted();
        setPropertyBase( BWallModulePropertyBase.DeviceOwned );
    }
}
