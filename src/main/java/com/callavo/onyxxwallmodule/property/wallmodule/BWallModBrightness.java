/*
 * Declares the brightness sensor reading, stored as "brightness" in "wm_readings/". The point
 * shows footcandles from 0 to 2000. At start its proxy extension is told that the device reports
 * lux from 0 to 50000 and is given a linear conversion between the two.
 */
package com.callavo.onyxxwallmodule.property.wallmodule;

import com.callavo.onyxxwallmodule.property.BCanFSNumericPoint;
import com.callavo.onyxxwallmodule.property.proxy.BWallModLinearConv;
import com.callavo.onyxxwallmodule.property.proxy.BWallModuleProxyValue;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BFacets;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.units.UnitDatabase;

@NiagaraType
/**
 *
 * Brightness sensor reading
 *
 *  @UriDirection=UPDATE_FROM_WALLMODULE
 * */
public class BWallModBrightness extends BCanFSNumericPoint {

    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BWallModBrightness.class);

    private final static String WM_READINGS_FOLDER = "wm_readings/";
    private final static String WM_READING_NAME = "brightness";


    public BWallModBrightness() {
        super();


        BFacets u = BFacets.makeInt( UnitDatabase.getUnit( "footcandle" ),0,2000 );
        setFacets(u);


        setFolderName(WM_READINGS_FOLDER);
        setPointName( WM_READING_NAME );
    }

    @Override
    public void started() throws Exception {
        super.started();

        // There may be no proxy extension at start, so the device facets and the conversion are
        // applied only when one exists; the cast assumes that any extension present is a
        // BWallModuleProxyValue.
        BWallModuleProxyValue ext = (BWallModuleProxyValue)getProxyExt();
        if(ext != null){
            BFacets f = BFacets.makeInt( UnitDatabase.getUnit("lux"), 0, 50000 );
            ext.setDeviceFacets(f);
            // 0.092903 is the number of footcandles in one lux, which pairs the lux device facets
            // with the footcandle point facets.
            BWallModLinearConv c = BWallModLinearConv.make(0.092903,0.0);
            ext.setConversion(c);
        }

    }

    @Override
    public void descendantsStarted() throws Exception {
        super.descendantsStarted();

    }
}
