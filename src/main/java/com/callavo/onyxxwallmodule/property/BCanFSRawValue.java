package com.callavo.onyxxwallmodule.property;

import com.callavo.onyxxwallmodule.fileIO.OnyxxFileAccess;
import com.callavo.onyxxwallmodule.service.BOnyxxWallModService;
import com.callavo.onyxxwallmodule.service.BOnyxxWallModule;
import com.tridium.basicdriver.util.BIBasicPollable;

import java.util.Arrays;

import javax.baja.driver.util.BPollFrequency;
import javax.baja.log.Log;
import javax.baja.nre.annotations.NiagaraAction;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.status.BStatus;
import javax.baja.sys.Action;
import javax.baja.sys.BComponent;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BCanFSRawValue polls the WallModule for a raw 6 byte file and parses it into its components.
 */
@NiagaraType
@NiagaraProperties({
	  @NiagaraProperty(name="pollFrequency", type="BPollFrequency", defaultValue="BPollFrequency.make(0)"),
    // whether this raw value has any need to send to the wall mod
    @NiagaraProperty( name = "allowSendToWallModule", type = "boolean", flags = Flags.HIDDEN, defaultValue = "false"),
    // whether this raw value may be updated from the wall mod
    @NiagaraProperty( name = "allowUpdateFromWallModule", type = "boolean", flags = Flags.HIDDEN, defaultValue = "true"),
    // set this to true to trigger a write to the WallModule
    @NiagaraProperty( name = "triggerUpdateToWallModule", type = "boolean", flags = Flags.HIDDEN, defaultValue = "false"),
    // workingDirectory
    @NiagaraProperty( name = "folderName", type = "String", flags = Flags.HIDDEN, defaultValue = ""),
    // filename
    @NiagaraProperty( name = "pointName", type = "String", flags = Flags.HIDDEN, defaultValue = ""),
    // true if the value changed on the last parse
    @NiagaraProperty(name = "signalValueChange", type = "boolean", flags = Flags.HIDDEN, defaultValue = "false"),
    // true if the last update has completed successfully
    @NiagaraProperty( name = "lastUpdateSuccess", type = "boolean", flags = Flags.READONLY | Flags.HIDDEN, defaultValue = "false"),
    // the time in milli seconds for the last successful update
    @NiagaraProperty( name = "lastUpdateTimeMS", type = "long", flags = Flags.READONLY | Flags.HIDDEN, defaultValue = "0"),
    // how this value is synchronised with the wall mod
    @NiagaraProperty( name = "propertyBase", type = "BWallModulePropertyBase", flags = Flags.READONLY | Flags.HIDDEN, defaultValue = "BWallModulePropertyBase.make(0)"),
    // whether the module has power cycled
    @NiagaraProperty( name = "powerCycled", type = "boolean", flags = Flags.READONLY | Flags.HIDDEN, defaultValue = "false"),
    // value used to restore after a powerCycle
    @NiagaraProperty( name = "savedRaw", type = "String", flags = Flags.READONLY | Flags.HIDDEN, defaultValue = "")
})
// invoked to trigger an update of this point
@NiagaraAction( name = "runUpdate", flags = Flags.ASYNC)
public class BCanFSRawValue extends BComponent implements BCanFSInterfaceValue, BIBasicPollable
{
  
    public static final Property allowSendToWallModule = newProperty(
  Flags.HIDDEN, false, null);
  public static final Property allowUpdateFromWallModule = newProperty(
    Flags.HIDDEN, true, null);
  public static final Property triggerUpdateToWallModule = newProperty(Flags.HIDDEN , false, null);
  // folder in which we live
  public static final Property folderName = newProperty(
    Flags.HIDDEN  , "", null);
  public static final Property pointName = newProperty(
    Flags.HIDDEN  , "", null);
  // set when the parsed value changed
  public static final Property signalValueChange = newProperty(
    Flags.HIDDEN, false, null);
  // if last update was successful -- read only
  public static final Property lastUpdateSuccess = newProperty(
    Flags.READONLY | Flags.HIDDEN , false, null);
  public static final Property lastUpdateTimeMS = newProperty(
    Flags.READONLY | Flags.HIDDEN , 0L, null);
  public static final Property propertyBase = newProperty(
    Flags.READONLY | Flags.HIDDEN , BWallModulePropertyBase.make(0), null);
  public static final Property powerCycled = newProperty(
    Flags.READONLY | Flags.HIDDEN , false, null);
  public static final Property savedRaw = newProperty(
    Flags.READONLY | Flags.HIDDEN , "", null);
  
  public static final Property pollFrequency = newProperty(
    0,
    BPollFrequency.make(0),
    null);
  public BPollFrequency getPollFrequency() { return (BPollFrequency)get(pollFrequency); }
  public void setPollFrequency(BPollFrequency v) { set(pollFrequency, v, null); }
  
 public boolean getAllowSendToWallModule() { return getBoolean(allowSendToWallModule); }
  public void setAllowSendToWallModule(boolean v ) { setBoolean(allowSendToWallModule, v, null); }
  
 public boolean getAllowUpdateFromWallModule() { return getBoolean(allowUpdateFromWallModule); }
   public void setAllowUpdateFromWallModule(boolean v ) { setBoolean(allowUpdateFromWallModule, v, null); }
  
   public boolean getTriggerUpdateToWallModule() { return getBoolean(triggerUpdateToWallModule); }
   public void setTriggerUpdateToWallModule(boolean v) { setBoolean(triggerUpdateToWallModule, v, null); }
 
   public boolean getSignalValueChange() { return getBoolean(signalValueChange); }
   public void setSignalValueChange(boolean v) { setBoolean(signalValueChange, v, null); }

  
    public long getLastUpdateTimeMS() { return getLong(lastUpdateTimeMS); }
    public void setLastUpdateTimeMS(long v) { setLong(lastUpdateTimeMS, v, null); }
    
    public boolean getLastUpdateSuccess() { return getBoolean(lastUpdateSuccess); }
    public void setLastUpdateSuccess(boolean v) { setBoolean(lastUpdateSuccess, v, null); }
  public static final Action runUpdate = newAction(Flags.ASYNC, null);
  public void runUpdate() { invoke(runUpdate, null, null); }

  //region Type
 
   public Type getType() { return TYPE; }
   public static final Type TYPE = Sys.loadType(BCanFSRawValue.class);
   //endregion Type

  
  
  public boolean getPowerCycled() { return getBoolean(powerCycled); }
  public void setPowerCycled(boolean v) { setBoolean(powerCycled, v, null); }
  
  public String getFolderName() { return  getString(folderName); }
  public void setFolderName(String v) { setString(folderName,v, null); }
  

  public String getPointName() { return getString(pointName); }
  public void setPointName(String v) { setString(pointName,v, null); }
  
  public String getSavedRaw() { return getString(savedRaw); }
  public void setSavedRaw(String v) { setString(savedRaw,v, null); }
  
  public BWallModulePropertyBase getPropertyBase() { return (BWallModulePropertyBase)get(propertyBase); }
  public void setPropertyBase(BWallModulePropertyBase v) { set(propertyBase,v, null); }

  @Override
  public void descendantsStarted() throws Exception {

    super.descendantsStarted();
    BOnyxxWallModule wm = getMyDevice(this);
    // Subscribing makes the poll scheduler call poll(); the update that follows does the first
    // read at start.
    wm.getPollScheduler().subscribe(this);
    doRunUpdate();
  }
  /**
   * returns the current value of this raw value
   * @return the current raw bytes
   */
  public byte[] getRawData() { return currentValue; }
  /**
   * sets the value of this raw value from an external source,
   * then writes it to the wall module if allowed
   * @param chg byte array to set
   */
  public void setRawData(byte[] chg) {
    // Copies exactly 6 bytes. A shorter array throws before anything is written, and bytes past
    // index 5 are ignored.
    System.arraycopy(chg, 0, currentValue,0, 6);
    writeUpdateToWallMod();
  }
  /**
   * writes the file to the wall module if allowed
   * @return true if operation was a success or no update was allowed
   */
  public boolean writeUpdateToWallMod() {
    // Returns false when communication is not OK, the device is missing, or the write threw. It
    // returns true when sending is not allowed.
    boolean ret = false;
    if(getCommOk(this)) {
    if (getAllowSendToWallModule()) {
      BOnyxxWallModule dev = getMyDevice(this);
      if (dev != null) {
        String devicePath = dev.getDevicePath();
        String networkPath = dev.getWallModService().getNetworkPath();
        // Trailing slashes are ensured on the network and device paths only. The folder name is
        // appended as it stands, and the point name is passed separately as the file name.
        devicePath = BOnyxxWallModule.checkTrailSlash(devicePath);
        networkPath = BOnyxxWallModule.checkTrailSlash(networkPath);

        try {
          OnyxxFileAccess.writeFile(currentValue,
              networkPath + devicePath + getFolderName(),
              getPointName() , 6);
          ret = true;
        } catch (Exception e) {
          LOG.log(Log.ERROR, "CanFSRawValue:writeUpdateToWallMod:" + getPointName(), e);
          setModuleStatus(BStatus.fault, "", e, dev);
        }

      }
    } else  // update not allowed, assume success
    {
      ret = true;
    }
    }
    return ret;
  }

  /**
   * executes an update from the wall module, then sends to wall module
   */
  public void doRunUpdate() {
    try {
      if (getCommOk(this)) {
      BOnyxxWallModule dev = getMyDevice(this);

      // While powerCycled is set, reading is skipped so the module's post-restart contents do not
      // overwrite savedRaw; only the restore write is queued.
      if (getAllowUpdateFromWallModule() && dev != null && !getPowerCycled()) {
        final String devicePath = BOnyxxWallModule.checkTrailSlash(dev.getDevicePath());
        final String networkPath = BOnyxxWallModule.checkTrailSlash(dev.getWallModService().getNetworkPath());

        Thread runnable = new Thread() {
          @Override
          public void run() {
            String val = "";
            boolean fault = true;
            try {
              long startTime = System.currentTimeMillis();
              // Reset before the read so that a throwing read leaves this false. The time recorded
              // below covers only the read itself.
              setLastUpdateSuccess(false);
              val = OnyxxFileAccess.FileIO(
                  networkPath + devicePath + getFolderName(),
                  getPointName(), "", false);
              setLastUpdateTimeMS(System.currentTimeMillis() - startTime);
              setLastUpdateSuccess(true);
              // A valid read is 12 hex characters, i.e. 6 bytes. Any other length, including an
              // empty read, is treated as a power cycle: the saved value is restored and written
              // back further down in this same call.
              if (val.length() == 12) {
                if(dataValidCheck(val)) {
                  setSavedRaw( val );
                  fault = false;
                }
              }
              else {
                setPowerCycled( true );
                setTriggerUpdateToWallModule( true );
              }
            } 
            catch (Exception e) {
              LOG.log(Log.ERROR, "CanFSRawValue:doRunUpdate:" + getPointName(), e);
              setModuleStatus(BStatus.fault, "", e, dev);
            }
            if(val != "" && !fault) parseRaw(val);

          }
        };
        // run() is called directly, so the read runs on the caller's thread and no new thread is
        // started. The trigger check below therefore already sees any flags set inside the read.
        runnable.run();
      } else if(getPowerCycled())
      {
        setTriggerUpdateToWallModule( true );
      }

      // trigger an update to out to wall module if flag set
      if (getTriggerUpdateToWallModule()) {
        // The flag is cleared before writing, so a failed write is not retried by this flag.
        setTriggerUpdateToWallModule(false);
        // write saved value to current raw before update
        if( getPowerCycled() )
        {
          // reset the last value so that the restored value is always seen as a change
          lastValue = new byte[] {0, 0, 0, 0, 0, 0};
          // The saved string is parsed back into currentValue before the write. If it is not 12
          // hex digits, currentValue keeps its previous bytes and those are what get written.
          parseRaw( getSavedRaw() );
          
        }
        writeUpdateToWallMod();
        // Cleared whether or not the write succeeded.
        setPowerCycled(false);
      }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

  }
  private byte[] lastValue = {0,0,0,0,0,0};
  // getRawData returns this array itself, so callers see later parses and setRawData changes in
  // place.
  private byte[] currentValue = {0,0,0,0,0,0};
  private void parseRaw( String val ) {
    getMyDevice(this);

      // Only the first 12 characters must be hex; anything after them is ignored. For example,
      // "0A1B2CFF0000" gives 0x0A, 0x1B, 0x2C, 0xFF (stored as -1), 0x00, 0x00. If the text does
      // not match, currentValue is left unchanged.
      if (val.matches("[0-9a-fA-F]{12}.*")) {
        try {
          Integer byte0 = Integer.parseInt(val.substring(0, 2), 16);
          currentValue[0] = byte0.byteValue();

          Integer byte1 = Integer.parseInt(val.substring(2, 4), 16);
          currentValue[1] = byte1.byteValue();

          Integer byte2 = Integer.parseInt(val.substring(4, 6), 16);
          currentValue[2] = byte2.byteValue();

          Integer byte3 = Integer.parseInt(val.substring(6, 8), 16);
          currentValue[3] = byte3.byteValue();

          Integer byte4 = Integer.parseInt(val.substring(8, 10), 16);
          currentValue[4] = byte4.byteValue();

          Integer byte5 = Integer.parseInt(val.substring(10, 12), 16);
          currentValue[5] = byte5.byteValue();

        } catch (NumberFormatException e) {
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
      // Change detection runs even when parsing was skipped. Copying into lastValue means the next
      // identical parse reports no change.
      if (!Arrays.equals(currentValue, lastValue)) {
        System.arraycopy(currentValue, 0, lastValue, 0, 6);
        setSignalValueChange(true);
      } else {
        setSignalValueChange(false);
      }
  }
  /**
   * triggerRefreshToWallMod --
   * triggers refresh to wall mod if property base allows
   * @param all also trigger when the property base ordinal is 0
   *
   */
  @Override
  public void triggerRefreshToWallMod(boolean all) {
    // A service-owned value always triggers; a shared value triggers only when all is true.
    if( getPropertyBase().getOrdinal() == BWallModulePropertyBase.SERVICE_OWNED ||
    all && (getPropertyBase().getOrdinal() == BWallModulePropertyBase.SHARED)
    )
    {
      setTriggerUpdateToWallModule(true);
    }
  }
  @Override
  public void setPowerCycledFlag( boolean pwr ) {
    boolean p = pwr;
    // A device-owned value is never marked power-cycled, so its value on the wall module is not
    // overwritten from savedRaw.
    if(getPropertyBase().getOrdinal() == BWallModulePropertyBase.DEVICE_OWNED)
    {
      p = false;
    }
    setPowerCycled( p );
  }

  @Override
  public boolean dataValidCheck(String val) {
    // Every 12-character read is accepted here, so it is always saved as the restore value.
    return true;
  }

  @Override
  public void triggerUpdate() {
    invoke(runUpdate, null);
  }

  @Override
  public BOnyxxWallModule getMyDevice(BComponent c) {
    return BCanFSInterfaceValue.super.getMyDevice(c);
  }

  public static  Log LOG = Log.getLog(
      Sys.getModuleForClass(BOnyxxWallModService.class).getModuleName());

  // Called by the poll scheduler and routed through the runUpdate action rather than reading
  // inline.
  public void poll() {
    triggerUpdate();
  }

}
