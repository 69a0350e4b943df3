/*
 * Discovery preferences type that the converter's device discovery job installs. It adds only its
 * own registered type to the base preferences.
 */
package com.callavo.onyxxDriver.learn;

import com.tridium.ndriver.discover.BNDiscoveryPreferences;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Preferences of an Onyxx device discovery.
 */
@NiagaraType
public class BOnyxxDriverDeviceDiscoveryPreferences extends BNDiscoveryPreferences
{
    public Type getType() {
        return TYPE;
    }

    public static final Type TYPE = Sys.loadType(BOnyxxDriverDeviceDiscoveryPreferences.class);
}
