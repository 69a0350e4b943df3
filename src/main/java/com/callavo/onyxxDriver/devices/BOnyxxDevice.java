package com.callavo.onyxxDriver.devices;

import com.callavo.onyxxDriver.fileIO.OnyxxFileAccess;
import com.callavo.onyxxDriver.jobs.BOnyxxIdentifyDeviceJob;
import com.callavo.onyxxDriver.network.BOnyxxNetwork;
import com.callavo.onyxxDriver.point.BOnyxxPointDeviceExt;
import com.callavo.onyxxDriver.point.BOnyxxProxyExt;
import com.tridium.ndriver.BNDevice;
import com.tridium.ndriver.util.SfUtil;

import java.io.File;
import java.util.ArrayList;

import javax.baja.control.BControlPoint;
import javax.baja.log.Log;
import javax.baja.naming.BOrd;
import javax.baja.nre.annotations.Facet;
import javax.baja.nre.annotations.NiagaraAction;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.status.BStatus;
import javax.baja.sys.Action;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

//BIC>slots>header>import>start
//BIC<slots<header<import<end

/**
 * This is the base definition for BOnyxx devices.  Extended devices are to provide:
 *    a)  definitions for the point types they provide
 *    b)  any device specific pages for the driver configuration
 *    c)  potentially specific versioning information
 */
@NiagaraType

@NiagaraProperties ( {

        @NiagaraProperty (
                name = "points",
                type = "BOnyxxPointDeviceExt",
                defaultValue = "new BOnyxxPointDeviceExt()"
        ),

        @NiagaraProperty (
                name = "devicePath",
                type = "String",
                defaultValue = "",
                facets = { @Facet( "SfUtil.incl(SfUtil.MGR_EDIT)" ) }
        ),

        @NiagaraProperty (
                name = "LocalDevice",
                type = "boolean",
                defaultValue = "false",
                flags = Flags.READONLY | Flags.HIDDEN,
                facets = { @Facet( "BFacets.makeBoolean(\"True\", \"False\")" ) }
        ),

        @NiagaraProperty (
                name = "regulatorValue5V",
                type = "String",
                defaultValue = "",
                flags = Flags.READONLY | Flags.HIDDEN
        ),
        @NiagaraProperty (
                name = "regulatorValue15V",
                type = "String",
                defaultValue = "",
                flags = Flags.READONLY | Flags.HIDDEN
        ),
        @NiagaraProperty (
                name = "regulatorValue3_3V",
                type = "String",
                defaultValue = "",
                flags = Flags.READONLY | Flags.HIDDEN
        ),
        @NiagaraProperty (
                name = "deviceTempValue",
                type = "String",
                defaultValue = "",
                flags = Flags.READONLY | Flags.HIDDEN
        )

})

@NiagaraAction(
        name = "identifyDevice",
        returnType = "BOrd"
)


public class BOnyxxDevice extends BNDevice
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
// Property "points"
////////////////////////////////////////////////////////////////

  /**
     * Slot for the {@code points} property.
     * @see #getPoints
     * @see #setPoints
     */
  public static final Property points = newProperty(0, new BOnyxxPointDeviceExt(), null);

    /**
     * Get the {@code points} property.
     * @see #points
     */
    public BOnyxxPointDeviceExt getPoints() { return (BOnyxxPointDeviceExt)get(points); }

    /**
     * Set the {@code points} property.
     * @see #points
     */
    public void setPoints(BOnyxxPointDeviceExt v) { set(points, v, null); }

////////////////////////////////////////////////////////////////
// Property "devicePath"
////////////////////////////////////////////////////////////////

  /**
     * Slot for the {@code devicePath} property.
     * @see #getDevicePath
     * @see #setDevicePath
     */
  public static final Property devicePath = newProperty(0, "", SfUtil.incl("ed"));

    /**
     * Get the {@code devicePath} property.
     * @see #devicePath
     */
    public String getDevicePath() { return getString(devicePath); }

    /**
     * Set the {@code devicePath} property.
     * @see #devicePath
     */
    public void setDevicePath(String v) { setString(devicePath, v, null); }

////////////////////////////////////////////////////////////////
// Property "LocalDevice"
////////////////////////////////////////////////////////////////

  /**
     * Slot for the {@code LocalDevice} property.
     * @see #getLocalDevice
     * @see #setLocalDevice
     */
  public static final Property LocalDevice = newProperty(Flags.READONLY | Flags.HIDDEN, false, BFacets.makeBoolean("True", "False"));

    /**
     * Get the {@code LocalDevice} property.
     * @see #LocalDevice
     */
    public boolean getLocalDevice() { return getBoolean(LocalDevice); }

    /**
     * Set the {@code LocalDevice} property.
     * @see #LocalDevice
     */
    public void setLocalDevice(boolean v) { setBoolean(LocalDevice, v, null); }

////////////////////////////////////////////////////////////////
// Property "regulatorValue5V"
////////////////////////////////////////////////////////////////

  /**
     * Slot for the {@code regulatorValue5V} property.
     * @see #getRegulatorValue5V
     * @see #setRegulatorValue5V
     */
  public static final Property regulatorValue5V = newProperty(Flags.READONLY | Flags.HIDDEN, "", null);

    /**
     * Get the {@code regulatorValue5V} property.
     * @see #regulatorValue5V
     */
    public String getRegulatorValue5V() { return getString(regulatorValue5V); }

    /**
     * Set the {@code regulatorValue5V} property.
     * @see #regulatorValue5V
     */
    public void setRegulatorValue5V(String v) { setString(regulatorValue5V, v, null); }

////////////////////////////////////////////////////////////////
// Property "regulatorValue15V"
////////////////////////////////////////////////////////////////

  /**
     * Slot for the {@code regulatorValue15V} property.
     * @see #getRegulatorValue15V
     * @see #setRegulatorValue15V
     */
  public static final Property regulatorValue15V = newProperty(Flags.READONLY | Flags.HIDDEN, "", null);

    /**
     * Get the {@code regulatorValue15V} property.
     * @see #regulatorValue15V
     */
    public String getRegulatorValue15V() { return getString(regulatorValue15V); }

    /**
     * Set the {@code regulatorValue15V} property.
     * @see #regulatorValue15V
     */
    public void setRegulatorValue15V(String v) { setString(regulatorValue15V, v, null); }

////////////////////////////////////////////////////////////////
// Property "regulatorValue3_3V"
////////////////////////////////////////////////////////////////

  /**
     * Slot for the {@code regulatorValue3_3V} property.
     * @see #getRegulatorValue3_3V
     * @see #setRegulatorValue3_3V
     */
  public static final Property regulatorValue3_3V = newProperty(Flags.READONLY | Flags.HIDDEN, "", null);

    /**
     * Get the {@code regulatorValue3_3V} property.
     * @see #regulatorValue3_3V
     */
    public String getRegulatorValue3_3V() { return getString(regulatorValue3_3V); }

    /**
     * Set the {@code regulatorValue3_3V} property.
     * @see #regulatorValue3_3V
     */
    public void setRegulatorValue3_3V(String v) { setString(regulatorValue3_3V, v, null); }

////////////////////////////////////////////////////////////////
// Property "deviceTempValue"
////////////////////////////////////////////////////////////////

  /**
     * Slot for the {@code deviceTempValue} property.
     * @see #getDeviceTempValue
     * @see #setDeviceTempValue
     */
  public static final Property deviceTempValue = newProperty(Flags.READONLY | Flags.HIDDEN, "", null);

    /**
     * Get the {@code deviceTempValue} property.
     * @see #deviceTempValue
     */
    public String getDeviceTempValue() { return getString(deviceTempValue); }

    /**
     * Set the {@code deviceTempValue} property.
     * @see #deviceTempValue
     */
    public void setDeviceTempValue(String v) { setString(deviceTempValue, v, null); }

////////////////////////////////////////////////////////////////
// Action "identifyDevice"
////////////////////////////////////////////////////////////////

  /**
     * Slot for the {@code identifyDevice} action.
     * @see #identifyDevice()
     */
  public static final Action identifyDevice = newAction(0, null);

  /**
   * Invoke the {@code identifyDevice} action.
   * @see #identifyDevice
   */
  public BOrd identifyDevice() { return (BOrd)invoke(identifyDevice, null, null); }

//////////////////////////////////////////////////////////////
// Type
//////////////////////////////////////////////////////////////

  @Override
  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BOnyxxDevice.class);

//BIC<slots<code<end

//</editor-fold>

  /**
   * Defines the Network Type managing this object.
   */
  public Type getNetworkType()
  {
    return BOnyxxNetwork.TYPE;
  }

//<editor-fold defaultstate="collapsed" desc=" implementation ">

//BIC>implementation>code>start
  @Override
  public void started() throws Exception
  {
    super.started();

    ((BOnyxxNetwork)getNetwork()).deviceChanged(this);

    // LocalDevice is only ever set to true here. Clearing it is done in changed().
    if (((BOnyxxNetwork)getNetwork()).parseHostID().equals(getCanbusID()))
    {
      this.setLocalDevice(true);
    }

    // doPing() already ends with these two reads, so they run twice on start.
    doPing();
    setTempValue();
    setRegulatorValues();
 
  }

  @Override
  public void changed( Property prop, Context cx)
  {
    super.changed(prop, cx);
    // Only a devicePath change while running triggers this work. A path edited while stopped is
    // picked up by started().
    if( isRunning() && ( prop == devicePath ) )
    {
      ((BOnyxxNetwork)getNetwork()).deviceChanged(this);
      validateDevicePath();
      setTempValue();
      setRegulatorValues();

      // A BOnyxxXm34Device is never marked local, even when its canbus ID equals the host ID.
      if(((BOnyxxNetwork)getNetwork()).parseHostID().equals(getCanbusID()) && !getType().equals(BOnyxxXm34Device.TYPE))
      {
        this.setLocalDevice(true);
      }
      else
      {
        this.setLocalDevice(false);
      }

      // The ping is skipped when isConfigFault() is true, that is, when the device is in a
      // non-fatal fault and the network is not in fault.
      if (!isConfigFault())
      {
        try
        {
          this.doPing();
        }
        catch (Exception e)
        {
          LOG.error("deviceChanged: " + e.getMessage(), e);
        }
      }

      BOnyxxPointDeviceExt pde = this.getPoints();
      // Only direct children of the points extension are visited, so points in folders below it
      // are not rewritten. Points whose proxy ext is not a BOnyxxProxyExt are skipped.
      BComponent[] c = pde.getChildComponents();
      //Rewrite the file of every Onyxx proxy point under the new device path.
      for (int i = 0; i <  c.length; i++)
      {
          if (c[i] instanceof BControlPoint)
          {
            if (((BControlPoint) c[i]).getProxyExt() instanceof BOnyxxProxyExt)
            {
              BOnyxxProxyExt pext = (BOnyxxProxyExt)(((BControlPoint) c[i]).getProxyExt());
              pext.writeFile();
            }
          }
      }
    }  
  }

  /**
   * Warns when the devicePath is missing its trailing slash.
   */
  public void validateDevicePath()
  {
    String devicePath = getDevicePath();

    // This only warns. The stored path is left as is, and readers add the slash through
    // checkTrailSlash.
    if (devicePath.endsWith("/") == false)
    {
      LOG.warning("Device path " + devicePath + " is missing trailing slash.");
    }
  }
  /**
   * Adds a trailing slash so that path concatenation can happen.
   */
  public static String checkTrailSlash(String pathStr)
  {
    // "dev_7" becomes "dev_7/", "dev_7/" is returned unchanged, and "" becomes "/". A null
    // argument throws NullPointerException.
    if (pathStr.endsWith("/") == false)
    {
      pathStr = pathStr + "/";
    }

    return pathStr;
  }

  /**
   * @return true if the device is in fault, the fault is not fatal and the network is not in fault; false otherwise
   */
  public boolean isConfigFault()
  {
    boolean isFault = false;

    if (this.isFault() && !this.isFatalFault() && !getNetwork().isFault())
    {
      isFault = true;
    }

    return isFault;
  }

  /**
   * Reads the ping_status file to update the device status, then refreshes
   * the temperature and regulator values.
   */
  public void doPing()
  {
    // The runtime is captured before reading because readPingFile() overwrites
    // devicePingStatusRuntime. An unchanged runtime means the file holds the same runtime as at
    // the last ping.
    long previousRuntime = this.devicePingStatusRuntime;
    long pingTime = this.readPingFile();

    if (pingTime == -1)
    {
      BOnyxxNetwork.COMM_LOG.trace("System Error.  No Ping File found!");

      pingFail("Ping File Not Found");
    }
    else if (pingTime < PING_MAX && previousRuntime != this.devicePingStatusRuntime)
    {
      BOnyxxNetwork.COMM_LOG.trace("Onyxx Device Ping:  " + getDisplayName(null) + " is up");

      this.setStatus(BStatus.ok);
      pingOk();
    }
    else if (this.getOnyxxNetwork().getNetworkStatus() == 1)
    {
      // This is a second read, made when the network status is 1. This time only the ping value is
      // checked, not a runtime change, so a file with an unchanged runtime and a low value still
      // counts as up.
      pingTime = this.readPingFile();

      if (pingTime != -1 && pingTime < PING_MAX)
      {
        BOnyxxNetwork.COMM_LOG.trace("Onyxx Device Ping:  " + getDisplayName(null) + " is up");

        this.setStatus(BStatus.ok);
        pingOk();
      }
      else
      {
        pingFail("No Communication with device.  Was device removed from network?  Unpowered?");
        BOnyxxNetwork.COMM_LOG.trace(getDisplayName(null) + " has stopped communicating.\n\t\t" +
                "Ensure device is powered and gray network cable is plugged in to all devices.\n\t\t" +
                "Issue is not with Onyxx Network");
      }
    }
    else  //NetworkStatus is DOWN
    {
      // Any network status other than 1 ends here.
      pingFail("Onyxx Network is Down");
    }

    // These are refreshed whatever the ping outcome. A failed read stores the error text in the
    // properties.
    setTempValue();
    setRegulatorValues();

  }

  /**
   * Returns the ping time reported by the ping file, or -1 if the file cannot be read.
   * Also stores the runtime found in the file.
   */
  public long readPingFile()
  {
    // The file holds "runtime,ping". From version 1.0.2, "123456,250" gives runtime 123456 and
    // returns 250.
    String textValue = "";
    long currentPingValue = 0;

    try
    {
      textValue = OnyxxFileAccess.FileIO(getFullDevicePath(), this.getPingFileName(), "", false);
    }
    catch (Exception e)
    {
      BOnyxxNetwork.COMM_LOG.trace("Error when reading Ping file: ", e);
      return -1;
    }

    String VERSION_WITH_CHANGE = "1.0.2";
    String currentVersion = getOnyxxNetwork().getOnyxxSystemVersion();

    long numVerWithCorrection = getOnyxxNetwork().numericConvertFirmwareVersion(VERSION_WITH_CHANGE);
    long numCurVersion = getOnyxxNetwork().numericConvertFirmwareVersion(currentVersion);

    try
    {
      if (numCurVersion >= numVerWithCorrection)
      {
        // With no comma, indexOf gives -1 and substring(0, -1) throws, so the method returns -1.
        devicePingStatusRuntime = Long.parseLong(textValue.substring(0, textValue.indexOf(",")));

      }
      else
      {
        //Older versions: the runtime is the 9 characters before the comma

        devicePingStatusRuntime = Long.parseLong(textValue.substring(textValue.indexOf(",") - 9, textValue.indexOf(",")));
      }

      // Everything after the first comma must be digits. Trailing whitespace or a second field
      // makes parseLong throw, and the method returns -1. By then the runtime has already been
      // stored.
      currentPingValue = Long.parseLong(textValue.substring(textValue.indexOf(",") + 1));
    }
    catch (NumberFormatException | IndexOutOfBoundsException e)
    {
      return -1;
    }

    return currentPingValue;
  }

  /**
   * Concatenates the network and device paths, while checking for slashes, to get the path needed to open the ping file
   * @return  Full path to the device
   */
  public String getFullDevicePath()
  {
    String devicePath = getDevicePath();
    String networkPath = getOnyxxNetwork().getNetworkPath();

    // A network path of "/net" and a device path of "dev_3" give "/net/dev_3/".
    devicePath = checkTrailSlash(devicePath);
    networkPath = checkTrailSlash(networkPath);

    return networkPath + devicePath;
  }

  /**
   * Returns the specific device ping file name
   */
  public String getPingFileName()
  {
    return PING_FILE_NAME;
  }

  /**
   * Checks that the device can be read from the filesystem
   */
  public void checkDevice()
  {
    try
    {
      // This path is built with File(parent, child), so no trailing slash is added, unlike
      // getFullDevicePath().
      File devDir = new File(getOnyxxNetwork().getNetworkPath(), getDevicePath());

      if (!devDir.exists() && !devDir.isDirectory())
      {
        LOG.trace("Device Check: Device Directory not Found.  readFaultCount incremented");
        // Two consecutive misses put the device in fault. Any check that finds the directory
        // resets the count to 0.
        readFaultCount++;
      }
      else
      {
        LOG.trace("Device Check:  Device Directory Found.  readFaultCount reset to 0.");
        readFaultCount = 0;
      }

      if (readFaultCount >= 2)
      {
        BOnyxxNetwork.COMM_LOG.trace("Device Check:  failed 2 or more times.  Putting device in Fault");
        this.setStatus(BStatus.fault);
      }
      else
      {
        this.setStatus(getStatus());
      }
    }
    catch (Exception e)
    {
      BOnyxxNetwork.COMM_LOG.trace("Checking Device failed", e);
    }
  }

  /**
   * Gets the device's canbusID based on the device's devicePath.
   * @return The canbus ID of the device as string
   */
  public String getCanbusID()
  {
    String devicePath = getDevicePath();

    // "can_12/" gives "12". "a_b_3" gives "b_3", since only the first underscore splits. With no
    // underscore the whole path minus the slash is returned, and "" gives "".
    devicePath = checkTrailSlash(devicePath);

    //The ID is the text after the first underscore, without the trailing slash
    return devicePath.substring(devicePath.indexOf("_") + 1, devicePath.length() - 1);
  }

  /**
   * Returns the maximum ping time of a responding device
   */
  public long getPingMax()
  {
    return PING_MAX;
  }

  /**
   * Returns the parent Network as the Type it is
   */
  public final BOnyxxNetwork getOnyxxNetwork()
  {
    return (BOnyxxNetwork)this.getNetwork();
  }

  /**
   * Reads the regulator voltages from the device files.
   */
  public void setRegulatorValues()
  {
    String value5V;
    String value15V;
    String value3_3V;

    try
    {
      // Each regulator file is read in its own try, so one missing file does not stop the others.
      // On failure the property holds a message instead of a value ending in " V".
      value5V = OnyxxFileAccess.FileIO(getFullDevicePath(), "regulator_5v_conv", "", false) + " V";
    }
    catch (Exception e)
    {
      value5V = "Cannot read \"regulator_5v_conv\" file. Hardware or firmware may be out of date.";
    }
    this.setRegulatorValue5V(value5V);

    try
    {
      value15V = OnyxxFileAccess.FileIO(getFullDevicePath(), "regulator_15v_conv", "", false) + " V";
    }
    catch (Exception e)
    {
      value15V = "Cannot read \"regulator_15v_conv\" file. Hardware or firmware may be out of date.";
    }
    this.setRegulatorValue15V(value15V);

    try
    {
      value3_3V = OnyxxFileAccess.FileIO(getFullDevicePath(), "regulator_3_3v_conv", "", false) + " V";
    }
    catch (Exception e)
    {
      value3_3V = "Cannot read \"regulator_3_3v_conv\" file. Hardware or firmware may be out of date.";
    }
    this.setRegulatorValue3_3V(value3_3V);
  }

  /**
   * Reads the device temperature from the device file.
   */
  public void setTempValue()
  {
    String tempValue;

    try
    {
      tempValue = OnyxxFileAccess.FileIO(getFullDevicePath(), "internal_temp_conv", "", false) + " " + '\u00b0' + "F";
    }
    catch (Exception e)
    {
      tempValue = "Cannot read \"internal_temp_conv\" file. Hardware or firmware may be out of date.";
    }
    this.setDeviceTempValue(tempValue);
  }

  /**
   * Executor for action on BOnyxxDevice
   */
  public BOrd doIdentifyDevice(Context cx)
  {
    return new BOnyxxIdentifyDeviceJob(this).submit(cx);
  }

  /**
   * Adds a subscribed point to the device
   * @param ext
   */
  public void addSubscription(BOnyxxProxyExt ext)
  {
    // ArrayList allows duplicates, so adding the same ext twice stores it twice. remove() below
    // drops only the first matching entry.
    this.subscribed_points.add(ext);
  }

  /**
   * Removes a point that is no longer subscribed
   * @param ext
   */
  public void removeSubscription(BOnyxxProxyExt ext)
  {
    this.subscribed_points.remove(ext);
  }

  /**
   * Returns the subscribed points of the device
   */
  public Object[] getSubscriptions()
  {
    // toArray returns a new array, so later add or remove calls do not change an array already
    // returned.
    return this.subscribed_points.toArray();
  }

  public static Log LOG = Log.getLog(Sys.getModuleForClass(BOnyxxNetwork.class).getModuleName());
  private static final String PING_FILE_NAME = "ping_status";
  // Ping values at or above this count as no response.
  private static final long PING_MAX = 5000;
  // This starts at -1, so the first successful read counts as a changed runtime unless the file
  // itself holds -1.
  private long devicePingStatusRuntime = -1;
  ArrayList<BOnyxxProxyExt> subscribed_points = new ArrayList<>();
  // This counts consecutive missing-directory checks in checkDevice().
  private int readFaultCount = 0;
//BIC<implementation<code<end

//</editor-fold>
}
