package com.callavo.onyxxwallmodule.property;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A component with no slots of its own, usable as a parent for grouping property points.
 */
@NiagaraType
public class BOnyxxPropertyContainer extends BComponent {


/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/
/*@ $com.callavo.onyxxwallmodule.property.BOnyxxPropertyContainer(2979906276)1.0$ @*/

    //region Type

    @Override
    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BOnyxxPropertyContainer.class);

    //endregion Type

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

}
