/*
 * A radar settings point backed by a six-byte raw value. In byte 0, bit 0 is the enable flag, bits
 * 1 to 4 are a threshold index and bits 5 to 7 are a hold-time index. The low two bits of byte 1
 * select the PLL frequency. When communication is OK and a radar is reported installed,
 * reloadValues unpacks the raw bytes into the boolean and enum properties. changed() patches the
 * bits of one edited property in the shared updatedValue buffer and writes it with setRawData. On
 * each update, doRunUpdate reads op_status from the device's file tree and sets or clears READONLY
 * on the four settings to match.
 */
package com.callavo.onyxxwallmodule.property.wallmodule;

import com.callavo.onyxxwallmodule.fileIO.OnyxxFileAccess;
import com.callavo.onyxxwallmodule.property.BCanFSRawValue;
import com.callavo.onyxxwallmodule.service.BOnyxxWallModule;

import java.util.Arrays;

import javax.baja.naming.SlotPath;
import javax.baja.nre.annotations.Facet;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.status.BStatus;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.BFacets;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * This point is for CANFS value
 */

@NiagaraType
@NiagaraProperties
        (
                {
                        // radarInstalled is read-only and is set only by doRunUpdate. The three
                        // BDynamicEnum defaults carry no label range until reloadValues supplies
                        // one.
                        @NiagaraProperty
                                (
                                        name = "radarInstalled",
                                        type = "boolean",
                                        defaultValue = "false",
                                        facets = {@Facet("BFacets.makeBoolean(\"Installed\", \"Not Installed\")")},
                                        flags = Flags.READONLY
                                ),
                        @NiagaraProperty
                                (
                                        name = "radarSensor",
                                        type = "boolean",
                                        defaultValue = "true",
                                        facets = {@Facet("BFacets.makeBoolean(\"Enable\", \"Disable\")")}
                                ),
                        @NiagaraProperty
                                (
                                        name = "radarThreshold",
                                        type = "BDynamicEnum",
                                        defaultValue = "BDynamicEnum.make(3)"
                                ),
                        @NiagaraProperty
                                (
                                        name = "radarHoldTime",
                                        type = "BDynamicEnum",
                                        defaultValue = "BDynamicEnum.make(0)"
                                ),
                        @NiagaraProperty
                                (
                                        name = "radarPLLFrequency",
                                        type = "BDynamicEnum",
                                        defaultValue = "BDynamicEnum.make(0)"
                                ),
                        @NiagaraProperty(
                                name = "firstTimeInit",
                                type = "boolean",
                                defaultValue = "true",
                                flags = Flags.READONLY | Flags.HIDDEN
                        )
                }
        )

public class BWallModRadarConfig extends BCanFSRawValue
{

  /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/


  //////////////////////////////////////////////////////////////////
  // radarInstalled
  //////////////////////////////////////////////////////////////////

  /** Slot for the {@code radarInstalled} property. */

  @SuppressWarnings("all")
  public static final Property radarInstalled = newProperty(Flags.READONLY, false, BFacets.makeBoolean("Installed", "Not Installed"));

  /** Get the {@code radarInstalled} property. */
  public boolean getRadarInstalled() { return getBoolean(radarInstalled); }

  /** Set the {@code radarInstalled} property. */
  public void setRadarInstalled(boolean v) { setBoolean(radarInstalled, v, null); }

  //////////////////////////////////////////////////////////////////
  // radarSensor
  //////////////////////////////////////////////////////////////////

  /** Slot for the {@code radarSensor} property. */
  @SuppressWarnings("all")
  public static final Property radarSensor = newProperty(0, true, BFacets.makeBoolean("Enable", "Disable"));

  /** Get the {@code radarSensor} property. */
  public boolean getRadarSensor() { return getBoolean(radarSensor); }

  /** Set the {@code radarSensor} property. */
  public void setRadarSensor(boolean v) { setBoolean(radarSensor, v, null); }

  //////////////////////////////////////////////////////////////////
  // radarThreshold
  //////////////////////////////////////////////////////////////////

  /** Slot for the {@code radarThreshold} property. */
  @SuppressWarnings("all")
  public static final Property radarThreshold = newProperty(0, BDynamicEnum.make(3), null);

  /** Get the {@code radarThreshold} property. */
  public BDynamicEnum getRadarThreshold() { return (BDynamicEnum)get(radarThreshold); }

  /** Set the {@code radarThreshold} property. */
  public void setRadarThreshold(BDynamicEnum v) { set(radarThreshold, v, null); }

  //////////////////////////////////////////////////////////////////
  // radarHoldTime
  //////////////////////////////////////////////////////////////////

  /** Slot for the {@code radarHoldTime} property. */
  @SuppressWarnings("all")
  public static final Property radarHoldTime = newProperty(0, BDynamicEnum.make(0), null);

  /** Get the {@code radarHoldTime} property. */
  public BDynamicEnum getRadarHoldTime() { return (BDynamicEnum)get(radarHoldTime); }

  /** Set the {@code radarHoldTime} property. */
  public void setRadarHoldTime(BDynamicEnum v) { set(radarHoldTime, v, null); }

  //////////////////////////////////////////////////////////////////
  // radarPLLFrequency
  //////////////////////////////////////////////////////////////////

  /** Slot for the {@code radarPLLFrequency} property. */
  @SuppressWarnings("all")
  public static final Property radarPLLFrequency = newProperty(0, BDynamicEnum.make(0), null);

  /** Get the {@code radarPLLFrequency} property. */
  public BDynamicEnum getRadarPLLFrequency() { return (BDynamicEnum)get(radarPLLFrequency); }

  /** Set the {@code radarPLLFrequency} property. */
  public void setRadarPLLFrequency(BDynamicEnum v) { set(radarPLLFrequency, v, null); }

  //////////////////////////////////////////////////////////////////
  // firstTimeInit
  //////////////////////////////////////////////////////////////////

  /** Slot for the {@code firstTimeInit} property. */
  @SuppressWarnings("all")
  public static final Property firstTimeInit = newProperty(Flags.READONLY | Flags.HIDDEN, true, null);

  /** Get the {@code firstTimeInit} property. */
  public boolean getFirstTimeInit() { return getBoolean(firstTimeInit); }

  /** Set the {@code firstTimeInit} property. */
  public void setFirstTimeInit(boolean v) { setBoolean(firstTimeInit, v, null); }


  //////////////////////////////////////////////////////////////////
  // Type
  //////////////////////////////////////////////////////////////////

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BWallModRadarConfig.class);

  /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
  private static final String WM_READINGS_FOLDER = "wm_settings/";
  private static final String WM_READING_NAME = "radarConfig";

  // This folder is joined directly onto the device path in readRadarInstalled, so it keeps its
  // trailing slash.
  private static final String WM_STATUS_FOLDER = "wm_status/";
  private static final String WM_STATUS_NAME = "op_status";

  public BWallModRadarConfig() {
    // specify properties needed by this superclass
    setAllowSendToWallModule(true);
    setFolderName(WM_READINGS_FOLDER);
    setPointName(WM_READING_NAME);

  }

  // Called from descendantsStarted and on each signalled value change. It seeds the saved raw
  // default once, then decodes the current raw bytes. Its setters write with a null context, so
  // changed() does not repack what was just decoded.
  public void reloadValues() {
    if (getFirstTimeInit()) {
      this.setSavedRaw("060400000000");   // threshold index 3, hold time 3 sec
      this.setFirstTimeInit(false);
    }
    if (getCommOk(this)) {
      byte[] zeroCheck = {0, 0, 0, 0, 0, 0};
      byte[] currentValue = this.getRawData();
      // An all-zero buffer counts as no data, so neither updatedValue nor the properties change.
      if (!Arrays.equals(currentValue, zeroCheck)) {
        // updatedValue is refreshed even when no radar is installed. Later bit edits in changed()
        // therefore start from the device's latest bytes.
        System.arraycopy(currentValue, 0, this.updatedValue, 0, 6);
        if (this.getRadarInstalled()) {
          if ((currentValue[0] & 0x1) == 1) {
            this.setRadarSensor(true);
          } else {
            this.setRadarSensor(false);
          }
          // Example: byte 0 = 0xA7 gives enable 1, threshold (0xA7 & 0x1E) >> 1 = 3, and hold time
          // (0xA7 & 0xE0) >> 5 = 5. The masks also remove the sign-extension bits that a negative
          // byte picks up when promoted to int.
          int thrs = (currentValue[0] & 0x1E) >> 1;
          // The labels are escaped with SlotPath.escape because enum range tags must be valid slot
          // names, and these labels start with a digit or contain a dot. The extracted index picks
          // its label by position.
          String[] thresholds = {SlotPath.escape("66"), SlotPath.escape("90"), SlotPath.escape("136"),
              SlotPath.escape("248"), SlotPath.escape("384"),
              SlotPath.escape("640"), SlotPath.escape("1344"), SlotPath.escape("2560")};
          this.setRadarThreshold(BDynamicEnum.make(thrs, BEnumRange.make(thresholds)));
          int holdTime = (currentValue[0] & 0xE0) >> 5;
          String[] hldTimes = {SlotPath.escape("3sec"), SlotPath.escape("10sec"), SlotPath.escape("60sec"),
              SlotPath.escape("90sec"), SlotPath.escape("5min"), SlotPath.escape("15min")};
          this.setRadarHoldTime(BDynamicEnum.make(holdTime, BEnumRange.make(hldTimes)));
          // Only the low two bits of byte 1 are used, giving 0 to 3, one for each of the four
          // frequency labels.
          int pll = (int) currentValue[1] & 0x3;
          String[] pllFreqs = {SlotPath.escape("61.1Ghz"), SlotPath.escape("61.2Ghz"),
              SlotPath.escape("61.3Ghz"), SlotPath.escape("61.4Ghz")};
          this.setRadarPLLFrequency(BDynamicEnum.make(pll, BEnumRange.make(pllFreqs)));
        }
      }
    }

  }

  @Override
  public void started() throws Exception{
    super.started();
  }

  // Decodes the stored raw value into the properties at start, after the base class has started.
  @Override
  public void descendantsStarted() throws Exception {
    super.descendantsStarted();
    reloadValues();
  }

  @Override
  public void setSignalValueChange(boolean v) {
    super.setSignalValueChange(v);
    // Each signalled change re-runs the full decode, including the installed check.
    if (this.getSignalValueChange()) {
     reloadValues();
    }
  }

  @Override
  public boolean dataValidCheck(String val) {
    boolean ret = false;
    if (!val.matches("000000000000")) {
      ret = true;
    }
    return ret;
  }

  // Unlike BWallModLedColor, this method has no getCommOk check. Each branch clears only its own
  // bits before ORing in the new value. setRawData runs after any change that has a context while
  // the component is running at steady state, even one that touches none of the four settings, and
  // in that case the buffer is resent unchanged.
  @Override
  public void changed(Property property, Context context) {
    super.changed(property, context);
    if (context != null) {
      if (isRunning() && Sys.atSteadyState()) {
        if(property.getName().startsWith("radarSensor")){
           byte v = (byte)(this.getRadarSensor()?1:0);
           // Example: with updatedValue[0] = 0xA7, disabling gives (0xA7 & 0xFE) | 0 = 0xA6.
           this.updatedValue[0] = (byte)((this.updatedValue[0]&0xFE)|v);
        }
        if(property.getName().startsWith("radarThreshold")){
          // Example: threshold ordinal 2 with byte 0 = 0xA7 gives (0xA7 & 0xE1) | 0x04 = 0xA5. The
          // ordinal must stay within 0 to 15, or the shifted value reaches the hold-time bits.
          byte v = (byte)( (this.getRadarThreshold().getOrdinal()) << 1);
          this.updatedValue[0] = (byte)((this.updatedValue[0]&0xE1)|v);
        }
        if(property.getName().startsWith("radarHoldTime")) {
          // The shift puts the ordinal in bits 5 to 7. The byte cast drops anything above bit 7.
          byte v = (byte)( (this.getRadarHoldTime().getOrdinal()) << 5);
          this.updatedValue[0] = (byte)((this.updatedValue[0]&0x1F)|v);
        }
        // The prefix also matches the full radarPLLFrequency slot name.
        if(property.getName().startsWith("radarPLLFreq")){
          byte v = (byte)(this.getRadarPLLFrequency().getOrdinal());
          // Only bits 0 and 1 of byte 1 are replaced; bits 2 to 7 keep the device's values.
          this.updatedValue[1] = (byte)((this.updatedValue[1]&0xFC)|v);
        }
        this.setRawData(updatedValue);
      }
    }
    }

  // run updatePoint first then do your processing if needed
  @Override
  public void doRunUpdate() {
    // The base update runs first. Then, only when communication is OK, the installed bit decides
    // whether the four settings become editable or read-only. When communication is down, the
    // flags keep their last state.
    super.doRunUpdate();
    if (getCommOk(this)) {
      installed = readRadarInstalled();
        if (installed) {
          setRadarInstalled(true);
          this.setFlags(radarSensor, getFlags(radarSensor)&~Flags.READONLY);
          this.setFlags(radarThreshold, getFlags(radarThreshold)&~Flags.READONLY);
          this.setFlags(radarHoldTime, getFlags(radarHoldTime)&~Flags.READONLY);
          this.setFlags(radarPLLFrequency, getFlags(radarPLLFrequency)&~Flags.READONLY);
        } else {
          setRadarInstalled(false);
          this.setFlags(radarSensor, getFlags(radarSensor)|Flags.READONLY);
          this.setFlags(radarThreshold, getFlags(radarThreshold)|Flags.READONLY);
          this.setFlags(radarHoldTime, getFlags(radarHoldTime)|Flags.READONLY);
          this.setFlags(radarPLLFrequency, getFlags(radarPLLFrequency)|Flags.READONLY);
       }
  }
  }

  // Holds the last result of readRadarInstalled, and only doRunUpdate writes it.
  private boolean installed=false;
  // Builds networkPath + devicePath + "wm_status/", with checkTrailSlash making sure each part
  // ends in a slash. It then reads op_status and returns true when bit 1 (0x0002) of the value is
  // set. Example: "6" is 0b110, so the result is true, while "4" gives false. A null device or an
  // empty value returns false without parsing.
  private boolean readRadarInstalled(){
    boolean ret = false;
    try{
      BOnyxxWallModule dev = getMyDevice(this);
      if(dev!=null){
        String devicePath = BOnyxxWallModule.checkTrailSlash(dev.getDevicePath());
        String networkPath=BOnyxxWallModule.checkTrailSlash(dev.getWallModService().getNetworkPath());
        String val = "";
        try {
          val = OnyxxFileAccess.FileIO(networkPath + devicePath + WM_STATUS_FOLDER, WM_STATUS_NAME, "", false);
          if(!"".equals(val)) {
            // new Integer parses decimal text. Non-numeric or out-of-range text throws
            // NumberFormatException, which the catch below turns into a fault status. shortValue
            // keeps the low 16 bits, which include bit 1.
            Integer i= new Integer(val);
            short sv=i.shortValue();
            if((sv&0x0002)==0x0002){
              ret = true;
            }
          }
        }catch (Exception e){
          setModuleStatus(BStatus.fault, "", e, dev);
        }
      }
    }catch(Exception e){
      // Failures before the read, such as in getMyDevice or in building the paths, are only
      // printed, and the method returns false.
      e.printStackTrace();
    }
    return ret;
  }
  // The six-byte working copy of the raw value: reloadValues refreshes it and changed() edits its
  // bits. It starts all zero, so an edit made before any nonzero raw value arrives is packed
  // against zeros.
  private byte[] updatedValue={0,0,0,0,0,0};


}
