package com.callavo.onyxxMonnitDriver;

import com.callavo.onyxxDriver.fileIO.OnyxxFileAccess;
import com.tridium.ndriver.BNNetwork;
import com.tridium.ndriver.poll.BNPollScheduler;

import java.io.File;

import javax.baja.driver.BDevice;
import javax.baja.log.Log;
import javax.baja.nre.annotations.Facet;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BFacets;
import javax.baja.sys.BIService;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The network of the Monnit wireless sensors. The wireless gateway keeps one folder per sensor
 * under networkPath ("sensors/sensor_%06d/"): a sensor is registered with the gateway by laying
 * its folder with its security code, and unregistered by removing that folder.
 */
@NiagaraType
@NiagaraProperties({
  @NiagaraProperty(
    name = "pollScheduler",
    type = "BNPollScheduler",
    defaultValue = "new BNPollScheduler()"
  ),
  @NiagaraProperty(
    name = "networkPath",
    type = "String",
    defaultValue = "/home/niagara/shared/mp/"
  ),
  @NiagaraProperty(
    name = "sensorHeartbeatBuffer",
    type = "BRelTime",
    defaultValue = "BRelTime.make(60 * 1000)",
    facets = {
      @Facet(name = "BFacets.MIN", value = "BRelTime.make(0)")
    }
  )
})
public class BOnyxxMonnitNetwork extends BNNetwork implements BIService {

  /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

////////////////////////////////////////////////////////////////
// Property "pollScheduler"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code pollScheduler} property.
   * @see #getPollScheduler
   * @see #setPollScheduler
   */
  public static final Property pollScheduler = newProperty(0, new BNPollScheduler(),null);

  /**
   * Get the {@code pollScheduler} property.
   * @see #pollScheduler
   */
  public BNPollScheduler getPollScheduler() { return (BNPollScheduler)get(pollScheduler); }

  /**
   * Set the {@code pollScheduler} property.
   * @see #pollScheduler
   */
  public void setPollScheduler(BNPollScheduler v) { set(pollScheduler, v, null); }

////////////////////////////////////////////////////////////////
// Property "networkPath"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code networkPath} property.
   * @see #getNetworkPath
   * @see #setNetworkPath
   */
  public static final Property networkPath = newProperty(0, "/home/niagara/shared/mp/",null);

  /**
   * Get the {@code networkPath} property.
   * @see #networkPath
   */
  public String getNetworkPath() { return getString(networkPath); }

  /**
   * Set the {@code networkPath} property.
   * @see #networkPath
   */
  public void setNetworkPath(String v) { setString(networkPath, v, null); }

////////////////////////////////////////////////////////////////
// Property "sensorHeartbeatBuffer"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code sensorHeartbeatBuffer} property.
   * @see #getSensorHeartbeatBuffer
   * @see #setSensorHeartbeatBuffer
   */
  public static final Property sensorHeartbeatBuffer = newProperty(0, BRelTime.make(60 * 1000),BFacets.make("min", BRelTime.make(0)));

  /**
   * Get the {@code sensorHeartbeatBuffer} property.
   * @see #sensorHeartbeatBuffer
   */
  public BRelTime getSensorHeartbeatBuffer() { return (BRelTime)get(sensorHeartbeatBuffer); }

  /**
   * Set the {@code sensorHeartbeatBuffer} property.
   * @see #sensorHeartbeatBuffer
   */
  public void setSensorHeartbeatBuffer(BRelTime v) { set(sensorHeartbeatBuffer, v, null); }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BOnyxxMonnitNetwork.class);

  /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

  // The gateway's file of a sensor's security code, in the sensor's folder
  private static final String SECURITY_CODE_FILE_NAME = "security_code";

  public Type getDeviceType() {
    return BOnyxxMonnitDevice.TYPE;
  }

  public Type getDeviceFolderType() {
    return BOnyxxMonnitDeviceFolder.TYPE;
  }

  // Keeps networkPath ending in "/", since sensor paths are built by appending to it. The set
  // below re-enters changed, but then the path already ends in "/" and nothing more is set. While
  // stopped or decoding, the path is left as it stands.
  @Override
  public void changed(Property prop, Context cx) {
    super.changed(prop, cx);
    if (!isRunning() || cx == Context.decoding) return;
    if (prop == networkPath && !getNetworkPath().endsWith("/")) {
      setNetworkPath(getNetworkPath() + "/");
    }
  }

  /**
   * Duplicate check: a device whose ID another device of the network already has is disabled and
   * put in config fault; otherwise its config fault is cleared.
   */
  public void deviceChanged(BOnyxxMonnitDevice device) {
    // Only the changed device is faulted; the device that already had the ID keeps its state.
    LOG.trace("device was changed for " + device.getName());
    BDevice[] devices = getDevices();
    for (int i = 0; i < devices.length; i++) {
      // ID 0 never counts as a duplicate, and the device itself is skipped by identity. The first
      // match ends the check.
      if (devices[i] != device && devices[i] instanceof BOnyxxMonnitDevice && device.getDeviceId() != 0
          && ((BOnyxxMonnitDevice)devices[i]).getDeviceId() == device.getDeviceId()) {
        device.setEnabled(false);
        device.configFail("duplicate device: Device IDs must be unique.");
        return;
      }
    }
    // No duplicate found, or ID 0: an earlier config fault is cleared, but enabled is not set
    // back.
    device.configOk();
  }

  /**
   * Registers a sensor with the wireless gateway: lays its folder with its security code.
   *
   * @return false for ID 0, an empty security code or a folder that cannot be written
   */
  public boolean addDevice(int deviceId, String securityCode) {
    // ID 0 is refused without a log entry.
    if (deviceId == 0) {
      return false;
    }
    if (securityCode == null || securityCode.isEmpty()) {
      LOG.error(String.format("Sensor %06d not registered: no security code", deviceId));
      return false;
    }
    // Plain concatenation, so networkPath must end in "/"; changed() keeps it that way while
    // running.
    String path = getNetworkPath() + BOnyxxMonnitDevice.deviceIDToDevicePath(deviceId);
    try {
      // mkdir makes only the last folder, so the parent under networkPath must exist already. Its
      // result is not checked: a folder already present is reused, and an unusable folder shows
      // only as the write below failing.
      new File(path).mkdir();
      OnyxxFileAccess.FileIO(path, SECURITY_CODE_FILE_NAME, securityCode, true);
      COMM_LOG.trace(String.format("Sensor %06d registered in %s", deviceId, path));
      return true;
    } catch (Exception e) {
      LOG.error(String.format("Sensor %06d not registered: ", deviceId), e);
      return false;
    }
  }

  /**
   * Unregisters a sensor from the wireless gateway: removes its folder, unless another device of the
   * network still holds the sensor.
   *
   * @return true when the sensor's folder is gone or another device still holds it
   */
  public boolean removeDevice(int deviceId) {
    // ID 0 is refused, returning false.
    if (deviceId == 0) {
      return false;
    }
    // Any device of the network with this ID keeps the folder. Call this once the removed device
    // has left the network, or it finds itself and deletes nothing.
    for (BDevice d : getDevices()) {
      if (d instanceof BOnyxxMonnitDevice && ((BOnyxxMonnitDevice)d).getDeviceId() == deviceId) {
        return true;
      }
    }
    File dir = new File(getNetworkPath() + BOnyxxMonnitDevice.deviceIDToDevicePath(deviceId));
    // If the rename fails, the folder is deleted in place.
    File hidden = new File(dir.getParentFile(), "." + dir.getName());  // out of the gateway's sight first
    delete(dir.renameTo(hidden) ? hidden : dir);
    // Judged by the original path only: a renamed folder that could not be fully deleted still
    // counts as unregistered.
    if (dir.exists()) {
      LOG.error(String.format("Sensor %06d not unregistered: %s could not be removed", deviceId, dir));
      return false;
    }
    COMM_LOG.trace(String.format("Sensor %06d unregistered", deviceId));
    return true;
  }

  // Depth-first, children before their folder, since File.delete removes only empty folders.
  // listFiles gives null for a plain file or an unreadable folder. Failures are ignored; the
  // caller checks what is left.
  private static void delete(File f) {
    File[] children = f.listFiles();
    if (children != null) {
      for (File c : children) {
        delete(c);
      }
    }
    f.delete();
  }

  // Two logs named after the module; the "Comm" one takes the registration traces.
  public static Log LOG = Log.getLog(Sys.getModuleForClass(BOnyxxMonnitNetwork.class).getModuleName());
  public static Log COMM_LOG = Log.getLog(Sys.getModuleForClass(BOnyxxMonnitNetwork.class).getModuleName() + "Comm");
}
