package com.callavo.onyxxConverter.util;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Names the I/O device to import into the Onyxx network: its folder under the
 * network path (onyxx_XXXXXX), as the device discovery lists it.
 */
@NiagaraType
public final class BOnyxxConverterParameters extends BSimple
{
    public BOnyxxConverterParameters() { this(""); }

    private BOnyxxConverterParameters(String deviceName) { this.deviceName = deviceName; }

    public static BOnyxxConverterParameters make(String deviceName) { return new BOnyxxConverterParameters(deviceName.trim()); }

    public String getDeviceName() { return deviceName; }

    public String encodeToString() { return deviceName; }

    public BObject decodeFromString(String s) { return make(s); }

    public String toString() { return deviceName; }

    public static final BOnyxxConverterParameters DEFAULT = new BOnyxxConverterParameters();

    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BOnyxxConverterParameters.class);

    private final String deviceName;
}
