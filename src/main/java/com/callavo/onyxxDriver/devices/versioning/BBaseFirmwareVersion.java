package com.callavo.onyxxDriver.devices.versioning;

import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BComponent;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The firmware versions of an Onyxx device's chips, as read from their
 * subsystem version files; every device has an LED chip.
 */
@NiagaraType
@NiagaraProperties(
{
    @NiagaraProperty(
        name = "ledFirmwareVersion",
        type = "String",
        defaultValue = "0.0.0", flags = Flags.READONLY
    ),
})
public class BBaseFirmwareVersion extends BComponent
{
    /*@ The slot for the <code>ledFirmwareVersion</code> property. */
    public static final Property ledFirmwareVersion = newProperty(Flags.READONLY,"0.0.0",null);

    /*@ Set the ledFirmwareVersion property. */
    public void setLedFirmwareVersion(String v){setString(ledFirmwareVersion,v,null);}

    public String getLedFirmwareVersion(){
        return getString(ledFirmwareVersion);
    }

    public Type getType(){return TYPE;}
    public static final Type TYPE = Sys.loadType(BBaseFirmwareVersion.class);

}
