package com.callavo.onyxxDriver.devices.versioning;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The chip versions of an Onyxx 414: the same chips as the Xm14's.
 */
@NiagaraType
public class BOnyxx414FirmwareVersion extends BOnyxxXm14FirmwareVersion
{
    public Type getType(){return TYPE;}
    public static final Type TYPE = Sys.loadType(BOnyxx414FirmwareVersion.class);

}
