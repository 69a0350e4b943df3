/*
 * Groups the wall module's measured values into one container component, each held in its own
 * typed child slot. Every slot's default is a newly constructed instance of its type, so a fresh
 * container carries nine children. Pressure, the four thermistors and operating current carry
 * Flags.HIDDEN, which keeps them out of normal property views while the slots still exist and stay
 * reachable through their getters. The getters cast the stored value to the slot's type, and the
 * setters pass a null context. The class holds no logic beyond declaring and exposing these slots.
 */
package com.callavo.onyxxwallmodule.property.wallmodule;

import com.callavo.onyxxwallmodule.property.BOnyxxPropertyContainer;

import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
@NiagaraProperties({
        @NiagaraProperty(name="roomTemp",
                type="BWallModRoomTemp",
                defaultValue="new BWallModRoomTemp()"
        ),
        @NiagaraProperty(name="humidity",
                type="BWallModHumidity",
                defaultValue="new BWallModHumidity()"
        ),
        @NiagaraProperty(name="pressure",
                type="BWallModPressure",
                defaultValue="new BWallModPressure()",
                flags=Flags.HIDDEN
        ),
        @NiagaraProperty(name="brightness",
                type="BWallModBrightness",
                defaultValue="new BWallModBrightness()"
        ),
        @NiagaraProperty(name="thermistor1",
                type="BWallModThermistor1",
                defaultValue="new BWallModThermistor1()",
                flags=Flags.HIDDEN
        ),
        @NiagaraProperty(name="thermistor2",
                type="BWallModThermistor2",
                defaultValue="new BWallModThermistor2()",
                flags=Flags.HIDDEN
        ),
        @NiagaraProperty(name="thermistor3",
                type="BWallModThermistor3",
                defaultValue="new BWallModThermistor3()",
                flags=Flags.HIDDEN
        ),
        @NiagaraProperty(name="thermistor4",
                type="BWallModThermistor4",
                defaultValue="new BWallModThermistor4()",
                flags=Flags.HIDDEN
        ),
        @NiagaraProperty(name="operatingCurrent",
                type="BWallModCurrentSensor",
                defaultValue="new BWallModCurrentSensor()",
                flags=Flags.HIDDEN
        ),
})
public class BWallModuleMonitors
        extends BOnyxxPropertyContainer {
//region generated code
    public BWallModRoomTemp getRoomTemp() { return (BWallModRoomTemp) get(roomTemp); }
    // Setters pass a null context, so a changed callback sees null for these replacements rather
    // than a user context.
    public void setRoomTemp(BWallModRoomTemp v) { set(roomTemp, v, null); }
    // Flags 0 leaves the slot visible. Null facets add no units or range to it.
    public static final Property roomTemp = newProperty( 0,
            new BWallModRoomTemp(), null );

    public BWallModHumidity getHumidity() { return (BWallModHumidity) get(humidity); }
    public void setHumidity(BWallModHumidity v) { set(humidity, v, null); }
    // Like room temperature, humidity is a visible slot, declared with no facets.
    public static final Property humidity = newProperty( 0,
            new BWallModHumidity(), null );

    public BWallModPressure getPressure() { return (BWallModPressure) get(pressure); }
    public void setPressure(BWallModPressure v) { set(pressure, v, null); }
    // Hidden from default views, but still created with the container and readable through
    // getPressure.
    public static final Property pressure = newProperty( Flags.HIDDEN,
            new BWallModPressure(), null );

    public BWallModBrightness getBrightness() { return (BWallModBrightness) get(brightness); }
    public void setBrightness(BWallModBrightness v) { set(brightness, v, null); }
    // Visible like room temperature and humidity, so brightness shows alongside them in normal
    // views.
    public static final Property brightness = newProperty( 0,
            new BWallModBrightness(), null );

    public BWallModThermistor1 getThermistor1() { return (BWallModThermistor1) get(thermistor1); }
    public void setThermistor1(BWallModThermistor1 v) { set(thermistor1, v, null); }
    // The four thermistor slots are all hidden and each has its own type. The typed setters
    // therefore accept only the matching class for each slot.
    public static final Property thermistor1 = newProperty( Flags.HIDDEN,
            new BWallModThermistor1(), null );

    public BWallModThermistor2 getThermistor2() { return (BWallModThermistor2) get(thermistor2); }
    public void setThermistor2(BWallModThermistor2 v) { set(thermistor2, v, null); }
    public static final Property thermistor2 = newProperty( Flags.HIDDEN,
            new BWallModThermistor2(), null );

    public BWallModThermistor3 getThermistor3() { return (BWallModThermistor3) get(thermistor3); }
    public void setThermistor3(BWallModThermistor3 v) { set(thermistor3, v, null); }
    public static final Property thermistor3 = newProperty( Flags.HIDDEN,
            new BWallModThermistor3(), null );

    public BWallModThermistor4 getThermistor4() { return (BWallModThermistor4) get(thermistor4); }
    public void setThermistor4(BWallModThermistor4 v) { set(thermistor4, v, null); }
    public static final Property thermistor4 = newProperty( Flags.HIDDEN,
            new BWallModThermistor4(), null );

    public BWallModCurrentSensor getOperatingCurrent() { return (BWallModCurrentSensor) get(operatingCurrent); }
    public void setOperatingCurrent(BWallModCurrentSensor v) { set(operatingCurrent, v, null); }
    // Hidden like the thermistors. Its value is a BWallModCurrentSensor rather than a dedicated
    // type named after the slot.
    public static final Property operatingCurrent = newProperty( Flags.HIDDEN,
            new BWallModCurrentSensor(), null );

    // Both lines come from the generated-code region, so a new slot needs the annotation and its
    // matching accessor block kept in step.
    @Override public Type getType() { return TYPE; }
    // Loads the type once when the class is initialised. getType returns this shared instance for
    // every container.
    public static final Type TYPE = Sys.loadType(BWallModuleMonitors.class);
//endregion generated code

}
