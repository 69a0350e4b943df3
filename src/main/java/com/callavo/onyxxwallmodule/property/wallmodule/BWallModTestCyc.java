/*
 * Adds a numeric test-cycle point to a wall module. On first start it gets a wall module proxy
 * with empty read and write status values and enum facets from the default test-command range.
 * After its children start, it gains a hidden marker tag. Its interface hooks do nothing, and it
 * rejects every value offered to dataValidCheck.
 */
package com.callavo.onyxxwallmodule.property.wallmodule;

import com.callavo.onyxxwallmodule.property.BCanFSInterfaceValue;
import com.callavo.onyxxwallmodule.property.proxy.BWallModuleProxyValue;

import javax.baja.control.BNumericPoint;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.status.BStatusNumeric;
import javax.baja.sys.BFacets;
import javax.baja.sys.BMarker;
import javax.baja.sys.Flags;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.tag.Id;

/*

Wall module test cycle point


 */
@NiagaraType
public class BWallModTestCyc
        extends BNumericPoint implements BCanFSInterfaceValue {

    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BWallModTestCyc.class);


    /**
     * Multi dependant start up
     */
    @Override
    public void started() throws Exception {
        super.started();
        // The proxy and facets are created only when no proxy exists, so a saved proxy and any
        // edited facets stay in place across restarts.
        if(  getProxyExt().isNull()  ) {
            BWallModuleProxyValue p = new BWallModuleProxyValue();
            p.setReadValue(new BStatusNumeric());
            p.setWriteValue(new BStatusNumeric());
            setProxyExt(p);
            setFacets( BFacets.makeEnum (BWallModEnvTestCommands.DEFAULT.getRange() ) );
        }
    }



    /**
     * Last dependant start up
     */
    @Override
    public void descendantsStarted() throws Exception {
        super.descendantsStarted();
        tags().set( Id.newId(dict,tag), BMarker.MARKER);
        // Slots are loaded before the lookup, so getSlot can find the tag's slot that was just
        // added.
        loadSlots();
        // The HIDDEN bit is ORed into the slot's existing flags, so any flags already on the slot
        // are kept.
        setFlags( getSlot(tagName), getFlags(getSlot(tagName)) | Flags.HIDDEN );

    }

    @Override
    public boolean dataValidCheck(String val) {
        // Always false, whatever the string.
        return false;
    }

    @Override
    public void triggerRefreshToWallMod(boolean all) {

    }

    @Override
    public void setPowerCycledFlag(boolean pwr) {

    }

    String dict = "n";
    String tag = "testCyc";
    /**
     * Gives "n$3atestCyc", the slot name of the n:testCyc tag with its colon written as $3a.
     */
    String tagName = (dict+"$3a"+tag);

}
