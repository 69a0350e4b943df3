/*
 * Immutable, interned conversion between a wall module point's device and proxy values. Numeric
 * values are scaled and offset on the way to the proxy, and the inverse is applied on the way
 * back; the status is kept in both directions. Non-numeric values are copied unchanged. Instances
 * come from make or decode. Equality, hashing, binary encoding and the semicolon string form all
 * use the two doubles alone.
 */
package com.callavo.onyxxwallmodule.property.proxy;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.status.BStatusNumeric;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BDouble;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
/*
Linear conversion of a wall module reading: proxy value = device value * scale + offset.
The scale already carries the unit change (e.g. lux to footcandle), so no unit conversion is done.
 */
public final class BWallModLinearConv extends BWallModConversion {

    /**
     * Identity conversion: device and proxy numbers are equal.
     */
    public static final BWallModLinearConv DEFAULT = new BWallModLinearConv(1.0, 0.0);

    public static BWallModLinearConv make(double scale, double offset) {
        // Identity pairs share DEFAULT, and others are interned, so equal pairs end up as one
        // instance; interning depends on equals and hashCode below.
        return scale == 1.0 && offset == 0.0 ? DEFAULT : (BWallModLinearConv)new BWallModLinearConv(scale, offset).intern();
    }

    private BWallModLinearConv(double scale, double offset) {
        this.scale = scale;
        this.offset = offset;
    }

    private final double scale;
    private final double offset;

    public double getScale() { return scale; }

    public double getOffset() { return offset; }

    @Override
    public void convertDeviceToProxy(BWallModuleProxyValue ext, BStatusValue deviceValue, BStatusValue proxyValue) throws Exception {
        if (deviceValue instanceof BStatusNumeric) {
            // proxyValue must then be a BStatusNumeric too, or the cast throws. Example: with
            // scale 0.0929 and offset 0, a device value of 100 becomes 9.29.
            proxyValue.setStatus(deviceValue.getStatus());
            ((BStatusNumeric) proxyValue).setValue(((BStatusNumeric) deviceValue).getValue() * scale + offset);
        } else {
            proxyValue.copyFrom(deviceValue);
        }
    }

    @Override
    public void convertProxyToDevice(BWallModuleProxyValue ext, BStatusValue proxyValue, BStatusValue deviceValue) throws Exception {
        if (proxyValue instanceof BStatusNumeric) {
            // Inverse of the forward formula: 9.29 with scale 0.0929 and offset 0 gives 100. Since
            // this is double division, a scale of 0 gives an infinite or NaN result instead of an
            // exception.
            deviceValue.setStatus(proxyValue.getStatus());
            ((BStatusNumeric) deviceValue).setValue((((BStatusNumeric) proxyValue).getValue() - offset) / scale);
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
        if (!(obj instanceof BWallModLinearConv)) return false;
        BWallModLinearConv c = (BWallModLinearConv) obj;
        // Compares the doubles exactly with ==, so pairs that differ only by rounding are
        // different conversions.
        return scale == c.scale && offset == c.offset;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(scale) * 31 + Double.hashCode(offset);
    }

    @Override
    public String toString(Context context) {
        return TYPE.getDisplayName(context) + " scale: " + BDouble.toString(scale, context)
                + " offset: " + BDouble.toString(offset, context);
    }
    /*+ ------------------------------------------------------------
        END OBJECT CLASS METHODS
     ------------------------------------------------------------ +*/


    /*+ ------------------------------------------------------------
        BEGIN EXTERNALIZABLE
      ------------------------------------------------------------ +*/
    @Override
    public void encode(DataOutput out) throws IOException {
        out.writeDouble(scale);
        out.writeDouble(offset);
    }

    @Override
    public BObject decode(DataInput in) throws IOException {
        // Java evaluates arguments left to right, so scale is read before offset, in the order
        // encode writes them. Going through make interns decoded values too.
        return make(in.readDouble(), in.readDouble());
    }

    /**
     * The ';' separator is where decodeFromString splits the string.
     */
    public String encodeToString() { return BDouble.encode(scale) + ";" + BDouble.encode(offset); }

    /**
     * Decode from string as simple
     */
    public BObject decodeFromString(String s) throws IOException {
        // Splits at the first ';'. A string without one gives -1, and substring(0, -1) then throws
        // StringIndexOutOfBoundsException.
        int semi = s.indexOf(';');
        return make(BDouble.decode(s.substring(0, semi)), BDouble.decode(s.substring(semi + 1)));
    }
    /*+ ------------------------------------------------------------
        END EXTERNALIZABLE
      ------------------------------------------------------------ +*/

    public static final Type TYPE = Sys.loadType(BWallModLinearConv.class);
}
