/*
 * Maps a six-byte raw settings record, located by the wm_settings/ folder and the uxConfig point
 * name, onto editable properties: display auto-off time, default brightness, auto brightness, beep
 * tone, beep volume and temperature drift adjustment. reloadValues runs on start and whenever the
 * value-change signal is raised. It decodes the device bytes into the properties and copies them
 * into the shared updatedValue buffer. changed re-encodes a user edit by clearing and setting only
 * the affected bits of that buffer, then writes the whole buffer back with setRawData. Decoding
 * sets properties with a null context, which changed ignores, so a read never loops back into a
 * write.
 */
package com.callavo.onyxxwallmodule.property.wallmodule;

import com.callavo.onyxxwallmodule.property.BCanFSRawValue;

import java.util.Arrays;

import javax.baja.nre.annotations.Facet;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.BFacets;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.units.BUnit;

@NiagaraType
@NiagaraProperties({
        @NiagaraProperty(name = "displayAutoOffTime",
                type = "int",
                defaultValue = "60",
                facets = {
                        @Facet(name = "BFacets.MIN", value = "0"),
                        @Facet(name = "BFacets.MAX", value = "255"),
                        @Facet(name = "BFacets.UNITS", value = "BUnit.getUnit(\"second\")")
                }
        ),
        @NiagaraProperty(name = "defaultBrightness",
                type = "BDynamicEnum",
                defaultValue = "BDynamicEnum.make(2)"
        ),
        @NiagaraProperty(name = "autoBrightness",
                type = "boolean",
                defaultValue = "false",
                facets = @Facet(value = "BFacets.makeBoolean(\"Enable\", \"Disable\")")
        ),
        @NiagaraProperty(name = "beepTone",
                type = "int",
                defaultValue = "3",
                facets = {
                        @Facet(name = "BFacets.MIN", value = "1"),
                        @Facet(name = "BFacets.MAX", value = "7")
                }
        ),
        @NiagaraProperty(name = "beepVolume",
                type = "int",
                defaultValue = "7",
                facets = {
                        @Facet(name = "BFacets.MIN", value = "1"),
                        @Facet(name = "BFacets.MAX", value = "7")
                }
        ),
        @NiagaraProperty(name = "autoTempDriftAdjust",
                type = "boolean",
                defaultValue = "true",
                facets = @Facet(value = "BFacets.makeBoolean(\"Enable\", \"Disable\")")
        ),
        @NiagaraProperty(name = "firstTimeInit",
                type = "boolean",
                defaultValue = "true",
                flags = Flags.READONLY | Flags.HIDDEN


        )

})
public class BWallModUxConfig
        extends BCanFSRawValue {

    public int getDisplayAutoOffTime() {
        return getInt(displayAutoOffTime);
    }

    public void setDisplayAutoOffTime(int v) {
        setInt(displayAutoOffTime, v, null);
    }

    // Kept in byte 2 of the record as an unsigned count of seconds. The 0..255 facets match the
    // range of one byte.
    public static final Property displayAutoOffTime = newProperty(
        0, 60, BFacets.make(
            BFacets.make(BFacets.make("min", 0),
                BFacets.make("max", 255)),
            BFacets.make(BFacets.UNITS, BUnit.getUnit("second"))));



    public BDynamicEnum getDefaultBrightness() {
        return (BDynamicEnum)get(defaultBrightness);
    }

    public void setDefaultBrightness(BDynamicEnum v) {
        set(defaultBrightness, v, null);
    }

    // Stored in the two low bits of byte 0. reloadValues replaces this default with an enum whose
    // range is the Low, Medium and High names, ordinals 0 to 2.
    public static final Property defaultBrightness = newProperty(
            0,BDynamicEnum.make(2), null);



    public boolean getAutoBrightness() {
        return getBoolean(autoBrightness);
    }

    public void setAutoBrightness(boolean v) {
        setBoolean(autoBrightness, v, null);
    }

    // Bit 2 (0x04) of byte 0.
    public static final Property autoBrightness = newProperty(
            0, false, BFacets.makeBoolean("Enable", "Disable"));



    public int getBeepTone() {
        return getInt(beepTone);
    }

    public void setBeepTone(int v) {
        setInt(beepTone, v, null);
    }

    // Bits 3 to 5 (mask 0x38) of byte 0, so values 1 to 7 fit the three-bit field.
    public static final Property beepTone = newProperty(
            0, 3, BFacets.make(BFacets.make("min", 1),
                    BFacets.make("max", 7)));



    public int getBeepVolume() {
        return getInt(beepVolume);
    }

    public void setBeepVolume(int v) {
        setInt(beepVolume, v, null);
    }

    // Bits 0 to 2 (mask 0x07) of byte 1.
    public static final Property beepVolume = newProperty(
            0, 7, BFacets.make(BFacets.make("min", 1),
                    BFacets.make("max", 7)));



    public boolean getAutoTempDriftAdjust() {
        return getBoolean(autoTempDriftAdjust);
    }

    public void setAutoTempDriftAdjust(boolean v) {
        setBoolean(autoTempDriftAdjust, v, null);
    }

    // Bit 4 (0x10) of byte 1.
    public static final Property autoTempDriftAdjust = newProperty(
            0, true, BFacets.makeBoolean("Enable", "Disable"));



    public boolean getFirstTimeInit() {
        return getBoolean(firstTimeInit);
    }

    public void setFirstTimeInit(boolean v) {
        setBoolean(firstTimeInit, v, null);
    }

    // Read-only and hidden. It is true until the first reloadValues seeds the saved raw value,
    // then stays false, so later starts keep the stored record.
    public static final Property firstTimeInit = newProperty(
            Flags.READONLY | Flags.HIDDEN, true, null);



    public Type getType() {
        return TYPE;
    }

    public static final Type TYPE = Sys.loadType(BWallModUxConfig.class);

    private static final String WM_READINGS_FOLDER = "wm_settings/";
    private static final String WM_READING_NAME = "uxConfig";

    public BWallModUxConfig() {
        // Unlike the uptime point, this record may be written to the module.
        setAllowSendToWallModule(true);
        setFolderName(WM_READINGS_FOLDER);
        setPointName(WM_READING_NAME);
    }

    public void reloadValues() {
        // The seeding happens once per component. Clearing the flag straight away stops a restart
        // from overwriting a record that has since changed.
        if (getFirstTimeInit()) {
            setSavedRaw("1a0f3c000000");
            setFirstTimeInit(false);
        }

        // only read the values back while communication is ok,
        // otherwise wait for the signal valueChange
        if (getCommOk(this)) {
            // An all-zero record counts as no data yet, so the properties and the buffer keep
            // their current values.
            byte[] zeroCheck = {0, 0, 0, 0, 0, 0};

            byte[] currentValue = getRawData();
            if (!Arrays.equals(currentValue, zeroCheck)) {
                // The buffer starts from the device's latest bytes. Later edits in changed then
                // keep every bit they do not touch, including bytes 3 to 5.
                System.arraycopy(currentValue, 0, updatedValue, 0, 6);

                // Example: byte 0 = 0x2D gives brightness 0x2D & 0x03 = 1 (Medium), bit 0x04 set
                // so auto brightness is on, and tone (0x2D & 0x38) >> 3 = 5.
                int defBrit = currentValue[0] & 0x03;
                setDefaultBrightness(BDynamicEnum.make(defBrit, BEnumRange.make(modes)));
                int beepT = ((currentValue[0] &0x38) >> 3) & 0x07;
                setBeepTone(beepT);

                // Example: byte 1 = 0x15 gives volume 5, and because bit 0x10 is set, drift
                // adjustment is enabled.
                int beepV = (currentValue[1] & 0x07) & 0x07;
                setBeepVolume(beepV);

                // Masking with 0xFF turns a signed byte such as -56 back into 200.
                setDisplayAutoOffTime(currentValue[2] & 0xFF);

                int can = (currentValue[1] & 0x08) >> 3;

                if ((currentValue[0] & 0x04) == 0x04) setAutoBrightness(true);
                else setAutoBrightness(false);

                if ((currentValue[1] & 0x10) == 0x10) setAutoTempDriftAdjust(true);
                else setAutoTempDriftAdjust(false);
            }
        }
    }

    @Override
    public void started() throws Exception {
        super.started();

        // Decodes the stored record as soon as the component starts, so the properties show it
        // before any edit.
        reloadValues();
    }

    @Override
    public void descendantsStarted() throws Exception {
        super.descendantsStarted();

    }

    @Override
    public void setSignalValueChange(boolean status) {
        super.setSignalValueChange(status);
        // Only a raised signal triggers a re-read. Clearing the signal does nothing here.
        if (getSignalValueChange()) {
            reloadValues();
        }
    }

    @Override
    public boolean dataValidCheck(String val) {
        boolean ret = false;
        // matches needs the whole string to be exactly twelve '0' characters. Only that string is
        // rejected; any other string, of any length, passes.
        if (!val.matches("000000000000")) ret = true;
        return ret;
    }




    @Override
    public void changed(Property property, Context context) {
        super.changed(property, context);

        if (getCommOk(this)) {
            // A null context marks internal writes, such as those made by reloadValues. The
            // running and steady-state checks skip station start-up, so only edits made while
            // communication is ok reach the buffer.
            if (context != null && isRunning() && Sys.atSteadyState()) {
                if (property.getName().startsWith("displayAutoOffTime")) {
                    // The cast keeps the low eight bits, so 200 becomes -56, which reload reads
                    // back as 200.
                    updatedValue[2] = (byte) getDisplayAutoOffTime();
                }

                if (property.getName().startsWith("autoBrightness")) {
                    // each bit needs to be set / cleared manually after first clearing the bits
                    byte bit = getAutoBrightness() ? (byte) 0x04 : 0x00;
                    updatedValue[0] = (byte) ((updatedValue[0] & ~0x04) | bit);
                }

                if (property.getName().startsWith("defaultBrightness")) {
                    byte ordinal = (byte) getDefaultBrightness().getOrdinal();
                    // Ordinals 0 to 2 fit the two bits cleared by ~0x3.
                    updatedValue[0] = (byte) ((updatedValue[0] & ~0x3) | ordinal);
                }

                if (property.getName().startsWith("beepTone")) {
                    // Example: tone 5 shifts to 0x28, which lands in the 0x38 field after the old
                    // tone bits are cleared.
                    byte shifted = (byte) (getBeepTone() << 3);
                    updatedValue[0] = (byte) ((updatedValue[0] &~0x38) | shifted);
                }

                if (property.getName().startsWith("beepVolume")) {
                    byte volume = (byte) getBeepVolume();
                    // Volumes 1 to 7 fit the three bits cleared by ~0x7.
                    updatedValue[1] = (byte) ((updatedValue[1] & ~0x7) | volume);
                }

                if (property.getName().startsWith("autoTempDriftAdjust")) {
                    byte drift = getAutoTempDriftAdjust() ? (byte) 0x10 : 0x00;
                    updatedValue[1] = (byte)((updatedValue[1] & ~0x10) | drift);
                }

                // Runs for any property that passes the guards, so the whole six-byte buffer is
                // written even when none of the branches above matched.
                setRawData(updatedValue);
            }
        }
    }

    // Display names for brightness ordinals 0 to 2, used to build the enum range when decoding.
    String[] modes = new String[]{"Low", "Medium", "High"};
    // Working copy of the record shared by reloadValues and changed. It stays all zero until a
    // non-zero record has been read.
    private byte[] updatedValue = {0, 0, 0, 0, 0, 0};
}
