/*
 * Keeps the firmware version of each of five subsystem chips on an Onyxx 434 device and decides
 * which chips to put on a firmware update list. Each ping, and the ping at start, reads one
 * version file per chip into the Versioning property before the base ping runs. check434UpdateNeed
 * then compares those stored strings with the version constants at the bottom and appends one
 * UpdateParams per chip that qualifies. It relies on the versions having been read first; until
 * then the property holds only its default values.
 */
package com.callavo.onyxxDriver.devices;

import com.callavo.onyxxDriver.devices.versioning.BOnyxx434FirmwareVersion;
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
 * Niagara device component for the 434 model; its chip-specific logic is firmware version reading
 * and update selection, and everything else comes from BOnyxxDevice.
 */
@NiagaraType
@NiagaraProperty(name = "Versioning",
  type = "BOnyxx434FirmwareVersion",
  defaultValue = "new BOnyxx434FirmwareVersion()")
public class BOnyxx434Device extends BOnyxxDevice
{
  /**
   * Status slot with flags that make it read-only and transient, so it is not saved with the
   * station, and that reset it to BStatus.ok when the component is copied.
   */
  public static final Property status = newProperty(Flags.READONLY | Flags.TRANSIENT | Flags.SUMMARY | Flags.DEFAULT_ON_CLONE, BStatus.ok,
                                                    SfUtil.incl("ed.ro"));
  
  /**
   * Holds the per-chip firmware version strings; populateFirmwareVersion writes them and
   * check434UpdateNeed reads them.
   */
  public static final Property Versioning = newProperty(0, new BOnyxx434FirmwareVersion(), null);
  
  
  //region Property "Versioning"
  
  public BOnyxx434FirmwareVersion getVersioning() { return (BOnyxx434FirmwareVersion)get(Versioning); }
  
  public void setVersioning(BOnyxx434FirmwareVersion v) { set(Versioning, v, null); }
  
  //endregion Property "Versioning"
  
  //region Type
  
  @Override
  public Type getType() { return TYPE; }
  
  public static final Type TYPE = Sys.loadType(BOnyxx434Device.class);

  //endregion Type
  
  
  @Override
  public void started() throws Exception
  {
    // Base startup must finish first, because the ping below builds file paths from the device and
    // network paths.
    super.started();

    // Fills in real firmware versions at startup instead of waiting for the first ping.
    doPing();
  }
  
  @Override
  public void changed(Property property, Context context)
  {
    super.changed(property, context);
  }
  
  //region Ping
  
  /**
   * Reads the firmware versions of all subsystem chips before pinging the device.
   */
  @Override
  public void doPing()
  {
    // All five chips are refreshed before super.doPing, so the versions are current whenever a
    // ping completes.
    populateFirmwareVersion(ONYXX_434_LED_CHIP);
    populateFirmwareVersion(ONYXX_434_DO_CHIP);
    populateFirmwareVersion(ONYXX_434_AO_CHIP);
    populateFirmwareVersion(ONYXX_434_UI1_CHIP);
    populateFirmwareVersion(ONYXX_434_UI9_CHIP);
    
    super.doPing();
  }
  
  /**
   * Reads the version file of the given chip's subsystem and stores it in the versioning property,
   * falling back to "0.0.9" when the file cannot be read.
   */
  private void populateFirmwareVersion(int chip)
  {
    // The version file directory is network path + device path + subsystem directory, joined with
    // no separator. The first two parts therefore go through checkTrailSlash, and each subsystem
    // constant already ends in a slash.
    String path = "";
    // Fallback when nothing can be read; "0.0.9" equals none of the available version strings, so
    // manual mode always lists such a chip.
    String fwVersion = "0.0.9";
    String devicePath = this.getDevicePath();
    String networkPath = this.getOnyxxNetwork().getNetworkPath();

    devicePath = checkTrailSlash(devicePath);
    networkPath = checkTrailSlash(networkPath);

    try 
    {
      switch(chip)
      {
        case ONYXX_434_LED_CHIP : 
          path = LED_SUBSYSTEM_PATH;
          fwVersion = OnyxxFileAccess.FileIO(networkPath+devicePath+path, "version", "", false);
        break;
        case ONYXX_434_DO_CHIP :
          path = AO_SUBSYSTEM_PATH;
          fwVersion = OnyxxFileAccess.FileIO(networkPath+devicePath+path, "version", "", false);
        break;
        case ONYXX_434_AO_CHIP : 
          path = DO_SUBSYSTEM_PATH;
          fwVersion = OnyxxFileAccess.FileIO(networkPath+devicePath+path, "version", "", false);
        break;
        case ONYXX_434_UI1_CHIP : 
          path = UI18_SUBSYSTEM_PATH;
          fwVersion = OnyxxFileAccess.FileIO(networkPath+devicePath+path, "version", "", false);
        break;
        case ONYXX_434_UI9_CHIP : 
          path = UI916_SUBSYSTEM_PATH;
          fwVersion = OnyxxFileAccess.FileIO(networkPath+devicePath+path, "version", "", false);
        break;
        // An unknown chip id keeps "0.0.9", but the finally switch below has no case for it, so
        // nothing is stored.
        default : this.getLog().trace("Could not retrieve Device Firmware Versioning for "+chip+".  Unknown chip type!");
      }
      
    }
    catch(Exception e) { fwVersion = "0.0.9"; }// no file found
    finally 
    {
      // Runs after both a successful read and a caught failure, so each of the five known chips
      // gets either the file's contents or "0.0.9" on every call.
      switch(chip)
      {
        case ONYXX_434_LED_CHIP : getVersioning().setLedFirmwareVersion(fwVersion); break;
        case ONYXX_434_DO_CHIP : getVersioning().setAnalogOutputFirmwareVersion(fwVersion); break;
        case ONYXX_434_AO_CHIP : getVersioning().setDigitalOutputFirmwareVersion(fwVersion); break;
        case ONYXX_434_UI1_CHIP : getVersioning().setUniversalInputFirmwareVersion_LowerPorts(fwVersion); break;
        case ONYXX_434_UI9_CHIP : getVersioning().setUniversalInputFirmwareVersion_HigherPorts(fwVersion); break;
      }
    }
  }
  
  /**
   * Adds the chips needing a firmware update to the given list.
   * @param updateList - list populated with UpdateParams.
   * @param autoUpdate - when true, only chips older than the available firmware are listed;
   *                      otherwise every chip not on the available firmware is listed.
   */
  public void check434UpdateNeed(ArrayList<UpdateParams> updateList, boolean autoUpdate)
  {
    // Set when any stored version compares as 1 with its available version; the notices below
    // describe such chips as higher than the available version.
    boolean downgradeAttempt = false;
    
    if(BOnyxxNetwork.checkVersion(getVersioning().getLedFirmwareVersion(), LED_FIRMWARE_434) == 1 || 
        BOnyxxNetwork.checkVersion(getVersioning().getDigitalOutputFirmwareVersion(), DO_FIRMWARE_434) == 1 || 
        BOnyxxNetwork.checkVersion(getVersioning().getAnalogOutputFirmwareVersion(), AO_FIRMWARE_434) == 1 || 
        BOnyxxNetwork.checkVersion(getVersioning().getUniversalInputFirmwareVersion_LowerPorts(), UI1_FIRMWARE_434) == 1 || 
        BOnyxxNetwork.checkVersion(getVersioning().getUniversalInputFirmwareVersion_HigherPorts(), UI9_FIRMWARE_434) == 1)
      downgradeAttempt = true; 
    
    // Manual mode: any chip whose string differs from the available one is listed, newer chips
    // included. Chips are added in the order LED, DO, AO, UI1, UI9.
    if(!autoUpdate)
    {
      // Plain string equality: "1.0.06" does not equal "1.0.6", so such a chip would be listed
      // even though its numbers match.
      if(!getVersioning().getLedFirmwareVersion().equals(LED_FIRMWARE_434))
      {
        UpdateParams up = new UpdateParams(TYPE.toString(), this.getCanbusID(), ONYXX_434_LED_CHIP);
        updateList.add(up);
      }

      if(!getVersioning().getDigitalOutputFirmwareVersion().equals(DO_FIRMWARE_434))
      {
        UpdateParams up = new UpdateParams(TYPE.toString(), this.getCanbusID(), ONYXX_434_DO_CHIP);
        updateList.add(up);
      }

      if(!getVersioning().getAnalogOutputFirmwareVersion().equals(AO_FIRMWARE_434))
      {
        UpdateParams up = new UpdateParams(TYPE.toString(), this.getCanbusID(), ONYXX_434_AO_CHIP);
        updateList.add(up);
      }

      if(!getVersioning().getUniversalInputFirmwareVersion_LowerPorts().equals(UI1_FIRMWARE_434))
      {
        UpdateParams up = new UpdateParams(TYPE.toString(), this.getCanbusID(), ONYXX_434_UI1_CHIP);
        updateList.add(up);
      }

      if(!getVersioning().getUniversalInputFirmwareVersion_HigherPorts().equals(UI9_FIRMWARE_434))
      {
        UpdateParams up = new UpdateParams(TYPE.toString(), this.getCanbusID(), ONYXX_434_UI9_CHIP);
        updateList.add(up);
      }
      
      // Only a notice: in this branch the newer chips have already been added above and will be
      // downgraded.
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
    else
    {
      // Automatic mode: only chips whose version compares as -1 with the available version are
      // listed. A chip that compares as 1 is left off, and so is one that compares as 0.
      if(BOnyxxNetwork.checkVersion(getVersioning().getLedFirmwareVersion(), LED_FIRMWARE_434) == -1)
      {
        UpdateParams up = new UpdateParams(TYPE.toString(), this.getCanbusID(), ONYXX_434_LED_CHIP);
        updateList.add(up);
      }

      if(BOnyxxNetwork.checkVersion(getVersioning().getDigitalOutputFirmwareVersion(), DO_FIRMWARE_434) == -1)
      {
        UpdateParams up = new UpdateParams(TYPE.toString(), this.getCanbusID(), ONYXX_434_DO_CHIP);
        updateList.add(up);
      }

      if(BOnyxxNetwork.checkVersion(getVersioning().getAnalogOutputFirmwareVersion(), AO_FIRMWARE_434) == -1)
      {
        UpdateParams up = new UpdateParams(TYPE.toString(), this.getCanbusID(), ONYXX_434_AO_CHIP);
        updateList.add(up);
      }

      if(BOnyxxNetwork.checkVersion(getVersioning().getUniversalInputFirmwareVersion_LowerPorts(), UI1_FIRMWARE_434) == -1)
      {
        UpdateParams up = new UpdateParams(TYPE.toString(), this.getCanbusID(), ONYXX_434_UI1_CHIP);
        updateList.add(up);
      }

      if(BOnyxxNetwork.checkVersion(getVersioning().getUniversalInputFirmwareVersion_HigherPorts(), UI9_FIRMWARE_434) == -1)
      {
        UpdateParams up = new UpdateParams(TYPE.toString(), this.getCanbusID(), ONYXX_434_UI9_CHIP);
        updateList.add(up);
      }

      // In this branch the newer chips were skipped, so the notice says the automatic update
      // stopped for them.
      if(downgradeAttempt)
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
  
  //endregion Ping
    
    //region Fields
    
    public static Log LOG = Log.getLog(Sys.getModuleForClass(BOnyxxNetwork.class).getModuleName());
    
    /***************************************************************************
     * private static final fields
     *************************************************************************** */
    private static final String LED_SUBSYSTEM_PATH = "ld_subsystem/";
    /**
     * Subsystem directory names under the device path, each ending in a slash so a file name can
     * be appended directly.
     */
    private static final String AO_SUBSYSTEM_PATH = "ao_subsystem/";
    private static final String DO_SUBSYSTEM_PATH = "do_subsystem/";
    private static final String UI18_SUBSYSTEM_PATH = "u1_subsystem/";
    private static final String UI916_SUBSYSTEM_PATH = "u9_subsystem/";
    
    /**
     * Chip ids used as switch cases and passed to UpdateParams; the values are 1, 2, 3, 5 and 6.
     */
    private static final int ONYXX_434_LED_CHIP = 1;
    private static final int ONYXX_434_DO_CHIP = 2;
    private static final int ONYXX_434_AO_CHIP = 3;
    private static final int ONYXX_434_UI1_CHIP = 5;
    private static final int ONYXX_434_UI9_CHIP = 6;
    
    /**
     * Available firmware versions compared against the stored ones; UI1 and UI9 share "1.0.6", and
     * the LED value matches the one used for the 414 device.
     */
    public static final String LED_FIRMWARE_434 = "2.0.1";
    public static final String AO_FIRMWARE_434 = "1.0.13";
    public static final String DO_FIRMWARE_434 = "1.0.3";
    public static final String UI1_FIRMWARE_434 = "1.0.6";
    public static final String UI9_FIRMWARE_434 = "1.0.6";
    
    //endregion Fields
    
}
