/*
 * Shared contract for wall module points: hooks to read, write and refresh a value. Default
 * helpers find the owning wall module by walking up parent components, check whether it can
 * communicate, and report faults to it.
 */
package com.callavo.onyxxwallmodule.property;

import com.callavo.onyxxwallmodule.service.BOnyxxWallModService;
import com.callavo.onyxxwallmodule.service.BOnyxxWallModule;

import java.io.FileNotFoundException;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.status.BStatus;
import javax.baja.sys.BComponent;
import javax.baja.sys.BInterface;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
public interface BCanFSInterfaceValue extends BInterface {
    /*-
        slots
    -*/
    Type TYPE = Sys.loadType(BCanFSInterfaceValue.class);

    /*-
        methods
    -*/
    // validates a value read from the wall module
    boolean dataValidCheck(String val);

    // reads the value from the wall module
    default void triggerUpdate() {
    }

    // writes the value to the wall module
    default void triggerForceWrite() {
    }

    void triggerRefreshToWallMod(boolean all);

    /**
     * Returns the nearest ancestor that is a BOnyxxWallModule, starting with c itself, or null
     * when none exists.
     */
    default BOnyxxWallModule getMyDevice(BComponent c) {
        BOnyxxWallModule ret = null;
        BComponent t = c;
        while (t != null) {
            if (t instanceof BOnyxxWallModule) {
                ret = (BOnyxxWallModule)t;
                break;
            }
            t = (BComponent) t.getParent();
        }
        return ret;
    }

    /**
     * dev must be non-null and its parent a BOnyxxWallModService, and only an enabled service gets
     * a status. With an empty msg, a FileNotFoundException maps to a cabling hint. Any other
     * exception is reported as an unknown fault and then rethrown as a RuntimeException.
     */
    default void setModuleStatus(BStatus stat, String msg, Exception e, BOnyxxWallModule dev) {
        BOnyxxWallModService svc = (BOnyxxWallModService) dev.getParent();
        if ((svc != null) && (svc.getEnable())) {
            String flt = "";
            if (msg != "")
                flt = msg;
            else if (e != null) {
                if (e instanceof FileNotFoundException)
                    flt = "Check cable connection or MAC Address";
                else
                    flt = "Unknown fault: " + e.getMessage();
            }
            dev.manageStatus(stat, flt);
            if (flt.contains("Unknown") && (e != null))
                throw new RuntimeException(e);
        }
    }

    /**
     * True only when the nearest wall module ancestor has OK status and is enabled. The search
     * stops at the first one found, and no ancestor gives false.
     */
    default boolean getCommOk(BComponent c) {
        boolean ret = false;
        BComponent t = c;
        while (t != null) {
            if (t instanceof BOnyxxWallModule) {
                if (((((BOnyxxWallModule)t).getStatus().isOk())) && (((BOnyxxWallModule)t).getEnable()))
                    ret = true;
                break;
            }
            t = (BComponent) t.getParent();
        }
        return ret;
    }
    void setPowerCycledFlag(boolean pwr);
}
