/*
 * Names the five measurement modes a universal input can use as a frozen enum, with ordinals 0 to
 * 4 following the range order and make returning the shared instance for an ordinal or tag.
 * BPointTypeEnum picks among these modes through getUniversalMode.
 */
package com.callavo.onyxxDriver.enums;

import javax.baja.nre.annotations.NiagaraEnum;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.nre.annotations.Range;
import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The tags here, including the underscored contact_pulse and digital_input, are what make(String)
 * accepts; their list position sets the ordinal, so append new modes rather than reorder.
 */
@NiagaraType
@NiagaraEnum(
        range =
                {
                        @Range("current"),
                        @Range("resistance"),
                        @Range("voltage"),
                        @Range("contact_pulse"),
                        @Range("digital_input"),
                },
        defaultValue = "current"
)
public final class BUniversalModeEnum extends BFrozenEnum
{
    public static final int CURRENT = 0;
    public static final int RESISTANCE = 1;
    public static final int VOLTAGE = 2;
    public static final int CONTACT_PULSE = 3;
    public static final int DIGITAL_INPUT = 4;
    public static final BUniversalModeEnum current = new BUniversalModeEnum(0);
    public static final BUniversalModeEnum resistance = new BUniversalModeEnum(1);
    public static final BUniversalModeEnum voltage = new BUniversalModeEnum(2);
    public static final BUniversalModeEnum contact_pulse = new BUniversalModeEnum(3);
    public static final BUniversalModeEnum digital_input = new BUniversalModeEnum(4);

    // Example: make(3) returns the contact_pulse instance, found through the range of current.
    public static BUniversalModeEnum make(int ordinal)
    {
        return
     (BUniversalModeEnum) current.getRange().get(ordinal, false);
    }

    public static BUniversalModeEnum make(String tag)
      {
        return (BUniversalModeEnum) current.getRange().get(tag);
      }
    // Private, so the five constants are the only instances and can be compared with ==.
    private BUniversalModeEnum(int ordinal) { super(ordinal); }
     public static final BUniversalModeEnum    DEFAULT = current;
    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BUniversalModeEnum.class);
}
