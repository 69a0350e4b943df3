package com.callavo.onyxxDriver.devices.versioning;

import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
@NiagaraProperties(
{
    @NiagaraProperty(
        name = "outputsFirmwareVersion",
        type = "String",
        defaultValue = "0.0.0", flags = Flags.READONLY
    ),
    @NiagaraProperty(
        name = "inputsFirmwareVersion",
        type = "String",
        defaultValue = "0.0.0", flags = Flags.READONLY
    ),
})
public class BOnyxx514FirmwareVersion extends BBaseFirmwareVersion
{
    /*@ The slot for the <code>outputsFirmwareVersion</code> property. */
    public static final Property outputsFirmwareVersion = newProperty(Flags.READONLY,"0.0.0",null);

    /*@ Set the outputsFirmwareVersion property. */
    public void setOutputsFirmwareVersion(String v){setString(outputsFirmwareVersion,v,null);}

    public String getOutputsFirmwareVersion(){
        return getString(outputsFirmwareVersion);
    }

    /*@ The slot for the <code>inputsFirmwareVersion</code> property. */
    public static final Property inputsFirmwareVersion = newProperty(Flags.READONLY,"0.0.0",null);

    /*@ Set the inputsFirmwareVersion property. */
    public void setInputsFirmwareVersion(String v){setString(inputsFirmwareVersion,v,null);}

    public String getInputsFirmwareVersion(){
        return getString(inputsFirmwareVersion);
    }

    public Type getType(){return TYPE;}
    public static final Type TYPE = Sys.loadType(BOnyxx514FirmwareVersion.class);

}
