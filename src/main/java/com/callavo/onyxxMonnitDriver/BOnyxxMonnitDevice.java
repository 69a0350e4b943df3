package com.callavo.onyxxMonnitDriver;

import com.callavo.onyxxDriver.fileIO.OnyxxFileAccess;
import com.callavo.onyxxMonnitDriver.enums.BOnyxxMonnitSensorTypeEnum;
import com.callavo.onyxxMonnitDriver.point.BOnyxxMonnitPointDeviceExt;
import com.tridium.ndriver.BNDevice;
import com.tridium.ndriver.util.SfUtil;

import java.io.File;
import java.io.IOException;

import javax.baja.log.Log;
import javax.baja.nre.annotations.Facet;
import javax.baja.nre.annotations.NiagaraAction;
import javax.baja.nre.annotations.NiagaraActions;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.status.BStatus;
import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BFacets;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BString;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.InvalidEnumException;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.units.BUnit;
import javax.baja.util.BFormat;
import javax.baja.util.BNameMap;

@NiagaraType
@NiagaraProperties({
  @NiagaraProperty(
    name = "points",
    type = "BOnyxxMonnitPointDeviceExt",
    defaultValue = "new BOnyxxMonnitPointDeviceExt()"
  ),
  @NiagaraProperty(
    name = "deviceId",
    type = "int",
    defaultValue = "0",
    flags = Flags.SUMMARY,
    facets = {
      @Facet("SfUtil.incl(SfUtil.MGR_EDIT)"),
      @Facet(name = "BFacets.MIN", value = "1"),
      @Facet(name = "BFacets.MAX", value = "9999999")
    }
  ),
  @NiagaraProperty(
    name = "securityCode",
    type = "String",
    defaultValue = "\"\"",
    facets = {
      @Facet("SfUtil.incl(SfUtil.MGR_EDIT)"),
      @Facet(name = "BFacets.FIELD_EDITOR", value = "BString.make(\"onyxxDriver:SecurityCodeFE\")")
    }
  ),
  @NiagaraProperty(
    name = "devicePath",
    type = "String",
    defaultValue = "deviceIDToDevicePath(0)",
    flags = Flags.READONLY
  ),
  @NiagaraProperty(
    name = "expectedSensorType",
    type = "BOnyxxMonnitSensorTypeEnum",
    defaultValue = "BOnyxxMonnitSensorTypeEnum.unknown",
    flags = Flags.READONLY | Flags.SUMMARY
  ),
  @NiagaraProperty(
    name = "expectedApplicationId",
    type = "int",
    defaultValue = "0",
    flags = Flags.READONLY | Flags.HIDDEN | Flags.SUMMARY
  ),
  @NiagaraProperty(
    name = "reportedSensorType",
    type = "BOnyxxMonnitSensorTypeEnum",
    defaultValue = "BOnyxxMonnitSensorTypeEnum.unknown",
    flags = Flags.READONLY | Flags.SUMMARY
  ),
  @NiagaraProperty(
    name = "reportedApplicationId",
    type = "int",
    defaultValue = "0",
    flags = Flags.READONLY | Flags.HIDDEN | Flags.SUMMARY
  ),
  @NiagaraProperty(
    name = "registeredWithWirelessGateway",
    type = "boolean",
    defaultValue = "false",
    flags = Flags.READONLY | Flags.HIDDEN
  ),
  @NiagaraProperty(
    name = "batteryVoltage",
    type = "float",
    defaultValue = "0",
    flags = Flags.READONLY | Flags.SUMMARY,
    facets = {
      @Facet(name = "BFacets.UNITS", value = "BUnit.getUnit(\"volt\")")
    }
  ),
  @NiagaraProperty(
    name = "signalStrength",
    type = "int",
    defaultValue = "0",
    flags = Flags.READONLY | Flags.SUMMARY
  ),
  @NiagaraProperty(
    name = "apnRssi",
    type = "int",
    defaultValue = "0",
    flags = Flags.READONLY | Flags.HIDDEN | Flags.SUMMARY
  ),
  @NiagaraProperty(
    name = "fieldRssi",
    type = "int",
    defaultValue = "0",
    flags = Flags.READONLY | Flags.HIDDEN | Flags.SUMMARY
  ),
  @NiagaraProperty(
    name = "lastUpdateTimeReportedBySensor",
    type = "BAbsTime",
    defaultValue = "BAbsTime.make(0)",
    flags = Flags.READONLY,
    facets = @Facet(name = "BFacets.SHOW_SECONDS", value = "true")
  ),
  @NiagaraProperty(
    name = "lastUpdateTime",
    type = "BAbsTime",
    defaultValue = "BAbsTime.make(0)",
    flags = Flags.READONLY,
    facets = @Facet(name = "BFacets.SHOW_SECONDS", value = "true")
  ),
  @NiagaraProperty(
    name = "expectedNextCheckIn",
    type = "BAbsTime",
    defaultValue = "BAbsTime.make(0)",
    flags = Flags.READONLY,
    facets = @Facet(name = "BFacets.SHOW_SECONDS", value = "true")
  ),
  @NiagaraProperty(
    name = "settingsUpdatePending",
    type = "boolean",
    defaultValue = "false",
    flags = Flags.READONLY
  ),
  @NiagaraProperty(
    name = "heartbeatTimeReported",
    type = "BRelTime",
    defaultValue = "BRelTime.make(60 * 60 * 2 * 1000)",
    flags = Flags.READONLY
  ),
  @NiagaraProperty(
    name = "heartbeatTimeSet",
    type = "BRelTime",
    defaultValue = "BRelTime.make(60 * 60 * 2 * 1000)",
    facets = {
      @Facet("SfUtil.incl(SfUtil.MGR_EDIT)"),
      @Facet(name = "BFacets.MIN", value = "BRelTime.make(60*1000)"),
      @Facet(name = "BFacets.MAX", value = "BRelTime.make(60*60*12*1000)")
    }
  ),
  @NiagaraProperty(
    name = "awareHeartbeatTimeReported",
    type = "BRelTime",
    defaultValue = "BRelTime.make(60 * 60 * 2 * 1000)",
    flags = Flags.READONLY
  ),
  @NiagaraProperty(
    name = "awareHeartbeatTimeSet",
    type = "BRelTime",
    defaultValue = "BRelTime.make(60 * 60 * 2 * 1000)",
    facets = {
      @Facet("SfUtil.incl(SfUtil.MGR_EDIT)"),
      @Facet(name = "BFacets.MIN", value = "BRelTime.make(60*1000)"),
      @Facet(name = "BFacets.MAX", value = "BRelTime.make(60*60*12*1000)")
    }
  ),
  @NiagaraProperty(
    name = "recoveryLimitReported",
    type = "int",
    defaultValue = "2",
    flags = Flags.READONLY
  ),
  @NiagaraProperty(
    name = "recoveryLimitSet",
    type = "int",
    defaultValue = "2",
    facets = {
      @Facet("SfUtil.incl(SfUtil.MGR_EDIT)"),
      @Facet(name = "BFacets.MIN", value = "0"),
      @Facet(name = "BFacets.MAX", value = "10")
    }
  ),
  @NiagaraProperty(
    name = "heartbeatBufferOverride",
    type = "BRelTime",
    defaultValue = "BRelTime.make(0)",
    facets = {
      @Facet(name = "BFacets.MIN", value = "BRelTime.make(0)"),
      @Facet(name = "BFacets.MAX", value = "BRelTime.make(60*1000)")
    },
    flags = Flags.HIDDEN
  )
})
@NiagaraActions({
  @NiagaraAction(name = "pingWithForcedSyncOfReadPropertiesOnly", flags = Flags.HIDDEN),
  @NiagaraAction(name = "pingWithForcedSync", flags = Flags.HIDDEN)
})
public class BOnyxxMonnitDevice extends BNDevice {
  
  /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

////////////////////////////////////////////////////////////////
// Property "status"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code status} property.
   * @see #getStatus
   * @see #setStatus
   */
  public static final Property status = newProperty(Flags.READONLY | Flags.TRANSIENT | Flags.SUMMARY | Flags.DEFAULT_ON_CLONE, BStatus.ok ,SfUtil.incl("ed.ro"));

////////////////////////////////////////////////////////////////
// Property "points"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code points} property.
   * @see #getPoints
   * @see #setPoints
   */
  public static final Property points = newProperty(0, new BOnyxxMonnitPointDeviceExt(),null);
  
  /**
   * Get the {@code points} property.
   * @see #points
   */
  public BOnyxxMonnitPointDeviceExt getPoints() { return (BOnyxxMonnitPointDeviceExt)get(points); }
  
  /**
   * Set the {@code points} property.
   * @see #points
   */
  public void setPoints(BOnyxxMonnitPointDeviceExt v) { set(points, v, null); }

////////////////////////////////////////////////////////////////
// Property "deviceId"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code deviceId} property.
   * @see #getDeviceId
   * @see #setDeviceId
   */
  public static final Property deviceId = newProperty(Flags.SUMMARY, 0,BFacets.make(BFacets.make(SfUtil.incl("ed"), BFacets.make("min", 1)), BFacets.make("max", 9999999)));
  
  /**
   * Get the {@code deviceId} property.
   * @see #deviceId
   */
  public int getDeviceId() { return getInt(deviceId); }
  
  /**
   * Set the {@code deviceId} property.
   * @see #deviceId
   */
  public void setDeviceId(int v) { setInt(deviceId, v, null); }

////////////////////////////////////////////////////////////////
// Property "securityCode"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code securityCode} property.
   * @see #getSecurityCode
   * @see #setSecurityCode
   */
  public static final Property securityCode = newProperty(0, "",BFacets.make(SfUtil.incl("ed"), BFacets.make("fieldEditor", BString.make("onyxxDriver:SecurityCodeFE"))));
  
  /**
   * Get the {@code securityCode} property.
   * @see #securityCode
   */
  public String getSecurityCode() { return getString(securityCode); }
  
  /**
   * Set the {@code securityCode} property.
   * @see #securityCode
   */
  public void setSecurityCode(String v) { setString(securityCode, v, null); }

////////////////////////////////////////////////////////////////
// Property "devicePath"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code devicePath} property.
   * @see #getDevicePath
   * @see #setDevicePath
   */
  public static final Property devicePath = newProperty(Flags.READONLY, deviceIDToDevicePath(0),null);
  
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
// Property "expectedSensorType"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code expectedSensorType} property.
   * @see #getExpectedSensorType
   * @see #setExpectedSensorType
   */
  public static final Property expectedSensorType = newProperty(Flags.READONLY | Flags.SUMMARY, BOnyxxMonnitSensorTypeEnum.unknown,null);
  
  /**
   * Get the {@code expectedSensorType} property.
   * @see #expectedSensorType
   */
  public BOnyxxMonnitSensorTypeEnum getExpectedSensorType() { return (BOnyxxMonnitSensorTypeEnum)get(expectedSensorType); }
  
  /**
   * Set the {@code expectedSensorType} property.
   * @see #expectedSensorType
   */
  public void setExpectedSensorType(BOnyxxMonnitSensorTypeEnum v) { set(expectedSensorType, v, null); }

////////////////////////////////////////////////////////////////
// Property "expectedApplicationId"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code expectedApplicationId} property.
   * @see #getExpectedApplicationId
   * @see #setExpectedApplicationId
   */
  public static final Property expectedApplicationId = newProperty(Flags.READONLY | Flags.HIDDEN | Flags.SUMMARY, 0,null);
  
  /**
   * Get the {@code expectedApplicationId} property.
   * @see #expectedApplicationId
   */
  public int getExpectedApplicationId() { return getInt(expectedApplicationId); }
  
  /**
   * Set the {@code expectedApplicationId} property.
   * @see #expectedApplicationId
   */
  public void setExpectedApplicationId(int v) { setInt(expectedApplicationId, v, null); }

////////////////////////////////////////////////////////////////
// Property "reportedSensorType"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code reportedSensorType} property.
   * @see #getReportedSensorType
   * @see #setReportedSensorType
   */
  public static final Property reportedSensorType = newProperty(Flags.READONLY | Flags.SUMMARY, BOnyxxMonnitSensorTypeEnum.unknown,null);
  
  /**
   * Get the {@code reportedSensorType} property.
   * @see #reportedSensorType
   */
  public BOnyxxMonnitSensorTypeEnum getReportedSensorType() { return (BOnyxxMonnitSensorTypeEnum)get(reportedSensorType); }
  
  /**
   * Set the {@code reportedSensorType} property.
   * @see #reportedSensorType
   */
  public void setReportedSensorType(BOnyxxMonnitSensorTypeEnum v) { set(reportedSensorType, v, null); }

////////////////////////////////////////////////////////////////
// Property "reportedApplicationId"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code reportedApplicationId} property.
   * @see #getReportedApplicationId
   * @see #setReportedApplicationId
   */
  public static final Property reportedApplicationId = newProperty(Flags.READONLY | Flags.HIDDEN | Flags.SUMMARY, 0,null);
  
  /**
   * Get the {@code reportedApplicationId} property.
   * @see #reportedApplicationId
   */
  public int getReportedApplicationId() { return getInt(reportedApplicationId); }
  
  /**
   * Set the {@code reportedApplicationId} property.
   * @see #reportedApplicationId
   */
  public void setReportedApplicationId(int v) { setInt(reportedApplicationId, v, null); }

////////////////////////////////////////////////////////////////
// Property "registeredWithWirelessGateway"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code registeredWithWirelessGateway} property.
   * @see #getRegisteredWithWirelessGateway
   * @see #setRegisteredWithWirelessGateway
   */
  public static final Property registeredWithWirelessGateway = newProperty(Flags.READONLY | Flags.HIDDEN, false,null);
  
  /**
   * Get the {@code registeredWithWirelessGateway} property.
   * @see #registeredWithWirelessGateway
   */
  public boolean getRegisteredWithWirelessGateway() { return getBoolean(registeredWithWirelessGateway); }
  
  /**
   * Set the {@code registeredWithWirelessGateway} property.
   * @see #registeredWithWirelessGateway
   */
  public void setRegisteredWithWirelessGateway(boolean v) { setBoolean(registeredWithWirelessGateway, v, null); }

////////////////////////////////////////////////////////////////
// Property "batteryVoltage"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code batteryVoltage} property.
   * @see #getBatteryVoltage
   * @see #setBatteryVoltage
   */
  public static final Property batteryVoltage = newProperty(Flags.READONLY | Flags.SUMMARY, 0f,BFacets.make("units", BUnit.getUnit("volt")));
  
  /**
   * Get the {@code batteryVoltage} property.
   * @see #batteryVoltage
   */
  public float getBatteryVoltage() { return getFloat(batteryVoltage); }
  
  /**
   * Set the {@code batteryVoltage} property.
   * @see #batteryVoltage
   */
  public void setBatteryVoltage(float v) { setFloat(batteryVoltage, v, null); }

////////////////////////////////////////////////////////////////
// Property "signalStrength"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code signalStrength} property.
   * @see #getSignalStrength
   * @see #setSignalStrength
   */
  public static final Property signalStrength = newProperty(Flags.READONLY | Flags.SUMMARY, 0,null);
  
  /**
   * Get the {@code signalStrength} property.
   * @see #signalStrength
   */
  public int getSignalStrength() { return getInt(signalStrength); }
  
  /**
   * Set the {@code signalStrength} property.
   * @see #signalStrength
   */
  public void setSignalStrength(int v) { setInt(signalStrength, v, null); }

////////////////////////////////////////////////////////////////
// Property "apnRssi"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code apnRssi} property.
   * @see #getApnRssi
   * @see #setApnRssi
   */
  public static final Property apnRssi = newProperty(Flags.READONLY | Flags.HIDDEN | Flags.SUMMARY, 0,null);
  
  /**
   * Get the {@code apnRssi} property.
   * @see #apnRssi
   */
  public int getApnRssi() { return getInt(apnRssi); }
  
  /**
   * Set the {@code apnRssi} property.
   * @see #apnRssi
   */
  public void setApnRssi(int v) { setInt(apnRssi, v, null); }

////////////////////////////////////////////////////////////////
// Property "fieldRssi"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code fieldRssi} property.
   * @see #getFieldRssi
   * @see #setFieldRssi
   */
  public static final Property fieldRssi = newProperty(Flags.READONLY | Flags.HIDDEN | Flags.SUMMARY, 0,null);
  
  /**
   * Get the {@code fieldRssi} property.
   * @see #fieldRssi
   */
  public int getFieldRssi() { return getInt(fieldRssi); }
  
  /**
   * Set the {@code fieldRssi} property.
   * @see #fieldRssi
   */
  public void setFieldRssi(int v) { setInt(fieldRssi, v, null); }

////////////////////////////////////////////////////////////////
// Property "lastUpdateTimeReportedBySensor"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code lastUpdateTimeReportedBySensor} property.
   * @see #getLastUpdateTimeReportedBySensor
   * @see #setLastUpdateTimeReportedBySensor
   */
  public static final Property lastUpdateTimeReportedBySensor = newProperty(Flags.READONLY, BAbsTime.make(0),BFacets.make("showSeconds", true));
  
  /**
   * Get the {@code lastUpdateTimeReportedBySensor} property.
   * @see #lastUpdateTimeReportedBySensor
   */
  public BAbsTime getLastUpdateTimeReportedBySensor() { return (BAbsTime)get(lastUpdateTimeReportedBySensor); }
  
  /**
   * Set the {@code lastUpdateTimeReportedBySensor} property.
   * @see #lastUpdateTimeReportedBySensor
   */
  public void setLastUpdateTimeReportedBySensor(BAbsTime v) { set(lastUpdateTimeReportedBySensor, v, null); }

////////////////////////////////////////////////////////////////
// Property "lastUpdateTime"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code lastUpdateTime} property.
   * @see #getLastUpdateTime
   * @see #setLastUpdateTime
   */
  public static final Property lastUpdateTime = newProperty(Flags.READONLY, BAbsTime.make(0),BFacets.make("showSeconds", true));
  
  /**
   * Get the {@code lastUpdateTime} property.
   * @see #lastUpdateTime
   */
  public BAbsTime getLastUpdateTime() { return (BAbsTime)get(lastUpdateTime); }
  
  /**
   * Set the {@code lastUpdateTime} property.
   * @see #lastUpdateTime
   */
  public void setLastUpdateTime(BAbsTime v) { set(lastUpdateTime, v, null); }

////////////////////////////////////////////////////////////////
// Property "expectedNextCheckIn"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code expectedNextCheckIn} property.
   * @see #getExpectedNextCheckIn
   * @see #setExpectedNextCheckIn
   */
  public static final Property expectedNextCheckIn = newProperty(Flags.READONLY, BAbsTime.make(0),BFacets.make("showSeconds", true));
  
  /**
   * Get the {@code expectedNextCheckIn} property.
   * @see #expectedNextCheckIn
   */
  public BAbsTime getExpectedNextCheckIn() { return (BAbsTime)get(expectedNextCheckIn); }
  
  /**
   * Set the {@code expectedNextCheckIn} property.
   * @see #expectedNextCheckIn
   */
  public void setExpectedNextCheckIn(BAbsTime v) { set(expectedNextCheckIn, v, null); }

////////////////////////////////////////////////////////////////
// Property "settingsUpdatePending"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code settingsUpdatePending} property.
   * @see #getSettingsUpdatePending
   * @see #setSettingsUpdatePending
   */
  public static final Property settingsUpdatePending = newProperty(Flags.READONLY, false,null);
  
  /**
   * Get the {@code settingsUpdatePending} property.
   * @see #settingsUpdatePending
   */
  public boolean getSettingsUpdatePending() { return getBoolean(settingsUpdatePending); }
  
  /**
   * Set the {@code settingsUpdatePending} property.
   * @see #settingsUpdatePending
   */
  public void setSettingsUpdatePending(boolean v) { setBoolean(settingsUpdatePending, v, null); }

////////////////////////////////////////////////////////////////
// Property "heartbeatTimeReported"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code heartbeatTimeReported} property.
   * @see #getHeartbeatTimeReported
   * @see #setHeartbeatTimeReported
   */
  public static final Property heartbeatTimeReported = newProperty(Flags.READONLY, BRelTime.make(60 * 60 * 2 * 1000),null);
  
  /**
   * Get the {@code heartbeatTimeReported} property.
   * @see #heartbeatTimeReported
   */
  public BRelTime getHeartbeatTimeReported() { return (BRelTime)get(heartbeatTimeReported); }
  
  /**
   * Set the {@code heartbeatTimeReported} property.
   * @see #heartbeatTimeReported
   */
  public void setHeartbeatTimeReported(BRelTime v) { set(heartbeatTimeReported, v, null); }

////////////////////////////////////////////////////////////////
// Property "heartbeatTimeSet"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code heartbeatTimeSet} property.
   * @see #getHeartbeatTimeSet
   * @see #setHeartbeatTimeSet
   */
  public static final Property heartbeatTimeSet = newProperty(0, BRelTime.make(60 * 60 * 2 * 1000),BFacets.make(BFacets.make(SfUtil.incl("ed"), BFacets.make("min", BRelTime.make(60*1000))), BFacets.make("max", BRelTime.make(60*60*12*1000))));
  
  /**
   * Get the {@code heartbeatTimeSet} property.
   * @see #heartbeatTimeSet
   */
  public BRelTime getHeartbeatTimeSet() { return (BRelTime)get(heartbeatTimeSet); }
  
  /**
   * Set the {@code heartbeatTimeSet} property.
   * @see #heartbeatTimeSet
   */
  public void setHeartbeatTimeSet(BRelTime v) { set(heartbeatTimeSet, v, null); }

////////////////////////////////////////////////////////////////
// Property "awareHeartbeatTimeReported"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code awareHeartbeatTimeReported} property.
   * @see #getAwareHeartbeatTimeReported
   * @see #setAwareHeartbeatTimeReported
   */
  public static final Property awareHeartbeatTimeReported = newProperty(Flags.READONLY, BRelTime.make(60 * 60 * 2 * 1000),null);
  
  /**
   * Get the {@code awareHeartbeatTimeReported} property.
   * @see #awareHeartbeatTimeReported
   */
  public BRelTime getAwareHeartbeatTimeReported() { return (BRelTime)get(awareHeartbeatTimeReported); }
  
  /**
   * Set the {@code awareHeartbeatTimeReported} property.
   * @see #awareHeartbeatTimeReported
   */
  public void setAwareHeartbeatTimeReported(BRelTime v) { set(awareHeartbeatTimeReported, v, null); }

////////////////////////////////////////////////////////////////
// Property "awareHeartbeatTimeSet"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code awareHeartbeatTimeSet} property.
   * @see #getAwareHeartbeatTimeSet
   * @see #setAwareHeartbeatTimeSet
   */
  public static final Property awareHeartbeatTimeSet = newProperty(0, BRelTime.make(60 * 60 * 2 * 1000),BFacets.make(BFacets.make(SfUtil.incl("ed"), BFacets.make("min", BRelTime.make(60*1000))), BFacets.make("max", BRelTime.make(60*60*12*1000))));
  
  /**
   * Get the {@code awareHeartbeatTimeSet} property.
   * @see #awareHeartbeatTimeSet
   */
  public BRelTime getAwareHeartbeatTimeSet() { return (BRelTime)get(awareHeartbeatTimeSet); }
  
  /**
   * Set the {@code awareHeartbeatTimeSet} property.
   * @see #awareHeartbeatTimeSet
   */
  public void setAwareHeartbeatTimeSet(BRelTime v) { set(awareHeartbeatTimeSet, v, null); }

////////////////////////////////////////////////////////////////
// Property "recoveryLimitReported"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code recoveryLimitReported} property.
   * @see #getRecoveryLimitReported
   * @see #setRecoveryLimitReported
   */
  public static final Property recoveryLimitReported = newProperty(Flags.READONLY, 2,null);
  
  /**
   * Get the {@code recoveryLimitReported} property.
   * @see #recoveryLimitReported
   */
  public int getRecoveryLimitReported() { return getInt(recoveryLimitReported); }
  
  /**
   * Set the {@code recoveryLimitReported} property.
   * @see #recoveryLimitReported
   */
  public void setRecoveryLimitReported(int v) { setInt(recoveryLimitReported, v, null); }

////////////////////////////////////////////////////////////////
// Property "recoveryLimitSet"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code recoveryLimitSet} property.
   * @see #getRecoveryLimitSet
   * @see #setRecoveryLimitSet
   */
  public static final Property recoveryLimitSet = newProperty(0, 2,BFacets.make(BFacets.make(SfUtil.incl("ed"), BFacets.make("min", 0)), BFacets.make("max", 10)));
  
  /**
   * Get the {@code recoveryLimitSet} property.
   * @see #recoveryLimitSet
   */
  public int getRecoveryLimitSet() { return getInt(recoveryLimitSet); }
  
  /**
   * Set the {@code recoveryLimitSet} property.
   * @see #recoveryLimitSet
   */
  public void setRecoveryLimitSet(int v) { setInt(recoveryLimitSet, v, null); }

////////////////////////////////////////////////////////////////
// Property "heartbeatBufferOverride"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code heartbeatBufferOverride} property.
   * @see #getHeartbeatBufferOverride
   * @see #setHeartbeatBufferOverride
   */
  public static final Property heartbeatBufferOverride = newProperty(Flags.HIDDEN, BRelTime.make(0),BFacets.make(BFacets.make("min", BRelTime.make(0)), BFacets.make("max", BRelTime.make(60*1000))));
  
  /**
   * Get the {@code heartbeatBufferOverride} property.
   * @see #heartbeatBufferOverride
   */
  public BRelTime getHeartbeatBufferOverride() { return (BRelTime)get(heartbeatBufferOverride); }
  
  /**
   * Set the {@code heartbeatBufferOverride} property.
   * @see #heartbeatBufferOverride
   */
  public void setHeartbeatBufferOverride(BRelTime v) { set(heartbeatBufferOverride, v, null); }

////////////////////////////////////////////////////////////////
// Action "pingWithForcedSyncOfReadPropertiesOnly"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code pingWithForcedSyncOfReadPropertiesOnly} action.
   * @see #pingWithForcedSyncOfReadPropertiesOnly()
   */
  public static final Action pingWithForcedSyncOfReadPropertiesOnly = newAction(Flags.HIDDEN,null);
  
  /**
   * Invoke the {@code pingWithForcedSyncOfReadPropertiesOnly} action.
   * @see #pingWithForcedSyncOfReadPropertiesOnly
   */
  public void pingWithForcedSyncOfReadPropertiesOnly() { invoke(pingWithForcedSyncOfReadPropertiesOnly, null, null); }

////////////////////////////////////////////////////////////////
// Action "pingWithForcedSync"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code pingWithForcedSync} action.
   * @see #pingWithForcedSync()
   */
  public static final Action pingWithForcedSync = newAction(Flags.HIDDEN,null);
  
  /**
   * Invoke the {@code pingWithForcedSync} action.
   * @see #pingWithForcedSync
   */
  public void pingWithForcedSync() { invoke(pingWithForcedSync, null, null); }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////
  
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BOnyxxMonnitDevice.class);

  /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
    
  // File names in the device directory
  private static final String APN_RSSI_FILE_NAME = "ap_rssi";
  private static final String BATTERY_VOLTAGE_FILE_NAME = "battery_voltage";
  private static final String REGISTERED_WITH_APN_FILE_NAME = "registered_with_apn";
  protected static final String CONFIG_DIR_NAME = "config/";
  private static final String FIELD_RSSI_FILE_NAME = "field_rssi";
  private static final String HEARTBEAT_REPORTED_FILE_NAME = "heartbeat_interval_reported";
  private static final String HEARTBEAT_SET_FILE_NAME = "heartbeat_interval_set";
  private static final String PING_ALT_FILE_NAME = "last_update_time_sensor";
  private static final String PING_FILE_NAME = "last_update_time_os";
  private static final String SENSOR_TYPE_FILE_NAME = "type";
  private static final String SETTINGS_UPDATE_PENDING_FILE_NAME = "config_change_pending";
  // Onyxx specific
  private static final String AWARE_REPORTED_FILE_NAME = "aware_heartbeat_interval_reported";
  private static final String AWARE_SET_FILE_NAME = "aware_heartbeat_interval_set";
  private static final String REC_LIMIT_REPORTED_FILE_NAME = "recovery_limit_reported";
  private static final String REC_LIMIT_SET_FILE_NAME = "recovery_limit_set";
  
  

  /**
   * Create a device path string from a device ID.
   *
   * @param deviceID The ID to convert to a device path
   *
   * @return The device path
   */
  protected static String deviceIDToDevicePath(int deviceID) {
    return String.format("sensors/sensor_%06d/", deviceID);
  }

  public Type getNetworkType() {
    return BOnyxxMonnitNetwork.TYPE;
  }

  /**
   * Updates the device path and pings the device once the station is at steady state.
   */
  @Override
  public void atSteadyState() throws Exception {
    super.atSteadyState();
    if (getDeviceId() != 0) {
      setDevicePath(deviceIDToDevicePath(getDeviceId()));
    }
    getOnyxxMonnitNetwork().deviceChanged(this);
    doPing(true, false);
  }

  /**
   * Called when a device starts or restarts.
   */
  @Override
  public void started() throws Exception {
    // Local variables
    final String CONFIG_DIR_PATH = getFullDevicePath() + CONFIG_DIR_NAME;
    BValue displayNames = null;
    boolean lastMeasurementTimeDisplayNameAlreadySet = false;
    boolean lastMessageTimeDisplayNameAlreadySet = false;
    String fileName = null;
    Property prop = null;
    String textValue = null;
    // Main method
    super.started();
    displayNames = get("displayNames");
    if (displayNames instanceof BNameMap) {
      BNameMap displayNamesMap = (BNameMap)displayNames;
      if (displayNamesMap.get("lastUpdateTimeReportedBySensor") != null) {
        lastMeasurementTimeDisplayNameAlreadySet = true;
      }
      if (displayNamesMap.get("lastUpdateTime") != null) {
        lastMessageTimeDisplayNameAlreadySet = true;
      }
    }
    if (!lastMeasurementTimeDisplayNameAlreadySet) {
      setDisplayName(getProperty("lastUpdateTimeReportedBySensor"), BFormat.make("Last Measurement Time"), Context.NULL);
    }
    if (!lastMessageTimeDisplayNameAlreadySet) {
      setDisplayName(getProperty("lastUpdateTime"), BFormat.make("Last Message Time"), Context.NULL);
    }
    if (Sys.getStation().isRunning()) {
      if (getDeviceId() != 0) {
        setDevicePath(deviceIDToDevicePath(getDeviceId()));
      }
      addDevToSystem(getDeviceId(), getSecurityCode());
    }
    // Write the set values to their config files where they differ
    try {
      prop = heartbeatTimeSet;
      fileName = HEARTBEAT_SET_FILE_NAME;
      textValue = OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, fileName, "", false);
      if (getHeartbeatTimeSet().getSeconds() != (new Integer(textValue)).intValue()) {
        OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, fileName, Integer.toString(getHeartbeatTimeSet().getSeconds()), true);
      }
      prop = awareHeartbeatTimeSet;
      fileName = AWARE_SET_FILE_NAME;
      textValue = OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, fileName, "", false);
      if (getAwareHeartbeatTimeSet().getSeconds() != (new Integer(textValue)).intValue()) {
        OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, fileName, Integer.toString(getAwareHeartbeatTimeSet().getSeconds()), true);
      }
      prop = recoveryLimitSet;
      fileName = REC_LIMIT_SET_FILE_NAME;
      textValue = OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, fileName, "", false);
      if (getRecoveryLimitSet() != (new Integer(textValue)).intValue()) {
        OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, fileName, Integer.toString(getRecoveryLimitSet()), true);
      }
    } catch (Exception e) {
      // Catch and report any exceptions
      BOnyxxMonnitNetwork.COMM_LOG.error("Error when accessing file for " + prop.getName() + ": ", e);
      configFail("Error when accessing file for " + prop.getName() + ": " + e);
      return;
    }
    writeTypeFile();
  }

  /**
   * Causes the device to be removed.
   */
  @Override
  public void stopped() throws Exception {
    super.stopped();
    if (Sys.getStation().isRunning()) {
      getOnyxxMonnitNetwork().removeDevice(getDeviceId());
    }
  }

  /**
   * Forces the proper type file to be written into the device's FS directory.
   * 
   * The type file is only written while the OS reports no update yet; read errors are retried for up to one second.
   */
  private void writeTypeFile() // Forces the proper Application ID to be in the system
  {
    BAbsTime startTime = BAbsTime.now();
    String textValue = null;
    while (BAbsTime.now().getMillis() - startTime.getMillis() < 1000) {
      try {
        textValue = OnyxxFileAccess.FileIO(getFullDevicePath(), PING_FILE_NAME, "", false);
        if (0 == (new Integer(textValue)).intValue()) {
          OnyxxFileAccess.FileIO(getFullDevicePath(), SENSOR_TYPE_FILE_NAME, Integer.toString(getExpectedSensorType().getOrdinal()), true);
        }
      } catch (Exception e) {
        // Do nothing
        try {
          Thread.sleep(100);
        } catch (InterruptedException e1) {
          // Do nothing
        }
        continue; // Retry
      }
      break; // No exception, break out of loop
    }
  }

  /**
   * Adds the device to the system without a security code.
   *
   * @param devId The device ID to add to the system
   */
  private void addDevToSystem(int devId) {
    addDevToSystem(devId, null);
  }

  /**
   * Adds the device to the system.
   *
   * @param devId The device ID to add to the system
   * @param securityCode The security code given with the sensor
   */
  private void addDevToSystem(int devId, String securityCode) {
    if (!getOnyxxMonnitNetwork().addDevice(devId, securityCode)) {
      configFail("Device " + devId + " failed to add to system." + ((devId == 0) ? "" : " See application director for more details."));
    } else {
      // Reg succeeded and devId is non-zero
      if (devId != 0) {
        writeTypeFile();
      }
    }
    oldDeviceId = devId;
  }

  /**
   * Runs when a property has changed.
   *
   * @param prop The property that changed
   * @param cx The context
   */
  @Override
  public void changed(Property prop, Context cx) {
    super.changed(prop, cx);
    if (isRunning()) {
      final String CONFIG_DIR_PATH = getFullDevicePath() + CONFIG_DIR_NAME;
      
      // If a watched property changes, we update the file
      try {
        if (prop == heartbeatTimeSet) {
          OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, HEARTBEAT_SET_FILE_NAME, Integer.toString(getHeartbeatTimeSet().getSeconds()), true);
        } else if (prop == awareHeartbeatTimeSet) {
          OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, AWARE_SET_FILE_NAME, Integer.toString(getAwareHeartbeatTimeSet().getSeconds()), true);
        } else if (prop == recoveryLimitSet) {
          OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, REC_LIMIT_SET_FILE_NAME, Integer.toString(getRecoveryLimitSet()), true);
        }
      } catch (Exception e) {
        // Catch and report any exceptions
        BOnyxxMonnitNetwork.COMM_LOG.error("Error when accessing file for " + prop.getName() + ": ", e);
        configFail("Error when accessing file for " + prop.getName() + ": " + e);
        return;
      }
      // If we change the ID number, we need to unregister and re-register under the new ID
      if ((prop == deviceId && getDeviceId() != oldDeviceId) || (prop == securityCode && getDeviceId() != 0)) {
        setDevicePath(deviceIDToDevicePath(getDeviceId()));
        getOnyxxMonnitNetwork().deviceChanged(this);
        if (isConfigFault()) {
          // no need for re-reg
        } else { // device is in good shape
          // Remove device from old ID
          if ((oldDeviceId == 0) || getOnyxxMonnitNetwork().removeDevice(oldDeviceId) || prop == securityCode) {
            // removal succeeded or we don't need it; register if the new ID is valid and the security code is set
            if (!(getDeviceId() == 0) && !getSecurityCode().isEmpty()) {
              addDevToSystem(getDeviceId(), getSecurityCode());
            }
          } else {
            // removal failed, restore the oldDeviceId
            setDeviceId(oldDeviceId);
            setDevicePath(deviceIDToDevicePath(oldDeviceId));
          }
          // Property changed, so force a ping with forced re-evaluation
          try {
            doPing(true, false);
          } catch (Exception e) {
            BOnyxxMonnitDevice.LOG.error("deviceChanged: " + e.getMessage(), e);
          }
        }
      }
      // If we change the last update time or reported heartbeat, the expected next check in needs to change as well
      if (prop == lastUpdateTime || prop == heartbeatTimeReported) {
        setExpectedNextCheckIn(getLastUpdateTime().add(getHeartbeatTimeReported()));
      }
      // If we change the access point signal strength, the advertised signal strength needs to change as well
      if (prop == apnRssi) {
        // Local variables
        int rssi = getApnRssi();
        int rssiPercent = 0;
        // Main method
        if (rssi > -90) {
          rssiPercent = rssi + 90 + 60;
        } else {
          rssiPercent = (int) ((rssi + 115) * 2.4);
        }
        // Adjust signal strength according to stipulated values
        if (rssiPercent <= 0) {
          setSignalStrength(0);
        } else if (rssiPercent <= 10) {
          setSignalStrength(1);
        } else if (rssiPercent <= 25) {
          setSignalStrength(2);
        } else if (rssiPercent <= 50) {
          setSignalStrength(3);
        } else if (rssiPercent <= 75) {
          setSignalStrength(4);
        } else {
          setSignalStrength(5);
        }
      }
    }
  }

  /**
   * Check whether the device is in a configuration fault that isnt network related.
   *
   * @return True if the device is in a configuration fault and the network is not in a fault
   */
  public boolean isConfigFault() {
    return isFault() && !isFatalFault() && !getNetwork().isFault();
  }

  /**
   * Does a ping check with no forced reads nor resetting set values.
   */
  public void doPing() {
    doPing(false, false);
  }

  /** Does a ping check with forced reads and optionally resetting set values. Used for disposing of property changes. */
  public void doPing(boolean forceReadAllReportedProperties, boolean readSetValues) {
    // Local variables
    boolean deviceIsDown = false;
    BAbsTime oldUpdateTime = null;
    String textValue = null; // last value read from a file
    boolean typeMismatch = false;
    // Main method
    setExpectedApplicationId(getExpectedSensorType().getOrdinal());
    if (getDeviceId() == 0 || getSecurityCode().isEmpty()) {
      // Config fault
      String errorString = String.format("Device ID must be nonzero and security code must not be empty");
      BOnyxxMonnitNetwork.COMM_LOG.warning(errorString);
      BOnyxxMonnitNetwork.COMM_LOG.warning(String.format("(Device ID = %06d & security code = \"%s\")", getDeviceId(), getSecurityCode().isEmpty() ? "" : "******"));
      configFail(errorString);
    } else {
      if (!new File(getFullDevicePath()).exists()) {
        // Config fault
        String errorString = String.format("Device %06d is not present in file system", getDeviceId());
        BOnyxxMonnitNetwork.COMM_LOG.error(errorString);
        configFail(errorString);
        setRegisteredWithWirelessGateway(false); // we aren't registered
        return;
      }
      // Read ping file to determine whether the device is present
      try {
        oldUpdateTime = getLastUpdateTime();
        textValue = OnyxxFileAccess.FileIO(getFullDevicePath(), PING_FILE_NAME, "", false);
        setLastUpdateTime(BAbsTime.make(new Long(textValue) * 1000));
      } catch (Exception e) {
        // Catch and report any exceptions and return
        BOnyxxMonnitNetwork.COMM_LOG.error("Error when reading ping file: ", e);
        if (e instanceof IOException) {
          configFail("Error when reading ping file: " + e); // only for errors in reading to file system when not compensating for network failure
        }
        return;
      }
      // last update changed, is near now, or device is down: do expensive ping checks
      deviceIsDown = isOverdueForCheckIn();
      if (getLastUpdateTime().isAfter(oldUpdateTime) || (BAbsTime.make().isBefore(getLastUpdateTime().add(BRelTime.make(10 * 1000)))) || deviceIsDown || getStatus().isFault() || getStatus().isDown() || forceReadAllReportedProperties) {
        try {
          textValue = OnyxxFileAccess.FileIO(getFullDevicePath(), SENSOR_TYPE_FILE_NAME, "", false);
          setReportedApplicationId(new Integer(textValue));
          setReportedSensorType(BOnyxxMonnitSensorTypeEnum.make(new Integer(textValue)));
        } catch (InvalidEnumException e) {
          // Unknown application IDs are only logged
          BOnyxxMonnitNetwork.LOG.message(String.format("Device %06d has unknown sensor type: Application ID %d", getDeviceId(), new Integer(textValue)));
        } catch (Exception e) {
          // Catch and report any exceptions and return
          BOnyxxMonnitNetwork.COMM_LOG.error("Error when reading sensor type file: ", e);
          if (e instanceof IOException) {
            configFail("Error when reading sensor type file: " + e); // only for errors in reading to file system when not compensating for network failure
          }
          return;
        }
        try {
          textValue = OnyxxFileAccess.FileIO(getFullDevicePath(), REGISTERED_WITH_APN_FILE_NAME, "", false);
          setRegisteredWithWirelessGateway(textValue.equals("1"));
        } catch (Exception e) {
          // Catch and report any exceptions and return
          BOnyxxMonnitNetwork.COMM_LOG.error("Error when reading gateway registration file: ", e);
          if (e instanceof IOException) {
            configFail("Error when reading gateway registration file: " + e);
          }
          return;
        }
        try { // get the reported heartbeat in milliseconds
          textValue = OnyxxFileAccess.FileIO(getFullDevicePath() + CONFIG_DIR_NAME, HEARTBEAT_REPORTED_FILE_NAME, "", false);
          setHeartbeatTimeReported(BRelTime.make(new Long(textValue) * 1000));
        } catch (Exception e) {
          // Catch and report any exceptions and return
          BOnyxxMonnitNetwork.COMM_LOG.error("Error when reading reported heartbeat file: ", e);
          if (e instanceof IOException) {
            configFail("Error when reading reported heartbeat file: " + e);
          }
          return;
        }
        typeMismatch = !getExpectedSensorType().equals(getReportedSensorType());
        deviceIsDown = isOverdueForCheckIn();
        // Type matches, device is registered with APN, is not down, or it's being forced
        if ((!typeMismatch && getRegisteredWithWirelessGateway() && (!deviceIsDown)) || forceReadAllReportedProperties) {
          try {
            // Reading Onyxx-specific files first
            textValue = OnyxxFileAccess.FileIO(getFullDevicePath()+ CONFIG_DIR_NAME, AWARE_REPORTED_FILE_NAME, "", false);
            setAwareHeartbeatTimeReported(BRelTime.make(new Long(textValue) * 1000));
          } catch (Exception e) {
            // Catch and report any exceptions and return
            BOnyxxMonnitNetwork.COMM_LOG.error("Error when reading reported aware heartbeat file: ", e);
            if (e instanceof IOException) {
              configFail("Error when reading reported aware heartbeat file: " + e);
            }
            return;
          }
          try {
            textValue = OnyxxFileAccess.FileIO(getFullDevicePath()+ CONFIG_DIR_NAME, REC_LIMIT_REPORTED_FILE_NAME, "", false);
            setRecoveryLimitReported(Integer.parseInt(textValue));
          } catch (Exception e) {
            // Catch and report any exceptions and return
            BOnyxxMonnitNetwork.COMM_LOG.error("Error when reading reported recovery limit file: ", e);
            if (e instanceof IOException) {
              configFail("Error when reading reported recovery limit file: " + e);
            }
            return;
          }
          try {
            textValue = OnyxxFileAccess.FileIO(getFullDevicePath(), PING_ALT_FILE_NAME, "", false);
            setLastUpdateTimeReportedBySensor(BAbsTime.make(new Long(textValue) * 1000));
          } catch (Exception e) {
            // Catch and report any exceptions and return
            BOnyxxMonnitNetwork.COMM_LOG.error("Error when reading sensor time file: ", e);
            if (e instanceof IOException) {
              configFail("Error when reading sensor time file: " + e);
            }
            return;
          }
          try {
            textValue = OnyxxFileAccess.FileIO(getFullDevicePath(), BATTERY_VOLTAGE_FILE_NAME, "", false);
            setBatteryVoltage(new Float(textValue));
          } catch (Exception e) {
            // Catch and report any exceptions and return
            BOnyxxMonnitNetwork.COMM_LOG.error("Error when reading battery voltage file: ", e);
            if (e instanceof IOException) {
              configFail("Error when reading battery voltage file: " + e);
            }
            return;
          }
          try {
            textValue = OnyxxFileAccess.FileIO(getFullDevicePath(), APN_RSSI_FILE_NAME, "", false);
            setApnRssi(new Integer(textValue));
          } catch (Exception e) {
            // Catch and report any exceptions and return
            BOnyxxMonnitNetwork.COMM_LOG.error("Error when reading APN RSSI file: ", e);
            if (e instanceof IOException) {
              configFail("Error when reading APN RSSI file: " + e);
            }
            return;
          }
          try {
            textValue = OnyxxFileAccess.FileIO(getFullDevicePath(), FIELD_RSSI_FILE_NAME, "", false);
            setFieldRssi(new Integer(textValue));
          } catch (Exception e) {
            // Catch and report any exceptions and return
            BOnyxxMonnitNetwork.COMM_LOG.error("Error when reading field RSSI file: ", e);
            if (e instanceof IOException) {
              configFail("Error when reading field RSSI file: " + e);
            }
            return;
          }
          // Device-specific unique ping properties
          if (!pingUniqueProperties(readSetValues)) {
            return;
          }
        }
      }
      
      // Read whether a settings update is still pending; done on every ping
      try {
        textValue = OnyxxFileAccess.FileIO(getFullDevicePath(), SETTINGS_UPDATE_PENDING_FILE_NAME, "", false);
        setSettingsUpdatePending(textValue.equals("1"));
      } catch (Exception e) {
        // Catch and report any exceptions and return
        BOnyxxMonnitNetwork.COMM_LOG.error("Error when reading settings update pending file: ", e);
        if (e instanceof IOException) {
          configFail("Error when reading settings update pending file: " + e);
        }
        return;
      }
      if (readSetValues) {
        try { // get the set heartbeat in milliseconds
          textValue = OnyxxFileAccess.FileIO(getFullDevicePath() + CONFIG_DIR_NAME, HEARTBEAT_SET_FILE_NAME, "", false);
          setHeartbeatTimeSet(BRelTime.make(new Long(textValue) * 1000));
        } catch (Exception e) {
          // Catch and report any exceptions and return
          BOnyxxMonnitNetwork.COMM_LOG.error("Error when reading set heartbeat file: ", e);
          if (e instanceof IOException) {
            configFail("Error when reading set heartbeat file: " + e);
          }
          return;
        }
        try {
          textValue = OnyxxFileAccess.FileIO(getFullDevicePath() + CONFIG_DIR_NAME, AWARE_SET_FILE_NAME, "", false);
          setAwareHeartbeatTimeSet(BRelTime.make(new Long(textValue) * 1000));
        } catch (Exception e) {
          // Catch and report any exceptions and return
          BOnyxxMonnitNetwork.COMM_LOG.error("Error when reading set aware heartbeat file: ", e);
          if (e instanceof IOException) {
            configFail("Error when reading set aware heartbeat file: " + e);
          }
          return;
        }
        try {
          textValue = OnyxxFileAccess.FileIO(getFullDevicePath() + CONFIG_DIR_NAME, REC_LIMIT_SET_FILE_NAME, "", false);
          setRecoveryLimitSet(Integer.parseInt(textValue));
        } catch (Exception e) {
          // Catch and report any exceptions and return
          BOnyxxMonnitNetwork.COMM_LOG.error("Error when reading set recovery limit file: ", e);
          if (e instanceof IOException) {
            configFail("Error when reading set recovery limit file: " + e);
          }
          return;
        }
      }

      if (typeMismatch) {
        BOnyxxMonnitNetwork.COMM_LOG.error(String.format("Error: Sensor %06d is wrong type; expected %s, got %s.", getDeviceId(), getExpectedSensorType().toString(), getReportedSensorType().toString()));
        configFail(String.format("Sensor type mismatch: Expected %s, sensor reports %s", getExpectedSensorType().toString(), getReportedSensorType().toString()));
        return;
      } else if (!getRegisteredWithWirelessGateway()) {
        configFail("Device is not registered with wireless gateway; check security code");
        return;
      } else {
        configOk();
      }
      if (deviceIsDown) {
        pingFail("Device is overdue for check-in");
      } else {
        pingOk();
      }
    }
  }

  /**
   * Does a ping check with forced reads. Used for disposing of property changes. Does not reset set values.
   */
  public void doPingWithForcedSyncOfReadPropertiesOnly() {
    doPing(true, false);
  }

  /** Does a ping check with forced reads. Used for disposing of property changes. Also reads back the set values. */
  public void doPingWithForcedSync() {
    doPing(true, true);
  }

  /**
   * Gets the current heartbeat buffer for the sensor.
   * 
   * @return relative time in milliseconds
   */
  public BRelTime getCurrentHeartbeatBuffer() {
    // Local variables
    BRelTime heartbeatBuffer = null;
    
    // Main method
    heartbeatBuffer = getHeartbeatBufferOverride();
    if (heartbeatBuffer.getMillis() == 0) {
      // 0 means override is OFF
      heartbeatBuffer = getOnyxxMonnitNetwork().getSensorHeartbeatBuffer();
    }
    return heartbeatBuffer;
  }

  /**
   * Gets the full device path, which is the path of the network plus the device path.
   *
   * @return The full device path
   */
  public String getFullDevicePath() {
    String networkPath = getOnyxxMonnitNetwork().getNetworkPath();
    String devicePath = getDevicePath();
    return networkPath + devicePath;
  }

  /**
   * Gets the network containing the device.
   */
  public final BOnyxxMonnitNetwork getOnyxxMonnitNetwork() {
    return (BOnyxxMonnitNetwork)getNetwork();
  }

  /**
   * Evaluates whether we expect to see an update from the sensor.
   *
   * @return true if the expected next check-in plus the heartbeat buffer is in the past
   */
  public boolean isOverdueForCheckIn() {
    return BAbsTime.make().isAfter(getExpectedNextCheckIn().add(getCurrentHeartbeatBuffer()));
  }

  /**
   * Does the expensive ping-ing on subclasses.
   */
  protected boolean pingUniqueProperties(boolean readSetValues) {
    return true;
  }

  /**
   * The logger device for the driver.
   */
  public static Log LOG = Log.getLog(Sys.getModuleForClass(BOnyxxMonnitNetwork.class).getModuleName());

  // Supports device removal and addition after network is started
  private int oldDeviceId;
}
