package com.callavo.onyxxwallmodule.service;

import com.callavo.onyxxwallmodule.property.BCanFSInterfaceValue;

import javax.baja.collection.BITable;
import javax.baja.collection.Column;
import javax.baja.collection.TableCursor;
import javax.baja.control.trigger.BTimeTrigger;
import javax.baja.control.trigger.BTriggerMode;
import javax.baja.naming.BOrd;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.status.BStatus;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A time trigger that may only sit under a BOnyxxWallModule. Each firing updates every
 * CanFSInterfaceValue in that module whose updateCycle ends with this trigger's slot path, and
 * numberPoints records how many were updated.
 */
@NiagaraType
@NiagaraProperty(
        name = "numberPoints",
        type = "int",
        defaultValue  = "0"
)


public class BOnyxxUpdateInterval extends BTimeTrigger
{
    /*
    This type({@code BTimeTrigger}) has a numberPoints property which defaults
    to zero.  It holds the number of CanFSInterfaceValue points updated by
    the last trigger.
     */


    /* -- Constructors -- */
    public BOnyxxUpdateInterval() {}

    /**
     * Constructor with data.
     */
    public BOnyxxUpdateInterval(BTriggerMode mode) {
        setTriggerMode(mode);
    }

    @Override
    public boolean isParentLegal(BComponent parent) {
        // doFireTrigger casts the parent to BOnyxxWallModule without checking, so this restriction
        // is what keeps that cast valid.
        if (parent instanceof BOnyxxWallModule) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void doFireTrigger()
    {
        // call super to create a fired event
        super.doFireTrigger();

        // fire update within module, then send trigger to
        // CanFSInterface Value objects

        BOnyxxWallModule wm = ((BOnyxxWallModule) getParent().asComponent());

        // While the module is disabled, no point is updated, numberPoints keeps its last count and
        // the module status is set to disabled.
        if (wm.getEnable())
        {
            String myOrd = getSlotPathOrd().toString();

            // Rooting the query at the parent's nav ord limits it to points under this module.
            String bql = getParent().asComponent().getNavOrd().toString() +
                    "|bql:select ordInSession,updateCycle from onyxxwallmodule:CanFSInterfaceValue";

            BITable<?> result = (BITable<?>) BOrd.make(bql).get(getParent());

            TableCursor<?> cursor = result.cursor();

            // Columns are read by position, so they must stay in the order of the select list.
            Column ordCol   = result.getColumns().get(0);
            Column cycleCol = result.getColumns().get(1);

            int count = 0;

            while (cursor.next())
            {
                // A point belongs to this trigger when its updateCycle text ends with this
                // trigger's slot path ord.
                if (cursor.cell(cycleCol).toString().endsWith(myOrd))
                {
                    count++;

                    BComponent c =
                            (BComponent) BOrd.make(cursor.cell(ordCol).toString()).resolve(getParent()).get();

                    ((BCanFSInterfaceValue)c).triggerUpdate();
                }
            }
            // This is zero when no point matched.
            setNumberPoints(count);
        }
        else
        {
            wm.setStatus(BStatus.disabled);
        }

    }

    ////////////////////////////////////////////////////////////////
// Property: numberPoints
////////////////////////////////////////////////////////////////

    /**
     * Slot for the {@code numberPoints} property.
     * @see #getNumberPoints
     * @see #setNumberPoints
     */
    public static final Property numberPoints =
            newProperty(0, 0, null);

    /**
     * Get the {@code numberPoints} property.
     * @see #numberPoints
     */
    public int getNumberPoints() { return getInt(numberPoints); }

    /**
     * Set the {@code numberPoints} property.
     * @see #numberPoints
     */
    public void setNumberPoints(int v) { setInt(numberPoints, v, null); }

    ////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

    @Override
    public Type getType() { return TYPE; }

    public static final Type TYPE = Sys.loadType(BOnyxxUpdateInterval.class);


}
