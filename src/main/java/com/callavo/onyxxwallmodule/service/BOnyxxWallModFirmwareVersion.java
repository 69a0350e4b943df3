package com.callavo.onyxxwallmodule.service;

import com.callavo.onyxxwallmodule.property.wallmodule.BWallModPartition;

import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BComponent;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BOnyxxWallModFirmwareVersion has a persisted string representing
 * the onyxx wall module firmware release version and the
 * active partition.
 *
 */
@NiagaraType
@NiagaraProperties(
        {
                // Both properties are READONLY, which blocks edits by users; code still changes
                // them through the setters below. wallModuleVersion reads 0.0.0 until a version is
                // stored.
                @NiagaraProperty(
                        name = "wallModuleVersion",
                        type = "String",
                        defaultValue  = "0.0.0",
                        flags   = Flags.READONLY
                ),

                @NiagaraProperty(
                        name = "activePartition",
                        type = "BWallModPartition",
                        defaultValue  = "new BWallModPartition()",
                        flags   = Flags.READONLY
                )
        }
)
public class BOnyxxWallModFirmwareVersion extends BComponent
{

////////////////////////////////////////////////////////////////
// Property: Firmware Version
////////////////////////////////////////////////////////////////
    /**
     * Slot for the {@code wallModuleVersion} property.
     * String representation of the ONYXX wall module firmware version
     * @see #getWallModuleVersion
     * @see #setWallModuleVersion
     */
    public static final Property wallModuleVersion = newProperty(Flags.READONLY, "0.0.0", null);

    /**
     * Get the {@code wallModuleVersion} property.
     * @see #wallModuleVersion
     */
    public String getWallModuleVersion() { return getString(wallModuleVersion); }

    /**
     * Set the {@code wallModuleVersion} property.
     * @see #wallModuleVersion
     */
    public void setWallModuleVersion(String v) { setString(wallModuleVersion, v, null); }

    /**
     * Slot for the {@code activePartition} property.
     * Representation of the active image file system read from the ONYXX Wall Module
     * @see #getActivePartition
     * @see #setActivePartition
     */

    public static final Property activePartition = newProperty(Flags.READONLY, new BWallModPartition( ), null);

    // Returns the default new BWallModPartition until a partition has been set.
    public BWallModPartition getActivePartition() { return (BWallModPartition)get(activePartition);}

    public void setActivePartition(BWallModPartition v) { set(activePartition, v, null); }



// Type
    @Override
    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BOnyxxWallModFirmwareVersion.class);

}
