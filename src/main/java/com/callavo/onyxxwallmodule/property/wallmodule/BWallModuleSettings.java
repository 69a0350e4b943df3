/*
 * Collects the wall module's configurable settings into one container, one typed child slot per
 * setting. Every slot defaults to a newly constructed instance of its type, giving ten children.
 * Pressure calibration and the environment test configuration are hidden. The UxConfiguration slot
 * holds the BWallModUxConfig record, which decodes the module's six-byte UX settings into
 * properties and writes edits back. Getters cast the stored value to the slot type, and setters
 * pass a null context. The container itself adds no behaviour beyond declaring and exposing these
 * slots.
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
        @NiagaraProperty(name="deviceName",
                type="BWallModDeviceName",
                defaultValue="new BWallModDeviceName()"
        ),
        @NiagaraProperty(name="fahrenheitCelsius",
                type="BWallModFahrCel",
                defaultValue="new BWallModFahrCel()"
        ),
        @NiagaraProperty(name="temperatureCalibration",
                type="BWallModTempCal",
                defaultValue="new BWallModTempCal()"
        ),
        @NiagaraProperty(name="humidityCalibration",
                type="BWallModHumidCal",
                defaultValue="new BWallModHumidCal()"
        ),
        @NiagaraProperty(name="pressureCalibration",
                type="BWallModPressCal",
                defaultValue="new BWallModPressCal()",
                flags=Flags.HIDDEN
        ),
        @NiagaraProperty(name="brightnessCalibration",
                type="BWallModBrightCal",
                defaultValue="new BWallModBrightCal()"
        ),
        @NiagaraProperty(name="ledColor",
                type="BWallModLedColor",
                defaultValue="new BWallModLedColor()"
        ),
        @NiagaraProperty(name="UxConfiguration",
                type="BWallModUxConfig",
                defaultValue="new BWallModUxConfig()"
        ),
        @NiagaraProperty(name="radarConfiguration",
                type="BWallModRadarConfig",
                defaultValue="new BWallModRadarConfig()"
        ),
        @NiagaraProperty(name="envTestConfiguration",
                type="BWallModEnvTest",
                defaultValue="new BWallModEnvTest()",
                flags=Flags.HIDDEN
        ),
})
public class BWallModuleSettings
        extends BOnyxxPropertyContainer {
//region generated code
    public BWallModDeviceName getDeviceName() { return (BWallModDeviceName) get(deviceName); }
    // A null context means a changed callback sees these replacements as internal writes.
    // BWallModUxConfig, for one, skips re-encoding on such writes.
    public void setDeviceName(BWallModDeviceName v) { set(deviceName, v, null); }
    // Flags 0 and null facets give a visible slot with no extra metadata.
    public static final Property deviceName = newProperty( 0,
            new BWallModDeviceName(), null );

    public BWallModFahrCel getFahrenheitCelsius() { return (BWallModFahrCel) get(fahrenheitCelsius); }
    public void setFahrenheitCelsius(BWallModFahrCel v) { set(fahrenheitCelsius, v, null); }
    public static final Property fahrenheitCelsius = newProperty( 0,
            new BWallModFahrCel(), null );

    public BWallModTempCal getTemperatureCalibration() { return (BWallModTempCal) get(temperatureCalibration); }
    public void setTemperatureCalibration(BWallModTempCal v) { set(temperatureCalibration, v, null); }
    // Calibration slots hold their own component types, so each offset lives inside its child
    // rather than as a plain number on this container.
    public static final Property temperatureCalibration = newProperty( 0,
            new BWallModTempCal(), null );

    public BWallModHumidCal getHumidityCalibration() { return (BWallModHumidCal) get(humidityCalibration); }
    public void setHumidityCalibration(BWallModHumidCal v) { set(humidityCalibration, v, null); }
    public static final Property humidityCalibration = newProperty( 0,
            new BWallModHumidCal(), null );

    public BWallModPressCal getPressureCalibration() { return (BWallModPressCal) get(pressureCalibration); }
    public void setPressureCalibration(BWallModPressCal v) { set(pressureCalibration, v, null); }
    // Hidden, but still created and readable through getPressureCalibration, like its hidden
    // counterpart in the monitors container.
    public static final Property pressureCalibration = newProperty( Flags.HIDDEN,
            new BWallModPressCal(), null );

    public BWallModBrightCal getBrightnessCalibration() { return (BWallModBrightCal) get(brightnessCalibration); }
    public void setBrightnessCalibration(BWallModBrightCal v) { set(brightnessCalibration, v, null); }
    public static final Property brightnessCalibration = newProperty( 0,
            new BWallModBrightCal(), null );

    public BWallModLedColor getLedColor() { return (BWallModLedColor) get(ledColor); }
    public void setLedColor(BWallModLedColor v) { set(ledColor, v, null); }
    public static final Property ledColor = newProperty( 0,
            new BWallModLedColor(), null );

    // The slot name begins with an upper-case U, so lookups by name must use "UxConfiguration"
    // exactly, while the accessors read getUxConfiguration and setUxConfiguration.
    public BWallModUxConfig getUxConfiguration() { return (BWallModUxConfig) get(UxConfiguration); }
    public void setUxConfiguration(BWallModUxConfig v) { set(UxConfiguration, v, null); }
    // The default child seeds its saved record on its first reloadValues and decodes the device
    // bytes once communication is reported ok.
    public static final Property UxConfiguration = newProperty( 0,
            new BWallModUxConfig(), null );

    public BWallModRadarConfig getRadarConfiguration() { return (BWallModRadarConfig) get(radarConfiguration); }
    public void setRadarConfiguration(BWallModRadarConfig v) { set(radarConfiguration, v, null); }
    // A visible slot of its own type, placed beside the UX record in normal views.
    public static final Property radarConfiguration = newProperty( 0,
            new BWallModRadarConfig(), null );

    public BWallModEnvTest getEnvTestConfiguration() { return (BWallModEnvTest) get(envTestConfiguration); }
    public void setEnvTestConfiguration(BWallModEnvTest v) { set(envTestConfiguration, v, null); }
    // The second hidden slot of this container. It stays reachable through its getter and setter.
    public static final Property envTestConfiguration = newProperty( Flags.HIDDEN,
            new BWallModEnvTest(), null );

    // getType returns the shared TYPE, which the framework uses to identify this component.
    @Override public Type getType() { return TYPE; }
    // Loaded once when the class is initialised.
    public static final Type TYPE = Sys.loadType(BWallModuleSettings.class);
//endregion generated code


}
