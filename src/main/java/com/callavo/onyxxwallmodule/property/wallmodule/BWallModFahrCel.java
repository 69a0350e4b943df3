/*
 * Keeps the wall module's Fahrenheit/Celsius setting, "fahrenCelsius" in "wm_settings/", in step
 * with the owning BOnyxxWallModule, with true meaning Fahrenheit. The proxy read value is the
 * source of the state, and lastState holds the value last passed to setFarenheitCelsius.
 * descendantsStarted always reports the state, while changed on "out" and doRunUpdate report it
 * only when it differs from lastState. dataValidCheck accepts an incoming value only if it changes
 * the state.
 */
package com.callavo.onyxxwallmodule.property.wallmodule;

import com.callavo.onyxxwallmodule.property.BCanFSBooleanValue;
import com.callavo.onyxxwallmodule.property.proxy.BWallModuleProxyValue;
import com.callavo.onyxxwallmodule.service.BOnyxxWallModule;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.status.BStatusBoolean;
import javax.baja.sys.BFacets;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
/**
 *
 * Fahrenheit / Celsius Value
 *
 * This controls whether or not to use Fahrenheit or Celsius
 *
 *  @UriDirection=SEND_TO_WALLMODULE + UPDATE_FROM_WALLMODULE
 * */

public class BWallModFahrCel extends BCanFSBooleanValue {

    public Type getType() { return TYPE; }

    private boolean lastState = true;

    public static final Type TYPE = Sys.loadType(BWallModFahrCel.class);

    private final static String WM_READINGS_FOLDER = "wm_settings/";
    private final static String WM_READING_NAME = "fahrenCelsius";

    public BWallModFahrCel() {
        super();

        setFacets(BFacets.makeBoolean("Fahrenheit","Celsius"));

        setAllowSendToWallModule(true);

        setFolderName(WM_READINGS_FOLDER);
        setPointName( WM_READING_NAME );
    }

    @Override
    public void started() throws Exception {

        // A new proxy is created only when none exists, with read and write values set to true
        // (Fahrenheit); the fallback is filled in only in this branch, and only if its status is
        // null.
        if(getProxyExt().isNull()) {
            BWallModuleProxyValue p = new BWallModuleProxyValue();
            p.setReadValue(new BStatusBoolean(true));
            p.setWriteValue(new BStatusBoolean(true));
            setProxyExt(p);
            if(getFallback().getStatus().isNull()) {
                getFallback().setValue(true); //default to Fahrenheit
                getFallback().setStatusNull(false);
            }
        }

        super.started();
    }

    @Override
    public void descendantsStarted() throws Exception {
        super.descendantsStarted();

        // The state starts from out. The proxy read value, or out when there is no proxy, decides
        // only whether the null default applies; out false with a non-null read value reports
        // Celsius.
        boolean curState = getOut().getBoolean();

        BStatusBoolean s = null;
        BWallModuleProxyValue pv = (BWallModuleProxyValue)getProxyExt();
        if(pv != null) {
            s = (BStatusBoolean)pv.getReadValue();
        }
        else {
            s = getOut();
        }

        if(s.isNull()) {
            curState = true; /* Default to fahrenheit */
        }
        lastState = curState;
        BOnyxxWallModule d = getMyDevice(this);
        // Reported to the device even when the value equals the earlier lastState.
        d.setFarenheitCelsius(curState);

    }

    public void changed(Property property, Context context) {
        super.changed(property, context);
        if (context != null && isRunning() && Sys.atSteadyState() ) {
            if (property.getName().startsWith("out")) {
                boolean newState = true;


                BWallModuleProxyValue pv = (BWallModuleProxyValue)getProxyExt();

                if(pv != null) {
                    newState = ((BStatusBoolean)pv.getReadValue()).getBoolean();
                }

                if(lastState != newState ){
                    lastState = newState;
                    BOnyxxWallModule d = getMyDevice(this);
                    d.setFarenheitCelsius(newState);
                }
            }
        }
    }

    public boolean dataValidCheck(String val){
        // val must be an integer string, where 0 means Celsius and any other number means
        // Fahrenheit; text that is not a number makes parseInt throw. With a read value of false,
        // "1" is accepted unless the device reports a power cycle, and "0" is refused.
        boolean ret = false;
        /* Disallow re-update of same state so we don't fully set device */
        boolean newState = Integer.parseInt(val) == 0 ? false : true;
        boolean oldState = true;

        BWallModuleProxyValue pv = (BWallModuleProxyValue)getProxyExt();

        if(pv != null) {
            oldState = ((BStatusBoolean)pv.getReadValue()).getBoolean();
        }
        if(newState != oldState)
        {
            BOnyxxWallModule d = getMyDevice(this);
            if( !d.checkIfPowerCycled() )
                ret = true;
        }
        return ret;
    }


    public void doRunUpdate()
    {
        // After the superclass update, the read value is compared with lastState in the same way
        // as in changed(), so the device is told only about real changes.
        super.doRunUpdate();
        boolean newState = true;

        BWallModuleProxyValue pv = (BWallModuleProxyValue)getProxyExt();

        if(pv != null) {
            newState = ((BStatusBoolean)pv.getReadValue()).getBoolean();
        }

        if(lastState != newState ){
            BOnyxxWallModule d = getMyDevice(this);
            lastState = newState;
            d.setFarenheitCelsius(newState);
        }
    }

}
