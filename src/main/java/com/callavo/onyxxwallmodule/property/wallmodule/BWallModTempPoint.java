/*
 * Keeps a numeric point's units matched to the Fahrenheit/Celsius flag of the wall module device
 * that owns it. Startup reads the flag, applies units through resetFCUnits and turns off sending
 * to the module; each later update reapplies units only when the device flag has changed.
 */
package com.callavo.onyxxwallmodule.property.wallmodule;

import com.callavo.onyxxwallmodule.property.BCanFSNumericPoint;
import com.callavo.onyxxwallmodule.property.BWallModTempInterface;
import com.callavo.onyxxwallmodule.service.BOnyxxWallModule;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Base class for sync temp points
 */
@NiagaraType

public class BWallModTempPoint
        extends BCanFSNumericPoint implements BWallModTempInterface {

    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BWallModTempPoint.class);

    @Override
    public void descendantsStarted() throws Exception {
        super.descendantsStarted();
        setupFCUnits();
        // Runs after the units are set up, so this point is never marked for sending, whatever the
        // base class start left.
        setAllowSendToWallModule(false);
    }


    public void setupFCUnits() {
        BOnyxxWallModule device = getMyDevice(this);
        curState = device.getFarenheitCelsius();
        resetFCUnits(device,this,curState);
        runLastState = curState;
    }

    @Override
    public void doRunUpdate() {
        super.doRunUpdate();
        BOnyxxWallModule device = getMyDevice(this);
        boolean nowState = device.getFarenheitCelsius();
        // Units are reset only on a flag change: with runLastState true and the device now false,
        // setupFCUnits runs once, and the next update sees false equal false and skips.
        if( runLastState != nowState ) {
            runLastState = nowState;
            setupFCUnits();
        }
    }

    private boolean curState = true;
    /**
     * Both default to true until setupFCUnits overwrites them at startup with the device's value.
     */
    private boolean runLastState = true;
}
