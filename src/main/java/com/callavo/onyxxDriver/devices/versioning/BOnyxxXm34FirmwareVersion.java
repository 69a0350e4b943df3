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
        name = "analogOutputFirmwareVersion",
        type = "String",
        defaultValue = "0.0.0", flags = Flags.READONLY
    ),
    @NiagaraProperty(
        name = "digitalOutputFirmwareVersion",
        type = "String",
        defaultValue = "0.0.0", flags = Flags.READONLY
    ),
    @NiagaraProperty(
        name = "universalInputFirmwareVersion_LowerPorts",
        type = "String",
        defaultValue = "0.0.0", flags = Flags.READONLY
    ),
    @NiagaraProperty(
        name = "universalInputFirmwareVersion_HigherPorts",
        type = "String",
        defaultValue = "0.0.0", flags = Flags.READONLY
    ),
})
public class BOnyxxXm34FirmwareVersion extends BBaseFirmwareVersion
{
    /*@ The slot for the <code>analogOutputFirmwareVersion</code> property. */
    public static final Property analogOutputFirmwareVersion = newProperty(Flags.READONLY,"0.0.0",null);

    /*@ Set the analogOutputFirmwareVersion property. */
    public void setAnalogOutputFirmwareVersion(String v){setString(analogOutputFirmwareVersion,v,null);}

    public String getAnalogOutputFirmwareVersion(){
        return getString(analogOutputFirmwareVersion);
    }

    /*@ The slot for the <code>digitalOutputFirmwareVersion</code> property. */
    public static final Property digitalOutputFirmwareVersion = newProperty(Flags.READONLY,"0.0.0",null);

    /*@ Set the digitalOutputFirmwareVersion property. */
    public void setDigitalOutputFirmwareVersion(String v){setString(digitalOutputFirmwareVersion,v,null);}

    public String getDigitalOutputFirmwareVersion(){
        return getString(digitalOutputFirmwareVersion);
    }

    /*@ The slot for the <code>universalInputFirmwareVersion_LowerPorts</code> property. */
    public static final Property universalInputFirmwareVersion_LowerPorts = newProperty(Flags.READONLY,"0.0.0",null);

    /*@ Set the universalInputFirmwareVersion_LowerPorts property. */
    public void setUniversalInputFirmwareVersion_LowerPorts(String v){setString(universalInputFirmwareVersion_LowerPorts,v,null);}

    public String getUniversalInputFirmwareVersion_LowerPorts(){
        return getString(universalInputFirmwareVersion_LowerPorts);
    }
    /*@ The slot for the <code>universalInputFirmwareVersion_HigherPorts</code> property. */
    public static final Property universalInputFirmwareVersion_HigherPorts = newProperty(Flags.READONLY,"0.0.0",null);

    /*@ Set the universalInputFirmwareVersion_HigherPorts property. */
    public void setUniversalInputFirmwareVersion_HigherPorts(String v){setString(universalInputFirmwareVersion_HigherPorts,v,null);}

    public String getUniversalInputFirmwareVersion_HigherPorts(){
        return getString(universalInputFirmwareVersion_HigherPorts);
    }

    public Type getType(){return TYPE;}
    public static final Type TYPE = Sys.loadType(BOnyxxXm34FirmwareVersion.class);

}
