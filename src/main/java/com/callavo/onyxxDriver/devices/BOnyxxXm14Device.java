/*
 * Reads the firmware version of each of three chips on an XM14 device from the device's file tree
 * and stores them in the versioning property, then decides which chips to queue for a firmware
 * update. Versions are refreshed when the component starts and on every ping, so
 * checkXM14UpdateNeed compares whatever the last ping stored. It compares them against the bundled
 * version constants. In manual mode any exact mismatch is queued. In auto mode only chips that
 * checkVersion reports as behind are queued, and a higher device version only produces a logged
 * notice.
 */
package com.callavo.onyxxDriver.devices;

import com.callavo.onyxxDriver.devices.versioning.BOnyxxXm14FirmwareVersion;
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

@NiagaraType

@NiagaraProperty(
  name = "versioning",
  type = "BOnyxxXm14FirmwareVersion",
  defaultValue = "new BOnyxxXm14FirmwareVersion()"
)

public class BOnyxxXm14Device extends BOnyxxDevice
{
  /**
   * Read-only, transient and summary, so the value is shown but not saved with the station. It
   * starts as BStatus.ok and is reset to its default when the component is cloned.
   */
  public static final Property status = newProperty(Flags.READONLY | Flags.TRANSIENT | Flags.SUMMARY | Flags.DEFAULT_ON_CLONE, BStatus.ok, SfUtil.incl("ed.ro"));

  /**
   * Holds the per-chip version strings written by populateFirmwareVersion and read by
   * checkXM14UpdateNeed. Flags 0 means it is neither read-only nor transient.
   */
  public static final Property versioning = newProperty(0, new BOnyxxXm14FirmwareVersion(), null);
  public BOnyxxXm14FirmwareVersion getVersioning() { return (BOnyxxXm14FirmwareVersion) get(versioning); }
  public void setVersioning(BOnyxxXm14FirmwareVersion v) { set(versioning, v, null); }

//region Type
  /*
This region contains automatically generated code from the
niagara pro code generator.  Do not modify or remove this region.
 */
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BOnyxxXm14Device.class);
//endregion Type

  @Override
  public void started() throws Exception
  {
    // Base start-up runs first, and then a ping, so versions are filled in immediately rather than
    // waiting for the first scheduled ping.
    super.started();
    doPing();
  }

  @Override
  public void changed(Property p, Context cx)
  {
    super.changed(p,cx);
  }

  public void doPing()
  {
    // All chip versions are refreshed before the base ping runs. A failed read on one chip is
    // caught inside populateFirmwareVersion, so it does not stop the others.
    populateFirmwareVersion(LED_CHIP);
    populateFirmwareVersion(OUTPUTS_CHIP);
    populateFirmwareVersion(INPUTS_CHIP);
    super.doPing();
  }

  /**
   * Builds networkPath + devicePath + subsystem directory and asks OnyxxFileAccess.FileIO for its
   * version entry. The result is stored in the matching versioning slot. An exception from
   * getDevicePath or getOnyxxNetwork is thrown before the try, so nothing is stored in that case.
   */
  private void populateFirmwareVersion(int chip)
  {
    // Value stored when the file read throws. In manual update mode it differs from every bundled
    // constant, so a chip that could not be read is always queued.
    String fw_version = "0.0.9";
    String devicePath = getDevicePath();
    String networkPath = getOnyxxNetwork().getNetworkPath();
    // The three parts are joined with no separator of their own, so both prefixes go through
    // checkTrailSlash first.
    devicePath = checkTrailSlash(devicePath);
    networkPath = checkTrailSlash(networkPath);
    try {
      switch (chip) {
        case LED_CHIP:
          fw_version = OnyxxFileAccess.FileIO(networkPath + devicePath + LED_SUBSYSTEM_PATH, "version", "", false);
          break;
        case OUTPUTS_CHIP:
          fw_version = OnyxxFileAccess.FileIO(networkPath + devicePath + OUTPUTS_SUBSYSTEM_PATH, "version", "", false);
          break;
        case INPUTS_CHIP:
          fw_version = OnyxxFileAccess.FileIO(networkPath + devicePath + INPUTS_SUBSYSTEM_PATH, "version", "", false);
          break;
        default:
          // An unknown chip number leaves the fallback in place, but the default branch below
          // stores nothing, so versioning is unchanged.
          getLog().trace("Could not retrieve Device Firmware Versioning for "+chip+".  Unknown chip type!");
          break;
      }
    } catch (Exception ignore) {
      fw_version = "0.0.9";
    } finally {

      // Runs after both a successful read and a caught exception, so each known chip gets a value
      // on every call.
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
          default:
              break;
      }
    }
  }

  /**
   * Appends to the caller's list and never clears it, so results from several devices can be
   * collected into one list. Each entry carries this type's name, the CAN bus ID and the chip
   * number.
   */
  public void checkXM14UpdateNeed(ArrayList<UpdateParams> updates, boolean autoUpdate)
  {
    boolean downgradeAttempt = false;

    // Any chip for which checkVersion returns 1 sets the flag. It only selects which notice is
    // logged and never changes what is queued.
    if (BOnyxxNetwork.checkVersion(getVersioning().getLedFirmwareVersion(),LED_FIRMWARE_XM14) == 1
    || BOnyxxNetwork.checkVersion(getVersioning().getOutputsFirmwareVersion(),OUTPUTS_FIRMWARE_XM14) == 1
    || BOnyxxNetwork.checkVersion(getVersioning().getInputsFirmwareVersion(),INPUTS_FIRMWARE_XM14) == 1) {
      downgradeAttempt = true;
    }

    // Manual mode uses exact string equality. For example, a stored "2.0.2" against "2.0.1" is
    // queued even though it is higher, and that is the downgrade the notice below announces.
    if (!autoUpdate)
    {
      if (!getVersioning().getLedFirmwareVersion().equals(LED_FIRMWARE_XM14))
      {
        UpdateParams up = new UpdateParams( TYPE.toString(), getCanbusID(), LED_CHIP );
        updates.add(up);
      }

      if (!getVersioning().getOutputsFirmwareVersion().equals(OUTPUTS_FIRMWARE_XM14))
      {
        UpdateParams up = new UpdateParams( TYPE.toString(), getCanbusID(), OUTPUTS_CHIP);
        updates.add(up);
      }

      if (!getVersioning().getInputsFirmwareVersion().equals(INPUTS_FIRMWARE_XM14))
      {
        UpdateParams up = new UpdateParams( TYPE.toString(), getCanbusID(), INPUTS_CHIP);
        updates.add(up);
      }

      if (downgradeAttempt)
      {
        LOG.message("");
        LOG.message("---------------------------------------------------------------------------------");
        LOG.message("--                      !! FIRMWARE VERSION NOTICE !!                          --");
        LOG.message("--     One or more firmware versions are higher than the available version.    --");
        LOG.message("--            Downgrading those chips during this upgrade process.             --");
        LOG.message("---------------------------------------------------------------------------------");
      }

    } else // autoUpdate
      {
      // Only a result of -1 queues a chip. Results of 0 or 1 are skipped, so in this mode a chip
      // reported higher is left alone.
      if (BOnyxxNetwork.checkVersion(getVersioning().getLedFirmwareVersion(), LED_FIRMWARE_XM14) == -1) {
        UpdateParams up = new UpdateParams( TYPE.toString(), getCanbusID(), LED_CHIP);
        updates.add(up);
      }

      // Inputs are appended before outputs here, which is the reverse of the manual branch.
      // Consumers that depend on list order see different orders in the two modes.
      if (BOnyxxNetwork.checkVersion(getVersioning().getInputsFirmwareVersion(), INPUTS_FIRMWARE_XM14) == -1) {
        UpdateParams up = new UpdateParams( TYPE.toString(),  getCanbusID(), INPUTS_CHIP);
        updates.add(up);
      }

      if (BOnyxxNetwork.checkVersion(getVersioning().getOutputsFirmwareVersion(), OUTPUTS_FIRMWARE_XM14) == -1) {
        UpdateParams up = new UpdateParams( TYPE.toString(), getCanbusID(), OUTPUTS_CHIP);
        updates.add(up);
      }

      if (downgradeAttempt) {
        LOG.message("---------------------------------------------------------------------------------");
        LOG.message("--                      !! FIRMWARE VERSION NOTICE !!                          --");
        LOG.message("--     One or more firmware versions are higher than the available version.    --");
        LOG.message("--                     To avoid unintentional downgrading,                     --");
        LOG.message("--              Automatic Update has been stopped for those chips.             --");
        LOG.message("---------------------------------------------------------------------------------");
      }
    }

  }


  /**
   * Named after the module of BOnyxxNetwork, so the notices appear in the network module's log
   * rather than under a device-specific name.
   */
  public static Log LOG = Log.getLog(Sys.getModuleForClass(BOnyxxNetwork.class).getModuleName());

  private static final String PING_FILE_NAME = "ping_status";
  private static final long PING_MAX = 5000;

  private long devicePingStatusRuntime = -1;

  private static final String LED_SUBSYSTEM_PATH = "ld_subsystem/";
  private static final String OUTPUTS_SUBSYSTEM_PATH = "ao_subsystem/";
  private static final String INPUTS_SUBSYSTEM_PATH = "u1_subsystem/";

  /**
   * These numbers are both switch keys and the chip identifiers placed in UpdateParams, so
   * changing one changes what the update consumer receives.
   */
  private static final int LED_CHIP = 1;
  private static final int OUTPUTS_CHIP = 3;
  private static final int INPUTS_CHIP = 5;


  /*
  * This is the current firmware versions as of last update, and the ones compared to the device
  * firmware versions to see if it needs updating
  */
  public static final String LED_FIRMWARE_XM14  = "2.0.1";
  /**
   * These strings are used both for exact equality in manual mode and for checkVersion in auto
   * mode, so their format must suit both.
   */
  public static final String OUTPUTS_FIRMWARE_XM14   = "1.1.21";
  public static final String INPUTS_FIRMWARE_XM14     = "1.1.8";
}
