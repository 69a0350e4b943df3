package com.callavo.onyxxwallmodule.service;

import com.callavo.onyxxwallmodule.fileIO.OnyxxFileAccess;
import com.callavo.platOnyxx.BOnyxxPlatformService;
import com.tridium.platform.BPlatformServiceContainer;
import com.tridium.platform.BSystemPlatformService;

import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.ArrayList;

import javax.baja.control.trigger.BIntervalTriggerMode;
import javax.baja.control.trigger.BTimeTrigger;
import javax.baja.job.BJobService;
import javax.baja.log.Log;
import javax.baja.nre.annotations.NiagaraAction;
import javax.baja.nre.annotations.NiagaraActions;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.status.BStatus;
import javax.baja.sys.Action;
import javax.baja.sys.BComponent;
import javax.baja.sys.BIService;
import javax.baja.sys.BLink;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BString;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Station service that owns the wall-module children. It finds devices under networkPath, adds
 * unassigned ones on a timer, keeps their enable status in line with its own, and starts firmware
 * update jobs.
 */
@NiagaraType
@NiagaraProperties({
        @NiagaraProperty(
                name = "enable",
                type = "boolean",
                defaultValue = "true"
        ),
        @NiagaraProperty(
                name = "networkPath",
                type = "String",
                defaultValue = "/home/niagara/shared/mp/",
                flags = Flags.HIDDEN
        ),
        @NiagaraProperty(
                name = "maxFileReadLines",
                type = "int",
                defaultValue = "25",
                flags = Flags.HIDDEN
        ),
        @NiagaraProperty(
                name = "unassignedMAC",
                type = "String",
                defaultValue = "",
                flags = Flags.HIDDEN
        ),
        @NiagaraProperty(
                name = "completionCounter",
                type = "int",
                defaultValue = "100",
                flags = Flags.HIDDEN
        ),
        @NiagaraProperty(
                name = "refreshInterval",
                type = "BTimeTrigger",
                defaultValue = "new BTimeTrigger(BIntervalTriggerMode.make(BRelTime.makeSeconds(30)))",
                flags = Flags.HIDDEN
        ),
        @NiagaraProperty(name = "refreshManager", type = "boolean", defaultValue = "false", flags = Flags.HIDDEN),
        @NiagaraProperty(name = "autoAddWallModules", type = "boolean", defaultValue = "true", flags = Flags.HIDDEN),
        @NiagaraProperty(name = "kuroAckDelay", type = "int", defaultValue = "20", flags = Flags.HIDDEN),
        @NiagaraProperty(name = "kuroPacketCount", type = "int", defaultValue = "1024", flags = Flags.HIDDEN),
        @NiagaraProperty(name = "kuroTransmitDelay", type = "int", defaultValue = "400", flags = Flags.HIDDEN),
        @NiagaraProperty(name = "kuroLog", type = "boolean", defaultValue = "false", flags = Flags.HIDDEN)
})
@NiagaraActions({
        @NiagaraAction(
                name = "addWallModule",
                parameterType = "baja:String",
                defaultValue = "BString.make(\"\")",
                flags = Flags.ASYNC
        ),
        @NiagaraAction(
                name = "refreshWallModService",
                flags = Flags.ASYNC | Flags.HIDDEN
        ),
        @NiagaraAction(
                name = "removeOldWallModules",
                flags = Flags.ASYNC
        ),
        @NiagaraAction(
                name = "refreshUnassignedMAC",
                returnType = "baja:String"
        ),
        @NiagaraAction(
                name = "updateFirmware",
                flags = Flags.ASYNC
        )
})
public class BOnyxxWallModService extends BComponent implements BIService {
    /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/
/*@ $com.callavo.onyxxwallmodule.service.BOnyxxWallModService(2687376275)1.0$ @*/

  //region Property "enable"

  /**
   * Slot for the {@code enable} property.
   * @see #getEnable
   * @see #setEnable
   */
  public static final Property enable = newProperty(0, true,null);

  /**
   * Get the {@code enable} property.
   * @see #enable
   */
  public boolean getEnable() { return getBoolean(enable); }

  /**
   * Set the {@code enable} property.
   * @see #enable
   */
  public void setEnable(boolean v) { setBoolean(enable, v, null); }

  //endregion Property "enable"

  //region Property "networkPath"

  /**
   * Slot for the {@code networkPath} property.
   * @see #getNetworkPath
   * @see #setNetworkPath
   */
  public static final Property networkPath = newProperty(Flags.HIDDEN, "/home/niagara/shared/mp/",null);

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

  //endregion Property "networkPath"

  //region Property "maxFileReadLines"

  /**
   * Slot for the {@code maxFileReadLines} property.
   * @see #getMaxFileReadLines
   * @see #setMaxFileReadLines
   */
  public static final Property maxFileReadLines = newProperty(Flags.HIDDEN, 25,null);

  /**
   * Get the {@code maxFileReadLines} property.
   * @see #maxFileReadLines
   */
  public int getMaxFileReadLines() { return getInt(maxFileReadLines); }

  /**
   * Set the {@code maxFileReadLines} property.
   * @see #maxFileReadLines
   */
  public void setMaxFileReadLines(int v) { setInt(maxFileReadLines, v, null); }

  //endregion Property "maxFileReadLines"

  //region Property "unassignedMAC"

  /**
   * Slot for the {@code unassignedMAC} property.
   * @see #getUnassignedMAC
   * @see #setUnassignedMAC
   */
  public static final Property unassignedMAC = newProperty(Flags.HIDDEN, "",null);

  /**
   * Get the {@code unassignedMAC} property.
   * @see #unassignedMAC
   */
  public String getUnassignedMAC() { return getString(unassignedMAC); }

  /**
   * Set the {@code unassignedMAC} property.
   * @see #unassignedMAC
   */
  public void setUnassignedMAC(String v) { setString(unassignedMAC, v, null); }

  //endregion Property "unassignedMAC"

  //region Property "completionCounter"

  /**
   * Slot for the {@code completionCounter} property.
   * @see #getCompletionCounter
   * @see #setCompletionCounter
   */
  public static final Property completionCounter = newProperty(Flags.HIDDEN, 100,null);

  /**
   * Get the {@code completionCounter} property.
   * @see #completionCounter
   */
  public int getCompletionCounter() { return getInt(completionCounter); }

  /**
   * Set the {@code completionCounter} property.
   * @see #completionCounter
   */
  public void setCompletionCounter(int v) { setInt(completionCounter, v, null); }

  //endregion Property "completionCounter"

  //region Property "refreshInterval"

  /**
   * Slot for the {@code refreshInterval} property.
   * @see #getRefreshInterval
   * @see #setRefreshInterval
   */
  public static final Property refreshInterval = newProperty(Flags.HIDDEN, new BTimeTrigger(BIntervalTriggerMode.make(BRelTime.makeSeconds(30))),null);

  /**
   * Get the {@code refreshInterval} property.
   * @see #refreshInterval
   */
  public BTimeTrigger getRefreshInterval() { return (BTimeTrigger)get(refreshInterval); }

  /**
   * Set the {@code refreshInterval} property.
   * @see #refreshInterval
   */
  public void setRefreshInterval(BTimeTrigger v) { set(refreshInterval, v, null); }

  //endregion Property "refreshInterval"

  //region Property "refreshManager"

  /**
   * Slot for the {@code refreshManager} property.
   * @see #getRefreshManager
   * @see #setRefreshManager
   */
  public static final Property refreshManager = newProperty(Flags.HIDDEN, false,null);

  /**
   * Get the {@code refreshManager} property.
   * @see #refreshManager
   */
  public boolean getRefreshManager() { return getBoolean(refreshManager); }

  /**
   * Set the {@code refreshManager} property.
   * @see #refreshManager
   */
  public void setRefreshManager(boolean v) { setBoolean(refreshManager, v, null); }

  //endregion Property "refreshManager"

  //region Property "autoAddWallModules"

  /**
   * Slot for the {@code autoAddWallModules} property.
   * @see #getAutoAddWallModules
   * @see #setAutoAddWallModules
   */
  public static final Property autoAddWallModules = newProperty(Flags.HIDDEN, true,null);

  /**
   * Get the {@code autoAddWallModules} property.
   * @see #autoAddWallModules
   */
  public boolean getAutoAddWallModules() { return getBoolean(autoAddWallModules); }

  /**
   * Set the {@code autoAddWallModules} property.
   * @see #autoAddWallModules
   */
  public void setAutoAddWallModules(boolean v) { setBoolean(autoAddWallModules, v, null); }

  //endregion Property "autoAddWallModules"

  //region Property "kuroAckDelay"

  /**
   * Slot for the {@code kuroAckDelay} property.
   * @see #getKuroAckDelay
   * @see #setKuroAckDelay
   */
  public static final Property kuroAckDelay = newProperty(Flags.HIDDEN, 20, null);

  /**
   * Get the {@code kuroAckDelay} property.
   * @see #kuroAckDelay
   */
  public int getKuroAckDelay() { return getInt(kuroAckDelay); }

  /**
   * Set the {@code kuroAckDelay} property.
   * @see #kuroAckDelay
   */
  public void setKuroAckDelay(int v) { setInt(kuroAckDelay, v, null); }

  //endregion Property "kuroAckDelay"

  //region Property "kuroPacketCount"

  /**
   * Slot for the {@code kuroPacketCount} property.
   * @see #getKuroPacketCount
   * @see #setKuroPacketCount
   */
  public static final Property kuroPacketCount = newProperty(Flags.HIDDEN, 1024, null);

  /**
   * Get the {@code kuroPacketCount} property.
   * @see #kuroPacketCount
   */
  public int getKuroPacketCount() { return getInt(kuroPacketCount); }

  /**
   * Set the {@code kuroPacketCount} property.
   * @see #kuroPacketCount
   */
  public void setKuroPacketCount(int v) { setInt(kuroPacketCount, v, null); }

  //endregion Property "kuroPacketCount"

  //region Property "kuroTransmitDelay"

  /**
   * Slot for the {@code kuroTransmitDelay} property.
   * @see #getKuroTransmitDelay
   * @see #setKuroTransmitDelay
   */
  public static final Property kuroTransmitDelay = newProperty(Flags.HIDDEN, 400, null);

  /**
   * Get the {@code kuroTransmitDelay} property.
   * @see #kuroTransmitDelay
   */
  public int getKuroTransmitDelay() { return getInt(kuroTransmitDelay); }

  /**
   * Set the {@code kuroTransmitDelay} property.
   * @see #kuroTransmitDelay
   */
  public void setKuroTransmitDelay(int v) { setInt(kuroTransmitDelay, v, null); }

  //endregion Property "kuroTransmitDelay"

  //region Property "kuroLog"

  /**
   * Slot for the {@code kuroLog} property.
   * @see #getKuroLog
   * @see #setKuroLog
   */
  public static final Property kuroLog = newProperty(Flags.HIDDEN, false, null);

  /**
   * Get the {@code kuroLog} property.
   * @see #kuroLog
   */
  public boolean getKuroLog() { return getBoolean(kuroLog); }

  /**
   * Set the {@code kuroLog} property.
   * @see #kuroLog
   */
  public void setKuroLog(boolean v) { setBoolean(kuroLog, v, null); }

  //endregion Property "kuroLog"

  //region Action "addWallModule"

  /**
   * Slot for the {@code addWallModule} action.
   * @see #addWallModule(BString parameter)
   */
  public static final Action addWallModule = newAction(Flags.ASYNC,BString.make(""),null);

  /**
   * Invoke the {@code addWallModule} action.
   * @see #addWallModule
   */
  public void addWallModule(BString parameter) { invoke(addWallModule, parameter, null); }

  //endregion Action "addWallModule"

  //region Action "refreshWallModService"

  /**
   * Slot for the {@code refreshWallModService} action.
   * @see #refreshWallModService()
   */
  public static final Action refreshWallModService = newAction(Flags.ASYNC| Flags.HIDDEN,null);

  /**
   * Invoke the {@code refreshWallModService} action.
   * @see #refreshWallModService
   */
  public void refreshWallModService() { invoke(refreshWallModService, null, null); }

  //endregion Action "refreshWallModService"

  //region Action "removeOldWallModules"

  /**
   * Slot for the {@code removeOldWallModules} action.
   * @see #removeOldWallModules()
   */
  public static final Action removeOldWallModules = newAction(Flags.ASYNC,null);

  /**
   * Invoke the {@code removeOldWallModules} action.
   * @see #removeOldWallModules
   */
  public void removeOldWallModules() { invoke(removeOldWallModules, null, null); }

  //endregion Action "removeOldWallModules"

  //region Action "refreshUnassignedMAC"

  /**
   * Slot for the {@code refreshUnassignedMAC} action.
   * @see #refreshUnassignedMAC()
   */
  public static final Action refreshUnassignedMAC = newAction(0,null);

  /**
   * Invoke the {@code refreshUnassignedMAC} action.
   * @see #refreshUnassignedMAC
   */
  public BString refreshUnassignedMAC() { return (BString)invoke(refreshUnassignedMAC, null, null); }

  //endregion Action "refreshUnassignedMAC"

  //region Action "updateFirmware"

  /**
   * Slot for the {@code updateFirmware} action.
   * @see #updateFirmware()
   */
  public static final Action updateFirmware = newAction(Flags.ASYNC,null);

  /**
   * Invoke the {@code updateFirmware} action.
   * @see #updateFirmware
   */
  public void updateFirmware() { invoke(updateFirmware, null, null); }

  //endregion Action "updateFirmware"

  //region Type

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BOnyxxWallModService.class);

  //endregion Type

  /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

        @Override
        public void serviceStarted() throws Exception {
            // The native library is loaded inside doPrivileged so that this module's own
            // permissions apply, not those of whatever code is on the call stack. A load failure
            // is only printed, and the service still counts as started.
            AccessController.doPrivileged(new PrivilegedAction<Void>() {
                @Override
                public Void run() {
                    try {
                        System.loadLibrary("onyxxwallmodule");
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    return null;
                }
            });
        }

        public void descendantsStarted() throws Exception {
            super.descendantsStarted();
            initEnables();
            try {
                BLink l = (BLink)this.get("syncLink");
                if (l == null){
                    // Links the refreshInterval trigger (30 seconds by default) to the hidden
                    // refreshWallModService action. It is added only when no "syncLink" slot
                    // exists, so restarting the station does not stack duplicate links. Any
                    // failure here is ignored, and the service then simply gets no periodic
                    // refresh.
                    BLink lk = new BLink(getRefreshInterval().getSlotPathOrd(), "fireTrigger","refreshWallModService", true);
                    this.add("syncLink", lk);
                }
            }catch(Exception ignore){}
        }

        // Runs on each refreshInterval firing through syncLink. It re-applies statuses first, then
        // adds any newly found wall modules.
        public void doRefreshWallModService()
        {
            initEnables();
            autoAddWallModules();
            // Flipping the value, rather than setting a fixed one, makes it differ after every
            // refresh.
            setRefreshManager(!getRefreshManager());
        }

        public void doRemoveOldWallModules()
        {
            // Clears the device id records under the network path. Existing wall-module children
            // are not removed here.
            OnyxxFileAccess.clearDevIds(getFullNetworkPath());
        }

        public void autoAddWallModules()
        {
            // Both the service enable and autoAddWallModules must be true. Each found id then goes
            // through the same six-character check and ten-slot limit as a manual add.
            if(getEnable() && getAutoAddWallModules()) {
                String[] wms = getUnassignedWallMods();
                if (wms.length > 0) {
                    for (String id : wms)
                    {
                        doAddWallModule(BString.make(id));
                    }
                }
            }
        }

        public void added(Property property, Context context) {
            super.added(property, context);
            // A context whose text contains "decoding" means the child is being restored from
            // saved state, so the default device path and new-module setup run only for children
            // added while the station is live.
            if (context == null || context != null && !context.toString().contains("decoding")) {
                if (get(property) instanceof BComponent) {
                    BComponent c = (BComponent) get(property.getName());
                    c.loadSlots();
                    if (c instanceof BOnyxxWallModule) {
                        BOnyxxWallModule w = (BOnyxxWallModule) c;
                        // A module added with no device path takes the first unassigned id found
                        // on disk. Modules made by doAddWallModule already carry a path and keep
                        // it.
                        if (w.getDevicePath().equals("")) {
                            String[] wms = getUnassignedWallMods();
                            if (wms.length > 0) {
                                w.setDevicePath("onyxx_" + wms[0] + "/");
                            }
                        }
                        w.performNewWallModSetup();
                    }
                }
            }
        }

        // Applies the enable rules to every BOnyxxWallModule child. It runs on start, on every
        // refresh, and after enable changes.
        public void initEnables() {
            BOnyxxWallModule[] devs = this.getChildren(BOnyxxWallModule.class);
            for(BOnyxxWallModule d : devs){
                // The service's own enable overrides each module's. A disabled service marks every
                // module disabled whatever its own setting.
                if (!getEnable()) {
                    d.setStatus(BStatus.disabled);
                }
                else if (d.getEnable()) {
                    d.setStatus(BStatus.ok);
                }
                else if (!d.getEnable()) {
                    d.setStatus(BStatus.disabled);
                }
            }
        }

        public void changed(Property property, Context context) {
            super.changed(property, context);
            if (this.isRunning()) {
                // startsWith matches the "enable" property and any other property whose name
                // begins with "enable". Changes made before the station reaches steady state are
                // left to descendantsStarted, which calls initEnables itself.
                if (Sys.atSteadyState() && property.getName().startsWith("enable")) {
                    initEnables();
                }
            }
        }

        // Used as a directory prefix: callers append "onyxx_<id>/" directly to it, so it has to
        // end in a separator.
        public String getFullNetworkPath(){
            String networkPath = getNetworkPath();
            networkPath = BOnyxxWallModule.checkTrailSlash(networkPath);
            return networkPath;
        }

        public BString doRefreshUnassignedMAC()
        {
            String[] unAss_devs = getUnassignedWallMods();
            String val = "";
            // Joins the ids with commas, e.g. ["A1B2C3","D4E5F6"] becomes "A1B2C3,D4E5F6". The
            // return value is only the first id, or an empty string when none are unassigned.
            for (String ud : unAss_devs) { val += ud + ","; }
            if (val != "") {val = val.substring(0, val.lastIndexOf(","));}
            setUnassignedMAC(val);
            String ret = "";
            if (unAss_devs.length > 0)
            {
                ret = unAss_devs[0];
            }
            return BString.make(ret);
        }

        public void doAddWallModule(BString devid)
        {
            if(devid.getString().length() == 6)
            {
                BOnyxxWallModuleVAV wm = new BOnyxxWallModuleVAV();
                wm.setDevicePath("onyxx_" + devid + "/");
                // Uses the first free name among WallModule1 to WallModule10. When all ten are
                // taken, the id is silently not added. Only ids of exactly six characters are
                // accepted at all.
                for(int i = 0; i < 10; i++)
                {
                    String nme = "WallModule" + (i+1);
                    if (this.get(nme) == null)
                    {
                        this.add(nme, wm, 0);
                        this.loadSlots();
                        // Cleared because the published list no longer matches the disk once one
                        // id has been taken. doRefreshUnassignedMAC rebuilds it.
                        setUnassignedMAC("");
                        return;
                    }
                }
            }
        }

        public boolean isDevidAssigned(String devid) //checking given devid if it is already assigned
        {
            boolean ret = false;
            BOnyxxWallModule[] mods = this.getChildren(BOnyxxWallModule.class);
            for (BOnyxxWallModule m : mods) {
                // This is a substring match on the device path, so a devid counts as assigned when
                // any module path contains it anywhere.
                if (m.getDevicePath().contains(devid)){ ret = true; break; }
            }
            return ret;
        }

        public String[] getUnassignedWallMods() //returns the device ids of unassigned wall modules with chip id 9
        {
            ArrayList<String> unAss = new ArrayList<String>();
            String[] chip_ids = getDevChipIds(); //entries of "devid,chipId"
            for (String cid : chip_ids) {
                String[] devChip = cid.split(",");
                // Entries come from getDevChipIds as "<id>,<chipId>", so index 0 is the id and
                // index 1 the chip id.
                if (Integer.parseInt(devChip[1]) == 9) { //only chip id 9
                    boolean isAss = isDevidAssigned(devChip[0]);
                    if (!isAss) {
                        unAss.add(devChip[0]);
                    }
                }
            }
            return unAss.toArray(new String[0]);
        }

        public String[] getDevChipIds()
        {
            ArrayList<String> cids = new ArrayList<String>(); //will be filled with "devid,chipId" entries
            // maxFileReadLines caps how many id lines are read. A null result (ids unreadable)
            // yields an empty array, so callers see "no devices" rather than an error.
            String[] dvids = OnyxxFileAccess.getDevIds(getFullNetworkPath(), getMaxFileReadLines());
            if (dvids == null) { return new String[0]; } // platform/devids could not be read
            String val = "";
            for (String s : dvids)
            {
                if (s != "" && s != null)
                {
                    try {
                        val = "";
                        // The chip id is read from "<networkPath>onyxx_<id>/chip_id". Only devices
                        // whose chip id parses to 9 are kept, and each entry has the form
                        // "<id>,9".
                        val = OnyxxFileAccess.FileIO(getFullNetworkPath() + "onyxx_" + s + "/", "chip_id", "", false);
                        val = val.trim();
                        if (!val.isEmpty() && Integer.parseInt(val) == 9) { // main mux (9)
                            cids.add(s +","+ val);
                        }
                    }
                    catch (Exception e) {
                        // a device without a readable chip id is not a wall module: the scan goes on
                    }
                }
            }
            return cids.toArray(new String[0]);
        }

        //Returns the types this service is registered under.
        public Type[] getServiceTypes()
        {
            // Lookups by BOnyxxWallModService.TYPE find this component.
            return new Type[] { BOnyxxWallModService.TYPE };
        }

        public void serviceStopped() throws Exception
        {
        }

        // An interruption ends the pause early and is not reported to the caller.
        public void sleepTime(int x){ try {Thread.sleep(x); } catch(Exception e){} };

        // Compares dotted numeric versions part by part and returns -1 when systemVer is lower, 1
        // when it is higher, and 0 when they are equal. Missing trailing parts count as zero:
        // "1.2" vs "1.2.0" gives 0, "1.10" vs "1.9" gives 1 (numeric, not text), and "1.2" vs
        // "1.2.1" gives -1. A part that is not an integer throws NumberFormatException.
        public static int checkVersion(String systemVer, String currentVer)
        {
            String[] systemVersion = systemVer.split("\\.");
            String[] currentVersion = currentVer.split("\\.");

            for (int i = 0; i < systemVersion.length || i < currentVersion.length; i++)
            {
                if (i < systemVersion.length && i < currentVersion.length)
                {
                    if (Integer.parseInt(systemVersion[i]) < Integer.parseInt(currentVersion[i]))
                    {
                        return -1;
                    }
                    else if (Integer.parseInt(systemVersion[i]) > Integer.parseInt(currentVersion[i]))
                    {
                        return 1;
                    }
                }
                else if (i < systemVersion.length)
                {
                    if (Integer.parseInt(systemVersion[i]) != 0)
                    {
                        return 1;
                    }
                }
                else if (i < currentVersion.length)
                {
                    if (Integer.parseInt(currentVersion[i]) != 0)
                    {
                        return -1;
                    }
                }
            }
            return 0;
        }

        public static String getProductStr()
        {
            String productStr = ((BOnyxxPlatformService)Sys.getService(BOnyxxPlatformService.TYPE)).getProduct();

            // An empty product string from the Onyxx platform service falls back to the product of
            // the standard "SystemService". If that is also missing, the empty string is returned.
            if (productStr.isEmpty())
            {
                BPlatformServiceContainer psc = (BPlatformServiceContainer)Sys.getService(BPlatformServiceContainer.TYPE);
                if (psc != null)
                {
                    BSystemPlatformService sps = (BSystemPlatformService)psc.get("SystemService");
                    if (sps != null)
                    {
                        productStr = sps.getProduct();
                    }
                }
            }
            return productStr;
        }

        protected void updateWallMods(BOnyxxWallModule[] mods)
        {
            //loop over all given devices
            boolean update_needed = false;

            ArrayList<UpdateParams> devParamList = new ArrayList<UpdateParams>();
            boolean isAutoUpdate = false;

            for(int i = 0; i < mods.length; i++){

                // Disabled modules and modules whose status is not ok are logged and left out.
                // Only the rest can add entries to devParamList.
                if ( !mods[i].getEnable()) {
                    LOG.message("------   ONYXX UPDATE: Skipping device " + mods[i].getCanbusID() + "; device is disabled.");
                }
                else if ( !mods[i].getStatus().isOk()) {
                    LOG.message("------   ONYXX UPDATE: Skipping device " + mods[i].getCanbusID() + "; device status is " + mods[i].getStatus() + ".");
                }
                else if (mods[i] instanceof BOnyxxWallModule) {
                    BOnyxxWallModule d = mods[i];
                    // isAutoUpdate stays false on this path, and completionCounter is handed to
                    // each module unchanged.
                    d.checkWallModUpdateNeed(devParamList, isAutoUpdate, this.getCompletionCounter());
                }
            }

            if (!devParamList.isEmpty()) {

                update_needed = true;

                //Make a new instance of the worker job class
                BOnyxxWallModFirmUpdateJob job = new BOnyxxWallModFirmUpdateJob(this, devParamList);
                //Submit job to the job service
                BJobService.getService().submit(job, this.getSession().getSessionContext());
            }

            if (!update_needed) {
                LOG.message(" ");
                LOG.message("------------------------------------------------------------------------------------------");
                LOG.message("            >>>>>>>>>  No Onyxx Updates Needed At This Time  <<<<<<<<<");
                LOG.message("------------------------------------------------------------------------------------------" );
                LOG.message(" ");
            }
        }

        public void doUpdateFirmware()
        {
            getProductStr();

            boolean update_needed = false;

            BOnyxxWallModule[] mods = this.getChildren(BOnyxxWallModule.class);
            updateWallMods(mods);
        }

        // Static, so the value is shared by every instance of this service in the station, not
        // held per component.
        public static boolean update_running = false;
        public static boolean networkResetIsEnabled = true;
        // Both logs are named after the module that holds BOnyxxWallModule. The communication log
        // adds the suffix "Comm".
        public static Log LOG = Log.getLog(Sys.getModuleForClass(BOnyxxWallModule.class).getModuleName());
        public static Log COMM_LOG = Log.getLog(Sys.getModuleForClass(BOnyxxWallModule.class).getModuleName() + "Comm");
}
