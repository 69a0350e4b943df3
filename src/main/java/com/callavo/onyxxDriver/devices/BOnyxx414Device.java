package com.callavo.onyxxDriver.devices;

import com.callavo.onyxxDriver.devices.versioning.BOnyxx414FirmwareVersion;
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
 * BOnyxx414Device
 */
@NiagaraType
@NiagaraProperty(name = "versioning",
  type = "BOnyxx414FirmwareVersion",
  defaultValue = "new BOnyxx414FirmwareVersion()")
public class BOnyxx414Device extends BOnyxxDevice
{

  /**
   * Slot for the {@code status} property.
   */
  public static final Property status = newProperty(Flags.READONLY | Flags.TRANSIENT | Flags.SUMMARY | Flags.DEFAULT_ON_CLONE, BStatus.ok,
                                                    SfUtil.incl("ed.ro"));
  
  /**
   * Slot for the {@code versioning} property.
   * @see #getVersioning
   * @see #setVersioning
   */
  public static final Property versioning = newProperty(0, new BOnyxx414FirmwareVersion(), null);
  
  //region Property "versioning"

  /**
   * Get the {@code versioning} property.
   * @see #versioning
   */
  public BOnyxx414FirmwareVersion getVersioning() { return (BOnyxx414FirmwareVersion)get(versioning); }

  /**
   * Set the {@code versioning} property.
   * @see #versioning
   */
  public void setVersioning(BOnyxx414FirmwareVersion v) { set(versioning, v, null); }

  //endregion Property "versioning"

  //region Type

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BOnyxx414Device.class);

  //endregion Type

  //region Lifecycle
  
  /**
   * Pings the device once it has started, which also refreshes the firmware versions.
   */
  @Override
  public void started()
    throws Exception
  {
    super.started();
    
    // Ping once on start so the firmware versions are filled in as soon as the device starts.
    doPing();
  }
  
  /**
   * The changed callback is invoked whenever a {@link Property} changes value on
   * this component.
   *
   * @see #set
   */
  @Override
  public void changed(Property property, Context context)
  {
    super.changed(property, context);
  }
  
  //endregion Lifecycle

  //region Ping
  
  /**
   * Reads the firmware versions of the LED, outputs and inputs chips before pinging the device.
   */
  @Override
  public void doPing()
  {
    // The chip versions are read again on every ping, and always before the base ping runs.
    populateFirmwareVersion(ONYXX_414_LED_CHIP);
    populateFirmwareVersion(ONYXX_414_OUTPUTS_CHIP);
    populateFirmwareVersion(ONYXX_414_INPUTS_CHIP);
    
    super.doPing();
  }
  
  /**
   * Reads the version file of the given chip's subsystem and stores it in the versioning property,
   * falling back to "0.0.9" when the file cannot be read.
   */
  private void populateFirmwareVersion(int chip)
  {
    String subsystemPath = "";
    // This fallback version is stored whenever the chip's version file cannot be read.
    String fwVersion = "0.0.9";
    String devicePath = this.getDevicePath();
    String networkPath = this.getOnyxxNetwork().getNetworkPath();

    // The subsystem path is appended to these with no separator, so both go through
    // checkTrailSlash first.
    devicePath = checkTrailSlash(devicePath);
    networkPath = checkTrailSlash(networkPath);

    // Any exception from the read is swallowed and replaced by the fallback version, not only a
    // missing file.
    try 
    {
      switch(chip)
      {
        case ONYXX_414_LED_CHIP : 
          subsystemPath = LED_SUBSYSTEM_PATH;
          fwVersion = OnyxxFileAccess.FileIO(networkPath+devicePath+subsystemPath, "version", "", false);
        break;
        case ONYXX_414_OUTPUTS_CHIP :
          subsystemPath = OUTPUTS_SUBSYSTEM_PATH;
          fwVersion = OnyxxFileAccess.FileIO(networkPath+devicePath+subsystemPath, "version", "", false);
        break;
        case ONYXX_414_INPUTS_CHIP : 
          subsystemPath = INPUTS_SUBSYSTEM_PATH;
          fwVersion = OnyxxFileAccess.FileIO(networkPath+devicePath+subsystemPath, "version", "", false);
        break;
        default : this.getLog().trace("Could not retrieve Device Firmware Versioning for "+chip+".  Unknown chip type!");
      }
      
    }
    catch(Exception e) { fwVersion = "0.0.9"; }// no file found
    finally 
    {
      // This runs after a successful read and after a caught failure, so a failed read still
      // overwrites the previous value with the fallback. An unknown chip matches no case here, so
      // nothing is stored for it.
      switch(chip)
      {
        case ONYXX_414_LED_CHIP : getVersioning().setLedFirmwareVersion(fwVersion); break;
        case ONYXX_414_OUTPUTS_CHIP : getVersioning().setOutputsFirmwareVersion(fwVersion); break;
        case ONYXX_414_INPUTS_CHIP : getVersioning().setInputsFirmwareVersion(fwVersion); break;
      }
    }
  }
  
  /**
   * check414UpdateNeed will be used to parse and organize a list of chips needing an update
   * depending on the firmware information present on the Onyxx devices and what the newest available
   * firmware is.
   * @param updateList - Arraylist passed in to populate with UpdateParams.
   * @param autoUpdate - when true, only chips older than the available firmware are listed;
   *                      otherwise every chip not on the available firmware is listed.
   */
  public void check414UpdateNeed(ArrayList<UpdateParams> updateList, boolean autoUpdate)
  {
    boolean downgradeAttempt = false;
    
    // A result of 1 for any chip means its installed version is above the available one. The flag
    // only changes what is logged, not which chips are listed.
    if(BOnyxxNetwork.checkVersion(getVersioning().getLedFirmwareVersion(), this.LED_FIRMWARE_414) == 1 || 
        BOnyxxNetwork.checkVersion(getVersioning().getOutputsFirmwareVersion(), this.OUTPUTS_FIRMWARE_414) == 1 || 
        BOnyxxNetwork.checkVersion(getVersioning().getInputsFirmwareVersion(), this.INPUTS_FIRMWARE_414) == 1)
      downgradeAttempt = true; 
    
    if(!autoUpdate)
    {
      // This is an exact text comparison. A chip newer than the available version is listed too,
      // so it gets downgraded. A chip left on the "0.0.9" fallback is also listed.
      if(!getVersioning().getLedFirmwareVersion().equals(LED_FIRMWARE_414))
      {
        UpdateParams up = new UpdateParams(TYPE.toString(), this.getCanbusID(), ONYXX_414_LED_CHIP);
        updateList.add(up);
      }

      if(!getVersioning().getOutputsFirmwareVersion().equals(OUTPUTS_FIRMWARE_414))
      {
        UpdateParams up = new UpdateParams(TYPE.toString(), this.getCanbusID(), ONYXX_414_OUTPUTS_CHIP);
        updateList.add(up);
      }

      if(!getVersioning().getInputsFirmwareVersion().equals(INPUTS_FIRMWARE_414))
      {
        UpdateParams up = new UpdateParams(TYPE.toString(), this.getCanbusID(), ONYXX_414_INPUTS_CHIP);
        updateList.add(up);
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
    else
    {
      // Only chips that compare as older are listed, so newer firmware is left in place. This
      // branch lists inputs before outputs, the reverse of the manual branch.
      if(BOnyxxNetwork.checkVersion(getVersioning().getLedFirmwareVersion(), this.LED_FIRMWARE_414) == -1)
      {
        UpdateParams up = new UpdateParams(TYPE.toString(), this.getCanbusID(), ONYXX_414_LED_CHIP);
        updateList.add(up);
      }

      if(BOnyxxNetwork.checkVersion(getVersioning().getInputsFirmwareVersion(), this.INPUTS_FIRMWARE_414) == -1)
      {
        UpdateParams up = new UpdateParams(TYPE.toString(), this.getCanbusID(), ONYXX_414_INPUTS_CHIP);
        updateList.add(up);
      }

      if(BOnyxxNetwork.checkVersion(getVersioning().getOutputsFirmwareVersion(), this.OUTPUTS_FIRMWARE_414) == -1)
      {
        UpdateParams up = new UpdateParams(TYPE.toString(), this.getCanbusID(), ONYXX_414_OUTPUTS_CHIP);
        updateList.add(up);
      }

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

  private static final String PING_FILE_NAME = "ping_status";
  private static final long PING_MAX = 5000L; // 5 seconds
  
  // ping info:
  private long devicePingStatusRuntime = -1L;
  
  private static final String LED_SUBSYSTEM_PATH = "ld_subsystem/";
  private static final String OUTPUTS_SUBSYSTEM_PATH = "ao_subsystem/";
  private static final String INPUTS_SUBSYSTEM_PATH = "u1_subsystem/";
  
  /**
   * These chip ids are passed in UpdateParams and are matched by both switches in
   * populateFirmwareVersion. A new chip needs a case in each switch, or its version is never read
   * or never stored.
   */
  private static final int ONYXX_414_LED_CHIP = 1;
  private static final int ONYXX_414_OUTPUTS_CHIP = 3;
  private static final int ONYXX_414_INPUTS_CHIP = 5;
  
  /**
   * These are the firmware versions available for update. Manual mode compares them to the stored
   * versions as exact text, so each must be written exactly as the chip's version file reports it.
   */
  public static final String LED_FIRMWARE_414 = "2.0.1";
  public static final String OUTPUTS_FIRMWARE_414 = "1.1.21";
  public static final String INPUTS_FIRMWARE_414 = "1.1.8";

  private int readFaultCount = 0;
  //endregion Fields
  
}
