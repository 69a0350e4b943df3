package com.callavo.onyxxwallmodule.property.proxy;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Subclasses get the owning proxy extension so they can read its point and device facets. They
 * write the result into the target status value in place instead of returning it.
 */
@NiagaraType
/*
This class is used to convert the polled value from a OnyxxWall Module into something that the control engine can
use. The only implementation provided here is the default conversion.
 */
public abstract class BWallModConversion extends BSimple {


    /*+ ------------------------------------------------------------
        BEGIN ABSTRACT CLASS METHODS
      ------------------------------------------------------------ +*/

    /**
     * Convert device value to proxy value.
     */
    public abstract void convertDeviceToProxy(BWallModuleProxyValue ext,
                                              BStatusValue deviceValue, BStatusValue proxyValue) throws Exception;

    /**
     * Convert proxy value to device value.
     */
    public abstract void convertProxyToDevice(BWallModuleProxyValue ext,
                                              BStatusValue proxyValue, BStatusValue deviceValue) throws Exception;

        /*+ ------------------------------------------------------------
            END ABSTRACT CLASS METHODS
          ------------------------------------------------------------ +*/


    @Override
    public Type getType() {
        return TYPE;
    }

    public static final Type TYPE = Sys.loadType(BWallModConversion.class);
}
