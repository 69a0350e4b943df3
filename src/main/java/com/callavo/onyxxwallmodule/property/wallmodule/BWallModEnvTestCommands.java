/*
 * A frozen enum of eight wall-module commands whose ordinals are single bits from 0x01 to 0x80, so
 * each command fits in one byte with exactly one bit set. The int constants repeat the ordinals
 * given in the annotation, and each static instance is built from one of them. The two make
 * methods look a command up in the shared range, either by ordinal or by tag.
 */
package com.callavo.onyxxwallmodule.property.wallmodule;

import javax.baja.nre.annotations.NiagaraEnum;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.nre.annotations.Range;
import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
@NiagaraEnum(
        range = {
                @Range(value = "UI_Off_No_Radar", ordinal = 0x01),
                @Range(value = "UI_Low_No_Radar", ordinal = 0x02),
                @Range(value = "UI_Low_Radar", ordinal = 0x04),
                @Range(value = "UI_Med_No_Radar", ordinal = 0x08),
                @Range(value = "UI_Med_Radar", ordinal = 0x10),
                @Range(value = "UI_Off_Radar", ordinal = 0x20),
                @Range(value = "UI_Full_No_Radar", ordinal = 0x40),
                @Range(value = "UI_Full_Radar", ordinal = 0x80)
        }
)

public final class BWallModEnvTestCommands extends BFrozenEnum {

    // Keep these equal to the ordinals in the annotation above, because the instances below are
    // built from these ints and not from the annotation.
    public static final int UI_OFF_NO_RADAR = 0x01;
    public static final int UI_LOW_NO_RADAR = 0x02;
    public static final int UI_LOW_RADAR = 0x04;
    public static final int UI_MED_NO_RADAR = 0x08;
    public static final int UI_MED_RADAR = 0x10;
    public static final int UI_OFF_RADAR = 0x20;
    public static final int UI_FULL_NO_RADAR = 0x40;
    public static final int UI_FULL_RADAR = 0x80;

    public static final BWallModEnvTestCommands UI_Off_No_Radar = new BWallModEnvTestCommands(UI_OFF_NO_RADAR);
    public static final BWallModEnvTestCommands UI_Low_No_Radar = new BWallModEnvTestCommands(UI_LOW_NO_RADAR);
    public static final BWallModEnvTestCommands UI_Low_Radar = new BWallModEnvTestCommands(UI_LOW_RADAR);
    public static final BWallModEnvTestCommands UI_Med_No_Radar = new BWallModEnvTestCommands(UI_MED_NO_RADAR);
    public static final BWallModEnvTestCommands UI_Med_Radar = new BWallModEnvTestCommands(UI_MED_RADAR);
    public static final BWallModEnvTestCommands UI_Off_Radar = new BWallModEnvTestCommands(UI_OFF_RADAR);
    public static final BWallModEnvTestCommands UI_Full_No_Radar = new BWallModEnvTestCommands(UI_FULL_NO_RADAR);
    public static final BWallModEnvTestCommands UI_Full_Radar = new BWallModEnvTestCommands(UI_FULL_RADAR);

    public static BWallModEnvTestCommands make(int ordinal) {
        // The range of any one constant will do, since every instance of a frozen enum type shares
        // a single range; make(0x10) returns UI_Med_Radar.
        return (BWallModEnvTestCommands)UI_Off_No_Radar.getRange().get(ordinal, false);
    }

    public static BWallModEnvTestCommands make(String tag) {
        // Looks the command up by its tag text as written in the annotation; "UI_Full_Radar" gives
        // the 0x80 instance.
        return (BWallModEnvTestCommands)UI_Off_No_Radar.getRange().get(tag);
    }

    // Constructors
    private BWallModEnvTestCommands(int ordinal) {
        super(ordinal);
    }

    // Declared after the instances, so it refers to an already built UI_Off_No_Radar rather than
    // to null.
    public static final BWallModEnvTestCommands DEFAULT = BWallModEnvTestCommands.UI_Off_No_Radar;

    public Type getType() {
        return TYPE;
    }
    public static final Type TYPE = Sys.loadType(BWallModEnvTestCommands.class);

}
