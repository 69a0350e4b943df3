package com.callavo.onyxxDriver.devices;

import com.callavo.onyxxDriver.devices.versioning.BOnyxx634FirmwareVersion;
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
 * This is the 634-LS specific definition of BOnyxx devices.
 */
@NiagaraType
@NiagaraProperty (
        name = "Versioning",
        type = "BOnyxx634FirmwareVersion",
        defaultValue = "new BOnyxx634FirmwareVersion()"
)
public class BOnyxx634Device extends BOnyxxDevice
{

//<editor-fold defaultstate="collapsed" desc=" slot definitions ">

//BIC>slots>code>start

////////////////////////////////////////////////////////////////
// Property "status"
////////////////////////////////////////////////////////////////

  /**
     * Slot for the {@code status} property.
     */
  public static final Property status = newProperty(Flags.READONLY | Flags.TRANSIENT | Flags.SUMMARY | Flags.DEFAULT_ON_CLONE, BStatus.ok, SfUtil.incl("ed.ro"));

////////////////////////////////////////////////////////////////
// Property "Versioning"
////////////////////////////////////////////////////////////////

  /**
     * Slot for the {@code Versioning} property.
     * @see #getVersioning
     * @see #setVersioning
     */
  public static final Property Versioning = newProperty(0, new BOnyxx634FirmwareVersion(), null);

    /**
     * Get the {@code Versioning} property.
     * @see #Versioning
     */
    public BOnyxx634FirmwareVersion getVersioning() { return (BOnyxx634FirmwareVersion)get(Versioning); }

    /**
     * Set the {@code Versioning} property.
     * @see #Versioning
     */
    public void setVersioning(BOnyxx634FirmwareVersion v) { set(Versioning, v, null); }

//////////////////////////////////////////////////////////////
// Type
//////////////////////////////////////////////////////////////

  @Override
  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BOnyxx634Device.class);

//BIC<slots<code<end

//</editor-fold>

//<editor-fold defaultstate="collapsed" desc=" implementation ">

//BIC>implementation>code>start
  @Override
  public void started() throws Exception
  {
    // super.started() already calls doPing(), which dispatches to this override. A start therefore
    // reads the chip versions and the ping file twice.
    super.started();
    doPing();
  }

  @Override
  public void changed( Property prop, Context cx)
  {
    super.changed(prop, cx);
  }

  /**
   * Reads the firmware versions of all chips so that the versioning is updated, then pings the device.
   */
  @Override
  public void doPing()
  {
    // The chip versions are read again on every ping, before the base ping updates the status, so
    // the Versioning property follows the version files on each cycle.
    populateFirmwareVersion(LED_CHIP);

    populateFirmwareVersion(DO_CHIP);

    populateFirmwareVersion(AO_CHIP);

    populateFirmwareVersion(UI18_CHIP);

    populateFirmwareVersion(UI916_CHIP);

    super.doPing();
  }

  /**
   * Reads the version file of the chip's subsystem and stores it in the versioning.
   * The version is "0.0.9" when the file cannot be read.
   *
   * @param chip An integer representing the chip for which we want to pull the firmware version data
   */

  private void populateFirmwareVersion (int chip)
  {
    // This value is kept when the read throws or the chip is unknown. A chip whose file cannot be
    // read shows "0.0.9" rather than an empty string.
    String fw_version = "0.0.9";

    String devicePath = this.getDevicePath();
    String networkPath = getOnyxxNetwork().getNetworkPath();

    // Both paths are forced to end in "/", so the paths built below have the form "net/" +
    // "dev_4/" + "ld_subsystem/".
    devicePath = checkTrailSlash(devicePath);
    networkPath = checkTrailSlash(networkPath);

    try
    {
      switch(chip)
      {
        case LED_CHIP:
          fw_version = OnyxxFileAccess.FileIO(networkPath + devicePath + LED_SUBSYSTEM_PATH, "version", "", false);
          break;
        case DO_CHIP:
          fw_version = OnyxxFileAccess.FileIO(networkPath + devicePath + AO_SUBSYSTEM_PATH, "version", "", false);
          break;
        case AO_CHIP:
          fw_version = OnyxxFileAccess.FileIO(networkPath + devicePath + DO_SUBSYSTEM_PATH, "version", "", false);
          break;
        case UI18_CHIP:
          fw_version = OnyxxFileAccess.FileIO(networkPath + devicePath + UI18_SUBSYSTEM_PATH, "version", "", false);
          break;
        case UI916_CHIP:
          fw_version = OnyxxFileAccess.FileIO(networkPath + devicePath + UI916_SUBSYSTEM_PATH, "version", "", false);
          break;
        default:
          // Unknown chip values are only traced. The finally block then writes nothing for them.
          getLog().trace("Could not retrieve Device Firmware Versioning for " + chip + ".  Unknown chip type!");
      }
    }
    catch (Exception e)
    {
      fw_version = "0.0.9";
    }
    finally
    {
      // This runs in finally, so a known chip's entry is overwritten even when the read failed,
      // and any earlier value is replaced by the fallback.
      switch(chip)
      {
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
        default:
          break;
      }
    }
  }

  /**
   * Determines firmware update needs for 634-LS chips.
   * @param al ArrayList that is populated with UpdateParams for the chips to update.
   * @param autoUpdate Whether the client is requesting an automatic update or not.
   */
  public void check634UpdateNeed(ArrayList<UpdateParams> al, boolean autoUpdate)
  {
    // Entries are appended to al and the list is never cleared here, so calling this twice for the
    // same device adds duplicate UpdateParams. The downgrade flag is set in both modes and only
    // chooses which notice is logged.
    boolean downgradeAttempt = false;
    UpdateParams up;

    //Step 1:  Are there any firmware versions greater than the current version?  If so, we will have to warn the user what we are doing
    if(BOnyxxNetwork.checkVersion(getVersioning().getLedFirmwareVersion(), LED_FIRMWARE_634) == +1 ||
            BOnyxxNetwork.checkVersion(getVersioning().getDigitalOutputFirmwareVersion(), DO_FIRMWARE_634) == +1 ||
            BOnyxxNetwork.checkVersion(getVersioning().getAnalogOutputFirmwareVersion(), AO_FIRMWARE_634) == +1 ||
            BOnyxxNetwork.checkVersion(getVersioning().getUniversalInputFirmwareVersion_LowerPorts(), UI1_FIRMWARE_634) == +1 ||
            BOnyxxNetwork.checkVersion(getVersioning().getUniversalInputFirmwareVersion_HigherPorts(),UI9_FIRMWARE_634) == +1
    )
    {
      downgradeAttempt = true;
    }

    //Step 2 - If this is NOT an automatic update, every chip whose version differs from the available one is updated
    if (!autoUpdate)
    {
      // This is an exact string comparison. Any difference, including a newer version on the chip,
      // schedules that chip, which is how a manual update downgrades. "1.0.3" and "1.0.03" also
      // count as different.
      if (!getVersioning().getLedFirmwareVersion().equals(LED_FIRMWARE_634))
      {
        up = new UpdateParams(TYPE.toString(), getCanbusID(), LED_CHIP);
        al.add(up);
      }

      if (!getVersioning().getDigitalOutputFirmwareVersion().equals(DO_FIRMWARE_634))
      {
        up = new UpdateParams(TYPE.toString(), getCanbusID(), DO_CHIP);
        al.add(up);
      }

      if (!getVersioning().getAnalogOutputFirmwareVersion().equals(AO_FIRMWARE_634))
      {
        up = new UpdateParams(TYPE.toString(), getCanbusID(), AO_CHIP);
        al.add(up);
      }
      
      if (!getVersioning().getUniversalInputFirmwareVersion_LowerPorts().equals(UI1_FIRMWARE_634))
      {
        up = new UpdateParams(TYPE.toString(), getCanbusID(), UI18_CHIP);
        al.add(up);
      }
      
      if (!getVersioning().getUniversalInputFirmwareVersion_HigherPorts().equals(UI9_FIRMWARE_634))
      {
        up = new UpdateParams(TYPE.toString(), getCanbusID(), UI916_CHIP);
        al.add(up);
      }

      if(downgradeAttempt)
      {
        LOG.message("");
        LOG.message("---------------------------------------------------------------------------------");
        LOG.message("--                      !! FIRMWARE VERSION NOTICE !!                          --");
        LOG.message("--     One or more firmware versions are higher than the available version.    --");
        LOG.message("--            Downgrading those chips during this upgrade process.             --");
        LOG.message("---------------------------------------------------------------------------------");
      }
    }
    //Step 3 - If this is an automatic update, only chips older than the available version are updated
    else
    {
      // Only a result of -1 schedules the chip. Chips that are equal or newer are left alone, so
      // automatic mode never downgrades.
      if (BOnyxxNetwork.checkVersion(getVersioning().getLedFirmwareVersion(), LED_FIRMWARE_634) == -1)
      {
        up = new UpdateParams(TYPE.toString(), getCanbusID(), LED_CHIP);
        al.add(up);
      }

      if (BOnyxxNetwork.checkVersion(getVersioning().getDigitalOutputFirmwareVersion(), DO_FIRMWARE_634) == -1)
      {
        up = new UpdateParams(TYPE.toString(), getCanbusID(), DO_CHIP);
        al.add(up);
      }

      if (BOnyxxNetwork.checkVersion(getVersioning().getAnalogOutputFirmwareVersion(), AO_FIRMWARE_634) == -1)
      {
        up = new UpdateParams(TYPE.toString(), getCanbusID(), AO_CHIP);
        al.add(up);
      }
      
      if (BOnyxxNetwork.checkVersion(getVersioning().getUniversalInputFirmwareVersion_LowerPorts(), UI1_FIRMWARE_634) == -1)
      {
        up = new UpdateParams(TYPE.toString(), getCanbusID(), UI18_CHIP);
        al.add(up);
      }

      if (BOnyxxNetwork.checkVersion(getVersioning().getUniversalInputFirmwareVersion_HigherPorts(), UI9_FIRMWARE_634) == -1)
      {
        up = new UpdateParams(TYPE.toString(), getCanbusID(), UI916_CHIP);
        al.add(up);
      }

      if (downgradeAttempt)
      {
        LOG.message("---------------------------------------------------------------------------------");
        LOG.message("--                      !! FIRMWARE VERSION NOTICE !!                          --");
        LOG.message("--     One or more firmware versions are higher than the available version.    --");
        LOG.message("--                     To avoid unintentional downgrading,                     --");
        LOG.message("--              Automatic Update has been stopped for those chips.             --");
        LOG.message("---------------------------------------------------------------------------------");
      }
    }
  }




  // This static field hides the base-class LOG of the same name and logs under the module of
  // BOnyxxNetwork.
  public static Log LOG = Log.getLog(Sys.getModuleForClass(BOnyxxNetwork.class).getModuleName());
  private static final String LED_SUBSYSTEM_PATH = "ld_subsystem/";
  private static final String AO_SUBSYSTEM_PATH = "ao_subsystem/";
  private static final String DO_SUBSYSTEM_PATH = "do_subsystem/";
  private static final String UI18_SUBSYSTEM_PATH = "u1_subsystem/";
  private static final String UI916_SUBSYSTEM_PATH = "u9_subsystem/";
  // These IDs are the switch keys in populateFirmwareVersion and are passed to UpdateParams. The
  // subsystem paths above are used only through that switch.
  private static final int LED_CHIP = 0x01;
  private static final int DO_CHIP = 0x02;
  private static final int AO_CHIP = 0x03;
  private static final int UI18_CHIP = 0x05;
  private static final int UI916_CHIP = 0x06;

  //Firmware versions available for this device.
  public static final String LED_FIRMWARE_634 = "2.0.1";
  // Versions are compared through BOnyxxNetwork.checkVersion rather than String.compareTo, because
  // compareTo would rank "1.0.13" below "1.0.3" since '1' < '3'.
  public static final String AO_FIRMWARE_634 = "1.0.13";
  public static final String DO_FIRMWARE_634 = "1.0.3";
  public static final String UI1_FIRMWARE_634 = "2.0.0";
  public static final String UI9_FIRMWARE_634 = "2.0.0";

//BIC<implementation<code<end

//</editor-fold>
}
