package com.callavo.onyxxDriver.devices.versioning;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The chip versions of an Onyxx Xm34: the same chips as the 434's.
 */
@NiagaraType
public class BOnyxxXm34FirmwareVersion extends BOnyxx434FirmwareVersion
{
    public Type getType(){return TYPE;}
    public static final Type TYPE = Sys.loadType(BOnyxxXm34FirmwareVersion.class);

}
