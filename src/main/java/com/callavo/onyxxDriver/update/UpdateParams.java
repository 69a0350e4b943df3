package com.callavo.onyxxDriver.update;

/**
 * One chip to update: the device type, its CAN id and the chip.
 * The wall module's UpdateParams is the same thing with the kuro settings;
 * the driver uses it with the settings left at their defaults.
 */
public class UpdateParams extends com.callavo.onyxxwallmodule.service.UpdateParams
{
  public UpdateParams(String deviceType, String canID, int chipID)
  {
    setDeviceType(deviceType);
    setCanID(canID);
    setChipID(chipID);
  }
}
