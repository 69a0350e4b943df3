/*
 * Default conversion between a wall module's raw values and its proxy point. Numeric status values
 * are rescaled between the units in the device facets and the units in the point facets, and any
 * other status value is copied whole. The class holds no state: it encodes nothing and always
 * decodes to the shared DEFAULT instance, so equality is by identity.
 */
package com.callavo.onyxxwallmodule.property.proxy;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.status.BStatusNumeric;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.units.BUnit;

@NiagaraType
public final class BWallModDefaultConv extends BWallModConversion {
    @Override
    public void convertDeviceToProxy(BWallModuleProxyValue ext, BStatusValue deviceValue, BStatusValue proxyValue) throws Exception {
        // A numeric device value is only converted into a numeric proxy value; if proxyValue is
        // some other status type, the cast throws ClassCastException.
        if (deviceValue instanceof BStatusNumeric) {
            convertUnits(ext, (BStatusNumeric) deviceValue, (BStatusNumeric) proxyValue, true);
        } else {
            proxyValue.copyFrom(deviceValue);
        }
    }

    @Override
    public void convertProxyToDevice(BWallModuleProxyValue ext, BStatusValue proxyValue, BStatusValue deviceValue) throws Exception {
        // Mirrors the device-to-proxy path with the arguments swapped, so units go the other way.
        if (proxyValue instanceof BStatusNumeric) {
            convertUnits(ext, (BStatusNumeric) proxyValue, (BStatusNumeric) deviceValue, false);
        } else {
            deviceValue.copyFrom(proxyValue);
        }
    }

    /*+ ------------------------------------------------------------
        BEGIN OBJECT CLASS METHODS
     ------------------------------------------------------------ +*/

    @Override
    public Type getType() {
        return TYPE;
    }

    @Override
    public boolean equals(Object obj) {
        return this == obj;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(this);
    }

    @Override
    public String toString(Context context) {
        return TYPE.getDisplayName(context);
    }
    /*+ ------------------------------------------------------------
        END OBJECT CLASS METHODS
     ------------------------------------------------------------ +*/


    /*+ ------------------------------------------------------------
        BEGIN EXTERNALIZABLE
      ------------------------------------------------------------ +*/
    @Override
    public void encode(DataOutput out) throws IOException { }

    @Override
    public BObject decode(DataInput in) throws IOException {
        // Nothing was written by encode, so decoding hands back the singleton rather than building
        // a new instance.
        return DEFAULT;
    }

    public String encodeToString() { return ""; }

    /**
     * Decode from string as simple
     */
    public BObject decodeFromString(String s) throws IOException {
        return DEFAULT;
    }
    /*+ ------------------------------------------------------------
        END EXTERNALIZABLE
      ------------------------------------------------------------ +*/

    private static void convertUnits(BWallModuleProxyValue ext, BStatusNumeric from, BStatusNumeric to, boolean d2p) {
        // The source status is carried over as-is; only the number itself is touched by the unit
        // logic below.
        to.setStatus(from.getStatus());

        BUnit proxyUnit = (BUnit)ext.getPointFacets().get("units", BUnit.NULL);
        BUnit deviceUnit = (BUnit)ext.getDeviceFacets().get("units", BUnit.NULL);
        double value = from.getValue();
        double converted;

        // The value passes through unchanged when either side has no units or both name the same
        // unit instance; otherwise it is converted, for example a device value of 20 in Celsius
        // with Fahrenheit point facets becomes 68 on the device-to-proxy path.
        if (proxyUnit.isNull()|| deviceUnit.isNull() || proxyUnit == deviceUnit) {
            converted = value;
        } else {
            if (d2p) {
                converted = deviceUnit.convertTo(proxyUnit, value);
            }
            else {
                converted = proxyUnit.convertTo(deviceUnit, value);
            }
        }


        // The same routine serves both directions; d2p only decides which unit is the source.
        to.setValue(converted);
    }

    private BWallModDefaultConv() { }          // Private constructor to make singleton.
    /**
     * Shared instance used as the conversion property's default and returned by both decode
     * methods.
     */
    public static final BWallModDefaultConv DEFAULT = new BWallModDefaultConv();

    public static final Type TYPE = Sys.loadType(BWallModDefaultConv.class);
}
