package com.callavo.onyxxwallmodule.property.wallmodule;

import com.callavo.onyxxwallmodule.property.BWallModulePropertyBase;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BMarker;
import javax.baja.sys.Flags;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.tag.Id;

/*

Wall module thermistor 3 reading point


 */
@NiagaraType
public class BWallModThermistor3
        extends BWallModTempPoint {

    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BWallModThermistor3.class);

    /**
     * Constructor ensures that static names are used
     */
    public BWallModThermistor3() {
        // Fixed folder "wm_readings/" and point name "thermistor3" are set on every construction,
        // so each instance maps to the same reading.
        setFolderName(WM_READINGS_FOLDER);
        setPointName(WM_READING_NAME);
    }


    /**
     * Last dependant start up
     */
    @Override
    public void descendantsStarted() throws Exception {
        super.descendantsStarted();
        // Marked device owned after the base start has already applied units and turned off
        // sending to the wall module.
        setPropertyBase( BWallModulePropertyBase.DeviceOwned );
        tags().set( Id.newId(dict,tag), BMarker.MARKER);
        // loadSlots must run before getSlot so the new tag's slot exists to be hidden.
        loadSlots();
        setFlags( getSlot(tagName), getFlags(getSlot(tagName)) | Flags.HIDDEN );
    }


    // Common dictionary used for wallmod tags
    String dict = "n";
    /**
     * The slot name of the tag uses "$3a" as the escaped ':', giving "n$3athermistor3".
     */
    String tag = WM_READING_NAME;
    String tagName = (dict+"$3a"+tag);

    /**
     * Folder used for current readings on the wallmodule
     */
    private  static final String WM_READINGS_FOLDER = "wm_readings/";

    /**
     * Name used for current readings on the wallmodule (also used for generating tags)
     */
    private  static final String WM_READING_NAME = "thermistor3";

}
