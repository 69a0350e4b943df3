/*
 * Holds the wall module's uptime reading as a device-owned string point, located by the wm_status/
 * folder and the uptime point name, which is never sent back to the module. toString turns its
 * "hours,minutes" value into readable text.
 */
package com.callavo.onyxxwallmodule.property.wallmodule;

import com.callavo.onyxxwallmodule.property.BCanFSStringValue;
import com.callavo.onyxxwallmodule.property.BWallModulePropertyBase;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
public class BWallModUpTime
        extends BCanFSStringValue {

    public Type getType() {
        return TYPE;
    }

    public static final Type TYPE = Sys.loadType(BWallModUpTime.class);

    /**
     * Sending is disabled because the module reports this value. The folder and point name
     * together locate the reading.
     */
    public BWallModUpTime() {
        setAllowSendToWallModule(false);

        setFolderName(WM_READINGS_FOLDER);
        setPointName(WM_READING_NAME);
    }

    @Override
    public void descendantsStarted() throws Exception {
        super.descendantsStarted();

        // Set after super.descendantsStarted() has run, so the base applies once the children have
        // started.
        setPropertyBase(BWallModulePropertyBase.DeviceOwned);
    }

    @Override
    public String toString(Context context) {
        // Example: "50,7" gives hours 50, which is at least 24, so days = 2, hours = 2 and the
        // result is "2 days, 2 hours, 7 minutes". A non-numeric part makes Integer.parseInt throw
        // NumberFormatException.
        String[] vals = getOut().getValue().split(",");
        if (vals.length < 2) return super.toString(context);   // not an "H,M" reading (none yet)
        int hours = Integer.parseInt(vals[0]);
        int minutes = Integer.parseInt(vals[1]);
        String ret = "";
        int days = 0;
        if (hours >= 24) {
            days = hours/24;
            hours = hours % 24;
            ret = days + " days, " + hours + " hours, " + minutes + " minutes";
        } else {
            ret = hours + " hours, " + minutes + " minutes";
        }
        return ret;
    }

    private String upTimeStr = "";


    private static final String WM_READINGS_FOLDER = "wm_status/";
    private static final String WM_READING_NAME = "uptime";

}
