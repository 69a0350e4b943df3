/*
 * A Subscriber whose event handler checks each event's slot name against the in, out and fall
 * prefixes, then against the facet prefix. Its subscribed hook defers to the base Subscriber.
 */
package com.callavo.onyxxwallmodule.property;

import javax.baja.sys.BComponent;
import javax.baja.sys.BComponentEvent;
import javax.baja.sys.Context;
import javax.baja.sys.Subscriber;

public class WallModulePointSubscriber extends Subscriber {
    @Override
    public void event(BComponentEvent ce) {
        if((ce.getSlotName().startsWith("in") || ce.getSlotName().startsWith("out") ||  ce.getSlotName().startsWith("fall"))){

        }else if((ce.getSlotName().startsWith("facet") )){

        }
    }
    @Override
    protected void subscribed(BComponent c, Context cx) {
        super.subscribed(c, cx);
    }
}
