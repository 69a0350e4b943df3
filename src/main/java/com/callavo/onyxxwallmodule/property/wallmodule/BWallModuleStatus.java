/*
 * Gathers the wall module's status readings into one container, one typed child slot each. All
 * seven slots are visible and default to newly constructed instances of their types. The upTime
 * slot holds BWallModUpTime, a device-owned point that renders its "hours,minutes" reading as
 * days, hours and minutes. Getters cast the stored value to the slot type, and setters pass a null
 * context. The class holds no logic beyond declaring and exposing these slots.
 */
package com.callavo.onyxxwallmodule.property.wallmodule;

import com.callavo.onyxxwallmodule.property.BOnyxxPropertyContainer;

import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
@NiagaraProperties({
        @NiagaraProperty(name="alarmsPresent",
                type="BWallModAlarmPresent",
                defaultValue="new BWallModAlarmPresent()"
        ),
        @NiagaraProperty(name="time",
                type="BWallModTime",
                defaultValue="new BWallModTime()"
        ),
        @NiagaraProperty(name="timeZone",
                type="BWallModTimeZone",
                defaultValue="new BWallModTimeZone()"
        ),
        @NiagaraProperty(name="activeUser",
                type="BWallModActiveUser",
                defaultValue="new BWallModActiveUser()"
        ),
        @NiagaraProperty(name="canNetworkFaults",
                type="BWallModCanFaults",
                defaultValue="new BWallModCanFaults()"
        ),
        @NiagaraProperty(name="upTime",
                type="BWallModUpTime",
                defaultValue="new BWallModUpTime()"
        ),
        @NiagaraProperty(name="displayStatus",
                type="BWallModDisplayOff",
                defaultValue="new BWallModDisplayOff()"
        )
})
public class BWallModuleStatus
        extends BOnyxxPropertyContainer {
//region generated code
    public BWallModAlarmPresent getAlarmsPresent() {
        // The cast matches the declared slot type, so replacing the slot with another type through
        // generic set calls would make this getter throw ClassCastException.
        return (BWallModAlarmPresent) get(alarmsPresent);
    }

    public void setAlarmsPresent(BWallModAlarmPresent v) {
        set(alarmsPresent, v, null);
    }

    // Flags 0 keeps the slot visible. Null facets attach no extra metadata.
    public static final Property alarmsPresent = newProperty(0,
            new BWallModAlarmPresent(), null);

    public BWallModTime getTime() {
        return (BWallModTime) get(time);
    }

    public void setTime(BWallModTime v) {
        set(time, v, null);
    }

    // Each slot's default is a new instance created here, when the property is declared.
    public static final Property time = newProperty(0,
            new BWallModTime(), null);

    public BWallModTimeZone getTimeZone() {
        return (BWallModTimeZone) get(timeZone);
    }

    public void setTimeZone(BWallModTimeZone v) {
        set(timeZone, v, null);
    }

    public static final Property timeZone = newProperty(0,
            new BWallModTimeZone(), null);

    public BWallModActiveUser getActiveUser() {
        return (BWallModActiveUser) get(activeUser);
    }

    public void setActiveUser(BWallModActiveUser v) {
        set(activeUser, v, null);
    }

    public static final Property activeUser = newProperty(0,
            new BWallModActiveUser(), null);

    public BWallModCanFaults getCanNetworkFaults() {
        return (BWallModCanFaults) get(canNetworkFaults);
    }

    public void setCanNetworkFaults(BWallModCanFaults v) {
        set(canNetworkFaults, v, null);
    }

    public static final Property canNetworkFaults = newProperty(0,
            new BWallModCanFaults(), null);

    // The returned point formats its value through toString, for example "50,7" as "2 days, 2
    // hours, 7 minutes".
    public BWallModUpTime getUpTime() {
        return (BWallModUpTime) get(upTime);
    }

    public void setUpTime(BWallModUpTime v) {
        set(upTime, v, null);
    }

    // Like the other status slots, this one is visible with no facets.
    public static final Property upTime = newProperty(0,
            new BWallModUpTime(), null);

    public BWallModDisplayOff getDisplayStatus() { return (BWallModDisplayOff) get(displayStatus); }
    public void setDisplayStatus(BWallModDisplayOff v) { set(displayStatus, v, null); }
    // Declared in the compact one-line style, but it behaves the same as the slots above.
    public static final Property displayStatus = newProperty( 0,
            new BWallModDisplayOff(), null );

    @Override
    public Type getType() {
        return TYPE;
    }

    // Loaded once when the class is initialised and returned by getType.
    public static final Type TYPE = Sys.loadType(BWallModuleStatus.class);
//endregion generated code
}
