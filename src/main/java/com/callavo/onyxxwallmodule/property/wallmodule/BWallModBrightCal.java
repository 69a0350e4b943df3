/*
 * Declares a numeric calibration setting for the brightness sensor, stored as "brightCalibration"
 * in the "wm_settings/" folder. It uses lux units, and its facets limit it to -20 to 20. Sending
 * to the wall module is switched on only once its descendants have started.
 */
package com.callavo.onyxxwallmodule.property.wallmodule;

import com.callavo.onyxxwallmodule.property.BCanFSNumericValue;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BFacets;
import javax.baja.sys.BInteger;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.units.BUnit;
import javax.baja.units.UnitDatabase;

@NiagaraType

/**
 *  Wallmodule Brightness Sensor calibration Settings
 *  @UriDirection= SEND_TO_WALLMODULE
 *
 * */

public class BWallModBrightCal extends BCanFSNumericValue {

    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BWallModBrightCal.class);


    private final static String WM_READINGS_FOLDER = "wm_settings/";
    private final static String WM_READING_NAME = "brightCalibration";


    public BWallModBrightCal() {
        super();
        BUnit unt = UnitDatabase.getUnit( "lux" );
        // The facet limits are whole numbers, so a calibration of 25 lies outside the -20 to 20
        // range these facets describe.
        setFacets(BFacets.makeNumeric(unt, BInteger.make(-20),BInteger.make(20)));
        setFolderName(WM_READINGS_FOLDER);
        setPointName( WM_READING_NAME );
    }

    public void descendantsStarted() throws Exception {
        super.descendantsStarted();
        // Set here rather than in the constructor, so the flag is applied only after the
        // superclass start-up step has run.
        setAllowSendToWallModule(true);
    }



}
