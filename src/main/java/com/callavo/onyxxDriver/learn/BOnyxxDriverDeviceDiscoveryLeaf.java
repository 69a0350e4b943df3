/*
 * Represents one device found by network discovery and turns it into a device component in the
 * station. The first 12 characters of deviceName plus a slash form the device path. updateTarget
 * writes that path into a new device and isExisting compares it with an existing one, so both must
 * derive it the same way.
 */
package com.callavo.onyxxDriver.learn;

import com.callavo.onyxxDriver.devices.BOnyxx414Device;
import com.callavo.onyxxDriver.devices.BOnyxx434Device;
import com.callavo.onyxxDriver.devices.BOnyxx514Device;
import com.callavo.onyxxDriver.devices.BOnyxx534Device;
import com.callavo.onyxxDriver.devices.BOnyxxDevice;
import com.callavo.onyxxDriver.devices.BOnyxxXm14Device;
import com.callavo.onyxxDriver.devices.BOnyxxXm34Device;
import com.tridium.ndriver.discover.BINDiscoveryIcon;
import com.tridium.ndriver.discover.BNDiscoveryLeaf;
import com.tridium.ndriver.util.SfUtil;

import javax.baja.nre.annotations.Facet;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.registry.TypeInfo;
import javax.baja.sys.BComponent;
import javax.baja.sys.BIcon;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * N4 component for implementing a Niagara Network discovery item leaf on interface BINDiscoveryLeaf
 */
@NiagaraType
@NiagaraProperty(name = "deviceName",
        type = "String",
        defaultValue = "",
        facets = {@Facet("SfUtil.incl(SfUtil.MGR_EDIT_READONLY)")})
public class BOnyxxDriverDeviceDiscoveryLeaf extends BNDiscoveryLeaf implements BINDiscoveryIcon { // BINDiscoveryLeaf

    public static final Property deviceName = newProperty(0, "", SfUtil.incl(SfUtil.MGR_EDIT_READONLY));

    public String getDeviceName() {
        return getString(deviceName);
    }

    public void setDeviceName(String v) {
        setString(deviceName, v, null);
    }

    public Type getType() {
        return TYPE;
    }

    public static final Type TYPE = Sys.loadType(BOnyxxDriverDeviceDiscoveryLeaf.class);

    public TypeInfo[] getValidDatabaseTypes() {
        // Lists the six device types a user may create from this entry; each must be a
        // BOnyxxDevice, since updateTarget and isExisting cast their target to it.
        return new TypeInfo[]{
                BOnyxxXm34Device.TYPE.getTypeInfo(),
                BOnyxxXm14Device.TYPE.getTypeInfo(),
                BOnyxx414Device.TYPE.getTypeInfo(),
                BOnyxx514Device.TYPE.getTypeInfo(),
                BOnyxx434Device.TYPE.getTypeInfo(),
                BOnyxx534Device.TYPE.getTypeInfo()
        };
    }

    /**
     * Method for BINDiscoveryLeaf interface
     */
    public String getDiscoveryName() {
        String name = "Onyxx Device";

        // indexOf must be greater than zero, so the marker counts only when at least one character
        // precedes it; e.g. "X ( local device )" gives index 2 and the longer label.
        if (this.getDeviceName().indexOf("( local device )") > 0) {
            name = "Onyxx Device ( local device )";
        }

        return name;
    }

    /**
     * Method for BINDiscoveryLeaf interface
     */
    public void updateTarget(BComponent target) {

        BOnyxxDevice dev = (BOnyxxDevice) target;

        // Precondition: deviceName holds at least 12 characters, or substring throws. E.g. a
        // 20-character name keeps characters 0 to 11, giving a 13-character path that ends in '/'.
        dev.setDevicePath(getDeviceName().substring(0, 12) + '/');
    }

    /**
     * Method for BINDiscoveryLeaf interface
     */
    public boolean isExisting(BComponent target) {
        BOnyxxDevice dev = (BOnyxxDevice) target;
        // Uses the same derivation as updateTarget, so a device set up from this leaf matches it
        // on later discoveries.
        String leafName = getDeviceName().substring(0, 12) + '/';
        return leafName.equals(dev.getDevicePath());
    }

    /**
     * Method for BINDiscoveryIcon interface
     */
    public BIcon getDiscoveryIcon() {
        return BIcon.make("module://icons/x16/device.png");
    }
}
