package com.callavo.onyxxDriver.devices.versioning;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The chip versions of an Onyxx 534: the same chips as the 434's.
 */
@NiagaraType
public class BOnyxx534FirmwareVersion extends BOnyxx434FirmwareVersion
{
    public Type getType(){return TYPE;}
    public static final Type TYPE = Sys.loadType(BOnyxx534FirmwareVersion.class);

}
