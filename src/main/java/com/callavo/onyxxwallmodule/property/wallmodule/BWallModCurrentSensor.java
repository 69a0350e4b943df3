/*
 * Declares the wall module's current sensor reading, stored as "currentSense" in "wm_readings/"
 * and shown in milliamperes from 0 to 5000. At start it attaches a linear conversion to its proxy
 * extension if one exists. After its descendants start it becomes device owned and carries a
 * hidden n:opCurrent marker tag.
 */
package com.callavo.onyxxwallmodule.property.wallmodule;

import com.callavo.onyxxwallmodule.property.BCanFSNumericPoint;
import com.callavo.onyxxwallmodule.property.BWallModulePropertyBase;
import com.callavo.onyxxwallmodule.property.proxy.BWallModLinearConv;
import com.callavo.onyxxwallmodule.property.proxy.BWallModuleProxyValue;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BFacets;
import javax.baja.sys.BMarker;
import javax.baja.sys.Flags;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.tag.Id;
import javax.baja.units.UnitDatabase;

@NiagaraType
/**
 * Wall Module Current Sensor
 *  Note: Has a Linear Conversion associated to it - see started()
 *
 *
 * */
public class BWallModCurrentSensor extends BCanFSNumericPoint {

    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BWallModCurrentSensor.class);



    public BWallModCurrentSensor() {
        super();
        BFacets f = BFacets.makeInt( UnitDatabase.getUnit("milliampere"), 0, 5000 );
        setFacets(f);
        setFolderName(WM_READINGS_FOLDER);
        setPointName( WM_READING_NAME );
    }

    @Override
    public void started() throws Exception {
        super.started();

        BWallModuleProxyValue ext = (BWallModuleProxyValue)getProxyExt();
        if(ext != null){
            BWallModLinearConv c = BWallModLinearConv.make(0.4,0.0);
            ext.setConversion(c);
        }

    }

    @Override
    public void descendantsStarted() throws Exception {
        super.descendantsStarted();
        setPropertyBase( BWallModulePropertyBase.DeviceOwned );
        // Adds the marker tag named by the dict and tag fields; these instance fields are set
        // during construction, before any start-up call uses them.
        tags().set(Id.newId(dict,tag), BMarker.MARKER);

        // set flag 4 on the tag slot
        loadSlots();
        // Direct tags are stored as slots whose names escape the colon as "$3a", so
        // "n$3aopCurrent" finds the slot for n:opCurrent. Loading the slots first lets the lookup
        // find it, and OR-ing in HIDDEN keeps the slot's other flags.
        setFlags(getSlot(tagName), getFlags(getSlot(tagName)) | Flags.HIDDEN);
    }



    String dict = "n";
    String tag = "opCurrent";
    String tagName = dict + "$3a" + tag;

    private final static String WM_READINGS_FOLDER = "wm_readings/";
    private final static String WM_READING_NAME = "currentSense";


}
