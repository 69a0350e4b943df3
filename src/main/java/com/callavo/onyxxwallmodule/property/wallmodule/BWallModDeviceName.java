/*
 * Declares a string setting for the device name, stored as "deviceName" in "wm_settings/" and
 * allowed to be sent to the wall module. It gives itself a default proxy extension at start and
 * refuses empty values.
 */
package com.callavo.onyxxwallmodule.property.wallmodule;

import com.callavo.onyxxwallmodule.property.BCanFSStringValue;
import com.callavo.onyxxwallmodule.property.proxy.BWallModuleProxyValue;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.status.BStatusString;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType

public class BWallModDeviceName extends BCanFSStringValue {

    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BWallModDeviceName.class);


    private final static String WM_READINGS_FOLDER = "wm_settings/";
    private final static String WM_READING_NAME = "deviceName";

    public BWallModDeviceName() {
        super();
        setAllowSendToWallModule(true);
        setFolderName(WM_READINGS_FOLDER);
        setPointName( WM_READING_NAME );
    }

    @Override
    public void started() throws Exception {

        // The default proxy has to be installed before super.started() so that the superclass
        // start-up already sees it; its read and write values both start as "WallMd".
        if(getProxyExt().isNull()) {
            BWallModuleProxyValue p = new BWallModuleProxyValue();
            p.setReadValue(new BStatusString("WallMd"));
            p.setWriteValue(new BStatusString("WallMd"));
            setProxyExt(p);

        }
        super.started();
    }

    @Override
    public boolean dataValidCheck(String val){
        boolean ret = true;
        /* reject empty names */
        if(val.length() == 0 || val.isEmpty() || val.matches(""))
        {
            ret = false;
        }
        return ret;
    }

}
