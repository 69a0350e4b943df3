/*
 * Reads the firmware version of each of five chips (LED, two output chips, two universal-input
 * chips) on an Onyxx 534 device and works out which chips need updating. started() and each doPing
 * call populateFirmwareVersion once per chip. Each call asks OnyxxFileAccess.FileIO for the
 * "version" entry under that chip's subsystem directory and writes the result into the Versioning
 * property. check534UpdateNeed reads those values back, compares each with its *_FIRMWARE_534
 * constant and appends one UpdateParams per chip to the caller's list. In manual mode any
 * difference counts, including downgrades, while automatic mode only moves chips forward and logs
 * a notice for chips that are ahead.
 */
package com.callavo.onyxxDriver.devices;

import com.callavo.onyxxDriver.devices.versioning.BOnyxx534FirmwareVersion;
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
 * The Versioning slot, with a capital V, is what getVersioning and setVersioning read and write;
 * the update check depends on it being filled by a ping first.
 */
@NiagaraType
@NiagaraProperty(
  name = "Versioning",
  type = "BOnyxx534FirmwareVersion",
  defaultValue = "new BOnyxx534FirmwareVersion()"
)
public class BOnyxx534Device extends BOnyxxDevice {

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
   * @see #Versioning
   */
  public BOnyxx534FirmwareVersion getVersioning() {
    return (BOnyxx534FirmwareVersion)get(Versioning);
  }
  /**
   * Slot-sheet Mutator for Versioning.
   *
   * @see #Versioning
   */
  public void setVersioning(BOnyxx534FirmwareVersion v) {
    set(Versioning, v, null);
  }

  /**
   * Slot for the {@code Versioning} property.
   *
   * @see #getVersioning
   * @see #setVersioning
   */
  public static final Property Versioning = newProperty(0, new BOnyxx534FirmwareVersion(), null);

  @Override
  public Type getType() {
    return TYPE;
  }
  
  public static final Type TYPE = Sys.loadType(BOnyxx534Device.class);
  
  
  // framework Methods
  @Override
  public void started() throws Exception
  {
    super.started();
    // Calling doPing after super.started() means the five version fields hold real readings, or
    // the "0.0.9" fallback, before any update check can run.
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
   // All five chips are refreshed in sequence before the superclass ping, and each call handles
   // its own failure, so one unreadable chip does not stop the others from being read.
   populateFirmwareVersion(LED_CHIP);
   populateFirmwareVersion(DO_CHIP);
   populateFirmwareVersion(AO_CHIP);
   populateFirmwareVersion(UI18_CHIP);
   populateFirmwareVersion(UI916_CHIP);
   super.doPing();
 }
  
 /**
  * Looks up the firmware string for one chip id. The lookup is done in a try so that any exception
  * leaves the "0.0.9" fallback, and the finally switch stores whichever value resulted.
  */
 private void populateFirmwareVersion(int chip) {
   // Starting at "0.0.9" keeps a defined value even if the switch below matches no case.
   String fw_version = "0.0.9";
   String devicePath = getDevicePath();
   String networkPath = getOnyxxNetwork().getNetworkPath();

   
   // Normalised so the three pieces concatenate into one directory path that ends in the chip's
   // subsystem folder, for example networkPath + devicePath + "u9_subsystem/".
   devicePath = checkTrailSlash(devicePath);
   networkPath = checkTrailSlash(networkPath);
   
   try {
     switch (chip) {
     case LED_CHIP:
       fw_version = OnyxxFileAccess.FileIO(networkPath + devicePath + LED_SUBSYSTEM_PATH, "version", "",
                                           false);
       break;
     case DO_CHIP:
       fw_version = OnyxxFileAccess.FileIO(networkPath + devicePath + AO_SUBSYSTEM_PATH, "version", "",
                                           false);
       break;
     case AO_CHIP:
       fw_version = OnyxxFileAccess.FileIO(networkPath + devicePath + DO_SUBSYSTEM_PATH, "version", "",
                                           false);
       break;
     case UI18_CHIP:
       fw_version = OnyxxFileAccess.FileIO(networkPath + devicePath + UI18_SUBSYSTEM_PATH, "version", "",
                                           false);
       break;
     case UI916_CHIP:
       fw_version = OnyxxFileAccess.FileIO(networkPath + devicePath + UI916_SUBSYSTEM_PATH, "version", "",
                                           false);
       break;
     // Unknown chip ids only produce a trace entry; the finally switch below has no matching case
     // for them, so the Versioning property is left unchanged.
     default:
       getLog().trace("Could not retrieve Device Firmware Versioning for " + chip +
                      ".  Unknown chip type!");
     }
   } catch (Exception e) {
     //if we're "bad", return a very low number for the version so it can get updated!
       fw_version = "0.0.9";
   } finally{
       // Runs after both success and exception, so a failed read still overwrites the field with
       // "0.0.9", which any bundled version here compares above.
       switch (chip) {
       case LED_CHIP:
         getVersioning().setLedFirmwareVersion(fw_version);
         break;
       case DO_CHIP:
         getVersioning().setAnalogOutputFirmwareVersion(fw_version);
         break;
       case AO_CHIP:
         getVersioning().setDigitalOutputFirmwareVersion(fw_version);
         break;  
       case UI18_CHIP:
         getVersioning().setUniversalInputFirmwareVersion_LowerPorts(fw_version);
         break;
       case UI916_CHIP:
         getVersioning().setUniversalInputFirmwareVersion_HigherPorts(fw_version);
         break;
       }
   }
 }
  
 // Update Methods
 public void check534UpdateNeed(ArrayList<UpdateParams> updates, boolean autoUpdate) {
   boolean downgradeAttempt = false;
   // If any of the five chips reports a version above its bundled constant (checkVersion returns
   // 1), downgradeAttempt is set; it only controls which notice is logged below.
   if (BOnyxxNetwork.checkVersion(getVersioning().getLedFirmwareVersion(), LED_FIRMWARE_534) == 1 || 
           BOnyxxNetwork.checkVersion(getVersioning().getDigitalOutputFirmwareVersion(), DO_FIRMWARE_534) == 1 || 
           BOnyxxNetwork.checkVersion(getVersioning().getAnalogOutputFirmwareVersion(), AO_FIRMWARE_534) == 1 || 
           BOnyxxNetwork.checkVersion(getVersioning().getUniversalInputFirmwareVersion_LowerPorts(), UI1_FIRMWARE_534) == 1 ||
           BOnyxxNetwork.checkVersion(getVersioning().getUniversalInputFirmwareVersion_HigherPorts(), UI9_FIRMWARE_534) == 1) {
      downgradeAttempt = true;
    }
   
   // Manual mode queues every chip whose string is not exactly equal to its target. With the
   // universal inputs at "1.0.5" and "1.0.7", both differ from "1.0.6", so both are queued and the
   // downgrade notice is printed.
   if (!autoUpdate) {
     if (!getVersioning().getLedFirmwareVersion().equals(LED_FIRMWARE_534)) {
       // The type string, CAN bus id and chip number together identify which chip on which device
       // the updater should flash.
       UpdateParams up = new UpdateParams(TYPE.toString(), getCanbusID(), LED_CHIP);
       updates.add(up);
     }
     if (!getVersioning().getDigitalOutputFirmwareVersion().equals(DO_FIRMWARE_534)) {
       UpdateParams up = new UpdateParams(TYPE.toString(), getCanbusID(), DO_CHIP);
       updates.add(up);
     }
     if (!getVersioning().getAnalogOutputFirmwareVersion().equals(AO_FIRMWARE_534)) {
       UpdateParams up = new UpdateParams(TYPE.toString(), getCanbusID(), AO_CHIP);
       updates.add(up);
     }
     if (!getVersioning().getUniversalInputFirmwareVersion_LowerPorts().equals(UI1_FIRMWARE_534)) {
       UpdateParams up = new UpdateParams(TYPE.toString(), getCanbusID(), UI18_CHIP);
       updates.add(up);
     }
     if (!getVersioning().getUniversalInputFirmwareVersion_HigherPorts().equals(UI9_FIRMWARE_534)) {
       UpdateParams up = new UpdateParams(TYPE.toString(), getCanbusID(), UI916_CHIP);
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
     // Automatic mode queues a chip only when its installed version compares lower (-1). In the
     // "1.0.5"/"1.0.7" example only the lower-port chip is queued, and the other one is what the
     // notice below reports as skipped.
     if (BOnyxxNetwork.checkVersion(getVersioning().getLedFirmwareVersion(), LED_FIRMWARE_534) == -1) {
       UpdateParams up = new UpdateParams(TYPE.toString(), getCanbusID(), LED_CHIP);
       updates.add(up);
     }
     if (BOnyxxNetwork.checkVersion(getVersioning().getDigitalOutputFirmwareVersion(), DO_FIRMWARE_534) == -1) {
       UpdateParams up = new UpdateParams(TYPE.toString(), getCanbusID(), DO_CHIP);
       updates.add(up);
     }
     if (BOnyxxNetwork.checkVersion(getVersioning().getAnalogOutputFirmwareVersion(), AO_FIRMWARE_534) == -1) {
       UpdateParams up = new UpdateParams(TYPE.toString(), getCanbusID(), AO_CHIP);
       updates.add(up);
     }
     if (BOnyxxNetwork.checkVersion(getVersioning().getUniversalInputFirmwareVersion_LowerPorts(), UI1_FIRMWARE_534) == -1) {
       UpdateParams up = new UpdateParams(TYPE.toString(), getCanbusID(), UI18_CHIP);
       updates.add(up);
     }
     if (BOnyxxNetwork.checkVersion(getVersioning().getUniversalInputFirmwareVersion_HigherPorts(), UI9_FIRMWARE_534) == -1) {
       UpdateParams up = new UpdateParams(TYPE.toString(), getCanbusID(), UI916_CHIP);
       updates.add(up);
     }
     // This notice says the higher chips were left alone, since they were never added to the list
     // in this branch.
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

  // Subsystem Paths
  private static final String LED_SUBSYSTEM_PATH = "ld_subsystem/";
  /**
   * Subsystem folder names used to build each chip's lookup path under the device directory.
   */
  private static final String AO_SUBSYSTEM_PATH = "ao_subsystem/";
  private static final String DO_SUBSYSTEM_PATH = "do_subsystem/";
  private static final String UI18_SUBSYSTEM_PATH = "u1_subsystem/";
  private static final String UI916_SUBSYSTEM_PATH = "u9_subsystem/";
  
  // Chips
  private static final int LED_CHIP = 1;
  /**
   * Chip ids are passed both to populateFirmwareVersion and to UpdateParams, so they must stay
   * consistent across the read, store and update steps.
   */
  private static final int DO_CHIP = 2;
  private static final int AO_CHIP = 3;
  private static final int UI18_CHIP = 5;
  private static final int UI916_CHIP = 6;
  
  
  
  // Firmware Versions
  public static final String LED_FIRMWARE_534 = "2.0.1";
  /**
   * Target versions for this board; the manual branch tests exact equality with these strings, and
   * the automatic branch orders versions through BOnyxxNetwork.checkVersion.
   */
  public static final String AO_FIRMWARE_534 = "1.0.13";
  public static final String DO_FIRMWARE_534 = "1.0.3";
  public static final String UI1_FIRMWARE_534 = "1.0.6";
  public static final String UI9_FIRMWARE_534 = "1.0.6";
}
