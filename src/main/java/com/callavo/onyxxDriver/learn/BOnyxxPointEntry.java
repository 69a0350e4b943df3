/*
 * Describes one input/output point by its I/O type and a 1-based address. is() decides whether a
 * control point's Onyxx proxy extension refers to that same point. setPortAddress and
 * getDirectoryAddress shift the stored address by one on the way in and out.
 */
package com.callavo.onyxxDriver.learn;

import com.callavo.onyxxDriver.enums.BIoTypeEnum;
import com.callavo.onyxxDriver.point.BOnyxxProxyExt;

import javax.baja.control.BControlPoint;
import javax.baja.driver.point.BProxyExt;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BOnyxxPointEntry describes an I/O point by its type and address
 *
 */
@NiagaraType
@NiagaraProperties({
        @NiagaraProperty(name = "pointType", type = "BIoTypeEnum", defaultValue = "BIoTypeEnum.universalInput"),
        @NiagaraProperty(name = "address", type = "int", defaultValue = "0")
})
public class BOnyxxPointEntry extends BComponent {
    public BIoTypeEnum getPointType() {
        return (BIoTypeEnum) get(pointType);
    }

    public void setPointType(BIoTypeEnum v) {
        set(pointType, v, null);
    }

    public static final Property pointType = newProperty(0, BIoTypeEnum.universalInput, null);

    //Base 1 address; the directory address is base 0
    public static final Property address = newProperty(0, 0, null);

    public int getAddress() {
        return getInt(address);
    }

    public void setAddress(int v) {
        setInt(address, v, null);
    }

    public Type getType() {
        return TYPE;
    }

    public static final Type TYPE = Sys.loadType(BOnyxxPointEntry.class);

    public boolean is(BComponent component) {
        //    The proxy point must match the component passed in
        if (component instanceof BControlPoint) {
            // Anything other than a control point whose proxy extension is a BOnyxxProxyExt falls
            // through to false, including a null proxy, which fails the instanceof test.
            BControlPoint point = (BControlPoint) component;
            BProxyExt proxy = (BProxyExt) point.getProxyExt();

            if (proxy instanceof BOnyxxProxyExt) {
                BOnyxxProxyExt onyxxProxy = (BOnyxxProxyExt) proxy;
                // A digital-input proxy also matches a universal-input entry. For internal inputs
                // the address is not compared; otherwise the proxy's port address must equal this
                // entry's stored address.
                if (onyxxProxy.getPointType().getIoType().equals(BIoTypeEnum.digitalInput)
                        && this.getPointType().equals(BIoTypeEnum.universalInput)
                        && (onyxxProxy.getPointType().isInternalInput() || onyxxProxy.getPortAddress() == this.getAddress())) {
                    return true;
                }
                // General case: the I/O types must be equal, with the same internal-input and
                // address rule as above.
                return (onyxxProxy.getPointType().getIoType().equals(this.getPointType())
                        && (onyxxProxy.getPointType().isInternalInput() || onyxxProxy.getPortAddress() == this.getAddress()));
            }
        }

        return false;
    }

    public void setPortAddress(int address) {
        // E.g. port 3 is stored as address 4, and getDirectoryAddress then returns 3 again.
        setAddress(address + 1);
    }

    public int getDirectoryAddress() {
        return getAddress() - 1;
    }
}
