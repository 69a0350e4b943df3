/*
 * Reads the firmware version of each of three chips (LED, outputs, inputs) on an Onyxx 514 device
 * and decides which chips need a firmware update. When the device starts, and on each ping,
 * populateFirmwareVersion stores each chip's version in the versioning property.
 * check514UpdateNeed later compares the stored values with the bundled *_FIRMWARE_514 constants.
 * It adds an UpdateParams entry to the caller's list for each chip that needs flashing. Manual
 * runs treat any mismatch as a reason to update, while automatic runs update only chips that are
 * behind.
 */
package com.callavo.onyxxDriver.devices;

import com.callavo.onyxxDriver.devices.versioning.BOnyxx514FirmwareVersion;
import com.callavo.onyxxDriver.fileIO.OnyxxFileAccess;
import com.callavo.onyxxDriver.network.BOnyxxNetwork;
import com.callavo.onyxxDriver.update.UpdateParams;
import com.tridium.ndriver.util.SfUtil;

import java.util.ArrayList;

import javax.baja.log.Log;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.status.BStatus;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Device component for the 514 board; its versioning slot holds the per-chip firmware strings that
 * the update check reads, so those strings must be populated by a ping before check514UpdateNeed
 * gives meaningful answers.
 */
@NiagaraType
@NiagaraProperty(
  name = "versioning",
  type = "BOnyxx514FirmwareVersion",
  defaultValue = "new BOnyxx514FirmwareVersion()"
)
public class BOnyxx514Device extends BOnyxxDevice {

  // Config Properties
  /**
   * Status Property
   *
   * @category Config
   */
  public static final Property status = newProperty(Flags.READONLY | Flags.TRANSIENT | Flags.SUMMARY | Flags.DEFAULT_ON_CLONE, BStatus.ok, SfUtil.incl("ed.ro"));

  /**
   * Slot-sheet Accessor for Versioning.
   *
   * @see #versioning
   */
  public BOnyxx514FirmwareVersion getVersioning() {
    return (BOnyxx514FirmwareVersion)get(versioning);
  }
  /**
   * Slot-sheet Mutator for Versioning.
   *
   * @see #versioning
   */
  public void setVersioning(BOnyxx514FirmwareVersion v) {
    set(versioning, v, null);
  }

  /**
   * Slot for the {@code Versioning} property.
   *
   * @see #getVersioning
   * @see #setVersioning
   */
  public static final Property versioning = newProperty(0, new BOnyxx514FirmwareVersion(), null);

  @Override
  public Type getType() {
    return TYPE;
  }
  
  public static final Type TYPE = Sys.loadType(BOnyxx514Device.class);
  
  
  // framework Methods
  @Override
  public void started() throws Exception
  {
    super.started();
    // Pinging right after the superclass starts fills the versioning slot at startup, so an update
    // check run before the first scheduled ping does not see only default values.
    doPing();
  }

  @Override
  public void changed(Property property, Context context) {
    super.changed(property, context);
  }

  // Device Methods
 @Override
 public void doPing()
 {
   // Versions are refreshed before the superclass ping runs, so the stored values are current
   // whenever the rest of the ping logic executes.
   populateFirmwareVersion(LED_CHIP);
   populateFirmwareVersion(OUTPUTS_CHIP);
   populateFirmwareVersion(INPUTS_CHIP);

   super.doPing();
 }
  
 /**
  * Looks up one chip's version under networkPath + devicePath + that chip's subsystem directory,
  * then stores it in the matching versioning field; an unknown chip id only logs a trace, and
  * because the finally switch has no default, nothing is stored.
  */
 private void populateFirmwareVersion(int chip) {
   String fw_version = "0.0.9";
   String devicePath = getDevicePath();
   String networkPath = getOnyxxNetwork().getNetworkPath();

   
   // Both path parts pass through checkTrailSlash before being joined, so each piece is expected
   // to end with a separator when the three strings are concatenated.
   devicePath = checkTrailSlash(devicePath);
   networkPath = checkTrailSlash(networkPath);
   
   try {
     switch (chip) {
     case LED_CHIP:
       fw_version = OnyxxFileAccess.FileIO(networkPath + devicePath + LED_SUBSYSTEM_PATH, "version", "",
                                           false);
       break;
     case OUTPUTS_CHIP:
       fw_version = OnyxxFileAccess.FileIO(networkPath + devicePath + OUTPUTS_SUBSYSTEM_PATH, "version", "",
                                           false);
       break;
     case INPUTS_CHIP:
       fw_version = OnyxxFileAccess.FileIO(networkPath + devicePath + INPUTS_SUBSYSTEM_PATH, "version", "",
                                           false);
       break;
     default:
       getLog().trace("Could not retrieve Device Firmware Versioning for " + chip +
                      ".  Unknown chip type!");
     }
   } catch (Exception e) {
     //if we're "bad", return a very low number for the version so it can get updated!
       fw_version = "0.0.9";
   } finally{
       // Runs on success and after a failure alike, so a chip whose lookup threw still gets the
       // "0.0.9" value written rather than keeping an older reading.
       switch (chip) {
       case LED_CHIP:
         getVersioning().setLedFirmwareVersion(fw_version);
         break;
       case OUTPUTS_CHIP:
         getVersioning().setOutputsFirmwareVersion(fw_version);
         break;
       case INPUTS_CHIP:
         getVersioning().setInputsFirmwareVersion(fw_version);
         break;
       }
   }
 }
  
 // Update Methods
 public void check514UpdateNeed(ArrayList<UpdateParams> updates, boolean autoUpdate) {
   // A checkVersion result of 1 is treated as the installed version being above the bundled one;
   // if any one of the three chips is ahead, downgradeAttempt is set.
   boolean downgradeAttempt = false;
   if (BOnyxxNetwork.checkVersion(getVersioning().getLedFirmwareVersion(), LED_FIRMWARE_514) == 1 ||
       BOnyxxNetwork.checkVersion(getVersioning().getOutputsFirmwareVersion(), OUTPUTS_FIRMWARE_514) == 1 ||
       BOnyxxNetwork.checkVersion(getVersioning().getInputsFirmwareVersion(), INPUTS_FIRMWARE_514) == 1) {
     downgradeAttempt = true;
   }
   
   // Manual mode compares strings exactly. With LED at "2.0.0" or "2.1.0", both differ from
   // "2.0.1", so each queues an LED update, and the higher one triggers the downgrade notice.
   if (!autoUpdate) {
     if (!getVersioning().getLedFirmwareVersion().equals(LED_FIRMWARE_514)) {
       // Each entry carries the type name, the device's CAN bus id and the chip number, so the
       // consumer can tell which chip on which device to flash.
       UpdateParams up = new UpdateParams(TYPE.toString(), getCanbusID(), LED_CHIP);
       updates.add(up);
     }
     if (!getVersioning().getOutputsFirmwareVersion().equals(OUTPUTS_FIRMWARE_514)) {
       UpdateParams up = new UpdateParams(TYPE.toString(), getCanbusID(), OUTPUTS_CHIP);
       updates.add(up);
     }
     if (!getVersioning().getInputsFirmwareVersion().equals(INPUTS_FIRMWARE_514)) {
       UpdateParams up = new UpdateParams(TYPE.toString(), getCanbusID(), INPUTS_CHIP);
       updates.add(up);
     }
     if (downgradeAttempt) {
       LOG.message("");
       LOG.message(
         "---------------------------------------------------------------------------------");
       LOG.message(
         "--                      !! FIRMWARE VERSION NOTICE !!                          --");
       LOG.message(
         "--     One or more firmware versions are higher than the available version.    --");
       LOG.message(
         "--            Downgrading those chips during this upgrade process.             --");
       LOG.message(
         "---------------------------------------------------------------------------------");
     }
   } else {
     // Automatic mode queues a chip only when checkVersion returns -1 (installed below bundled). A
     // chip at "2.1.0" is skipped, and a chip at "0.0.9" from a failed read is queued.
     if (BOnyxxNetwork.checkVersion(getVersioning().getLedFirmwareVersion(), LED_FIRMWARE_514) == -1) {
       UpdateParams up = new UpdateParams(TYPE.toString(), getCanbusID(), LED_CHIP);
       updates.add(up);
     }
     if (BOnyxxNetwork.checkVersion(getVersioning().getInputsFirmwareVersion(), INPUTS_FIRMWARE_514) == -1) {
       UpdateParams up = new UpdateParams(TYPE.toString(), getCanbusID(), INPUTS_CHIP);
       updates.add(up);
     }
     if (BOnyxxNetwork.checkVersion(getVersioning().getOutputsFirmwareVersion(), OUTPUTS_FIRMWARE_514) == -1) {
       UpdateParams up = new UpdateParams(TYPE.toString(), getCanbusID(), OUTPUTS_CHIP);
       updates.add(up);
     }
     if (downgradeAttempt) {
       LOG.message(
         "---------------------------------------------------------------------------------");
       LOG.message(
         "--                      !! FIRMWARE VERSION NOTICE !!                          --");
       LOG.message(
         "--     One or more firmware versions are higher than the available version.    --");
       LOG.message(
         "--                     To avoid unintentional downgrading,                     --");
       LOG.message(
         "--              Automatic Update has been stopped for those chips.             --");
       LOG.message(
         "---------------------------------------------------------------------------------");
     }
   }
 }
 
  // Logger
  public static Log LOG = Log.getLog(Sys.getModuleForClass(BOnyxxNetwork.class).getModuleName());

  private static final String PING_FILE_NAME = "ping_status";
  private final static long PING_MAX = 5000;
  private long devicePingStatusRuntime = -1;

  // Subsystem Paths
  private static final String LED_SUBSYSTEM_PATH = "ld_subsystem/";
  private static final String OUTPUTS_SUBSYSTEM_PATH = "ao_subsystem/";
  private static final String INPUTS_SUBSYSTEM_PATH = "u1_subsystem/";
  
  // Chips
  private static final int LED_CHIP = 1;
  /**
   * Chip numbers are shared by the read, store and update steps; they go into UpdateParams, so
   * changing one changes which chip an update targets.
   */
  private static final int OUTPUTS_CHIP = 3;
  private static final int INPUTS_CHIP = 5;
  
  
  // Firmware Versions
  public static final String LED_FIRMWARE_514 = "2.0.1";
  /**
   * Bundled target versions; both the exact-equality test and checkVersion compare against these
   * strings.
   */
  public static final String OUTPUTS_FIRMWARE_514 = "1.1.21";
  public static final String INPUTS_FIRMWARE_514 = "1.1.8";
  

  private int readFaultCount = 0;
}
