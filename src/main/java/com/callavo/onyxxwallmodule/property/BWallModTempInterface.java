/*
 * Gives temperature-related wall module points a default method that switches a control point's
 * facets to Fahrenheit when curState is true and to Celsius when it is false. Occupied and
 * unoccupied setpoints get a range of 55..85 or 6..36. Temperature calibration gets -20..20 in
 * either unit, and any other implementer gets only units. Precision is then forced to 0, and the
 * result is copied to the proxy's device facets.
 */
package com.callavo.onyxxwallmodule.property;

import com.callavo.onyxxwallmodule.property.proxy.BWallModuleProxyValue;
import com.callavo.onyxxwallmodule.property.vav.BWallModOccSp;
import com.callavo.onyxxwallmodule.property.vav.BWallModUnoccSp;
import com.callavo.onyxxwallmodule.property.wallmodule.BWallModTempCal;
import com.callavo.onyxxwallmodule.service.BOnyxxWallModule;

import javax.baja.control.BControlPoint;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BFacets;
import javax.baja.sys.BInteger;
import javax.baja.sys.BInterface;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.units.BUnit;
import javax.baja.units.UnitDatabase;

@NiagaraType
public interface BWallModTempInterface extends BInterface {
    Type TYPE = Sys.loadType(BWallModTempInterface.class);
    default void resetFCUnits(BOnyxxWallModule d, BControlPoint cp, boolean curState){
        BUnit unt = UnitDatabase.getUnit("fahrenheit");
        int min = 55;
        int max = 85;
        if(!curState){
            unt = UnitDatabase.getUnit("celsius");
            min = 6;
            max = 36;
        }
        BFacets org = cp.getFacets();
        BFacets uf = null;
        if((this instanceof BWallModOccSp) || (this instanceof BWallModUnoccSp)){
             uf = BFacets.makeNumeric(unt, BInteger.make(min), BInteger.make(max));
        }else{
            if(this instanceof BWallModTempCal) {
                uf = BFacets.makeNumeric(unt, BInteger.make(-20), BInteger.make(20));
            }else{
                uf = BFacets.make("units", unt);
            }
        }
        cp.setFacets(uf);
        // The first setFacets replaces all earlier facets. Re-reading them and merging in
        // precision 0 keeps units and limits while adding precision.
        org = cp.getFacets();
        uf = BFacets.make(org, BFacets.make(cp.getFacets(),"precision", BInteger.make(0)));
        cp.setFacets(uf);
        BWallModuleProxyValue pv = (BWallModuleProxyValue)cp.getProxyExt();
        if(pv != null){
            pv.setDeviceFacets(BFacets.make(uf));
        }
    }
}
