/*
 * Frozen enum of three ownership values: Shared (0), ServiceOwned (1) and DeviceOwned (2).
 * BCanFSStringValue reads the ordinal to decide which refresh requests queue a write and whether a
 * power-cycle flag is kept.
 */
package com.callavo.onyxxwallmodule.property;

import javax.baja.nre.annotations.NiagaraEnum;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.nre.annotations.Range;
import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
@NiagaraEnum(
        range = {
            @Range(value="Shared",ordinal=0),
            @Range(value="ServiceOwned",ordinal=1),
            @Range(value="DeviceOwned",ordinal=2)
        }
)
public final class BWallModulePropertyBase extends BFrozenEnum {
    public static final int SHARED = 0;
    public static final int SERVICE_OWNED = 1;
    public static final int DEVICE_OWNED = 2;

    public static final BWallModulePropertyBase Shared = new BWallModulePropertyBase(SHARED);
    public static final BWallModulePropertyBase ServiceOwned = new BWallModulePropertyBase(SERVICE_OWNED);
    public static final BWallModulePropertyBase DeviceOwned = new BWallModulePropertyBase(DEVICE_OWNED);

    // Looks up the constant by ordinal in the enum range; BCanFSStringValue's propertyBase
    // defaults to make(0), which is Shared.
    public static BWallModulePropertyBase make(int ordinal) {
        return (BWallModulePropertyBase)Shared.getRange().get(ordinal, false);
    }

    // Looks up the constant by its range tag, for example "ServiceOwned".
    public static BWallModulePropertyBase make(String tag) {
        return (BWallModulePropertyBase)Shared.getRange().get(tag);
    }

    private BWallModulePropertyBase(int ordinal) { super(ordinal); }

    public static final BWallModulePropertyBase DEFAULT = Shared;

    @Override
    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BWallModulePropertyBase.class);
}
