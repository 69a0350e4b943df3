/*
 * Keeps a thermocouple sensor's configurable values in step with per-setting text files in the
 * device's config directory, found at getFullDevicePath() plus CONFIG_DIR_NAME. Each setting has
 * an editable Set property and a read-only Reported property, and each property has its own file.
 * At start, started() writes each Set property to its file when the number parsed from the file
 * differs. After that, changed() rewrites a Set property's file on every change while the device
 * runs. pingUniqueProperties() works the other way: it loads the Reported properties from their
 * files and, when asked, the Set properties too. Any file or parse failure is logged to the
 * network's communication log and passed to configFail() with the property name.
 */
package com.callavo.onyxxMonnitDriver.sensor;

import com.callavo.onyxxDriver.fileIO.OnyxxFileAccess;
import com.callavo.onyxxMonnitDriver.BOnyxxMonnitIntervalDevice;
import com.callavo.onyxxMonnitDriver.BOnyxxMonnitNetwork;
import com.callavo.onyxxMonnitDriver.enums.BOnyxxMonnitSensorTypeEnum;

import java.util.Locale;
import javax.baja.log.Log;
import javax.baja.nre.annotations.Facet;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BFacets;
import javax.baja.sys.BInteger;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.units.BUnit;

/**
 * BOnyxxMonnitThermocoupleDevice is the Monnit thermocouple sensor device.
 *
 */
@NiagaraType
@NiagaraProperties({
  // Settings come in pairs: a read-only Reported property filled from the device's reported file,
  // and a writable Set property pushed to its set file. The MIN and MAX facets on each Set
  // property declare its range, for example 1 to 250 assessments per heartbeat or -10 to 10
  // degrees Celsius of calibration. Both calibration properties are hidden.
  @NiagaraProperty(
    name = "assessmentsPerHeartbeatReported",
    type = "int",
    defaultValue = "1",
    flags = Flags.READONLY
  ),
  @NiagaraProperty(
    name = "assessmentsPerHeartbeatSet",
    type = "int",
    defaultValue = "1",
    facets = { @Facet(name = "BFacets.MIN", value = "1"), @Facet(name = "BFacets.MAX", value = "250") }
  ),
  @NiagaraProperty(
    name = "awareStateLowerLimitReported",
    type = "float", defaultValue = "-250", flags = Flags.READONLY,
    facets = { @Facet("BFacets.make(\"precision\", BInteger.make(1))"),
    @Facet(name = "BFacets.UNITS", value = "BUnit.getUnit(\"celsius\")") }
  ),
  @NiagaraProperty(
    name = "awareStateLowerLimitSet",
    type = "float",
    defaultValue = "-250",
    facets = { @Facet(name = "BFacets.MIN", value = "-100"), @Facet(name = "BFacets.MAX", value = "400"),
    @Facet("BFacets.make(\"precision\", BInteger.make(1))"),
    @Facet(name = "BFacets.UNITS", value = "BUnit.getUnit(\"celsius\")") }
  ),
  @NiagaraProperty(
    name = "awareStateUpperLimitReported",
    type = "float", defaultValue = "250", flags = Flags.READONLY,
    facets = { @Facet("BFacets.make(\"precision\", BInteger.make(1))"),
    @Facet(name = "BFacets.UNITS", value = "BUnit.getUnit(\"celsius\")") }
  ),
  @NiagaraProperty(
    name = "awareStateUpperLimitSet",
    type = "float", defaultValue = "250",
    facets = { @Facet(name = "BFacets.MIN", value = "-100"), @Facet(name = "BFacets.MAX", value = "400"),
    @Facet("BFacets.make(\"precision\", BInteger.make(1))"),
    @Facet(name = "BFacets.UNITS", value = "BUnit.getUnit(\"celsius\")") }
  ),
  @NiagaraProperty(
    name = "awareStateBufferReported",
    type = "float",
    defaultValue = "0",
    facets = { @Facet("BFacets.make(\"precision\", BInteger.make(1))"),
    @Facet(name = "BFacets.UNITS", value = "BUnit.getUnit(\"celsius\")") },
    flags = Flags.READONLY
  ),
  @NiagaraProperty(
    name = "awareStateBufferSet",
    type = "float",
    defaultValue = "0",
    facets = { @Facet(name = "BFacets.MIN", value = "0"), @Facet(name = "BFacets.MAX", value = "155"),
    @Facet("BFacets.make(\"precision\", BInteger.make(1))"),
    @Facet(name = "BFacets.UNITS", value = "BUnit.getUnit(\"celsius\")") }
  ),
  @NiagaraProperty(
    name = "calibrationValueReported",
    type = "float", defaultValue = "0",
    facets = { @Facet("BFacets.make(\"precision\", BInteger.make(1))"),
    @Facet(name = "BFacets.UNITS", value = "BUnit.getUnit(\"celsius\")") },
    flags = Flags.READONLY | Flags.HIDDEN
  ),
  @NiagaraProperty(
    name = "calibrationValueSet",
    type = "float",
    defaultValue = "0",
    facets = { @Facet(name = "BFacets.MIN", value = "-10"), @Facet(name = "BFacets.MAX", value = "10"),
    @Facet("BFacets.make(\"precision\", BInteger.make(1))"),
    @Facet(name = "BFacets.UNITS", value = "BUnit.getUnit(\"celsius\")") },
    flags = Flags.HIDDEN
  )
})
public class BOnyxxMonnitThermocoupleDevice
  extends BOnyxxMonnitIntervalDevice
{
  //region Properties

  /**
   * AssessmentsPerHeartbeatReported reported property<br/>
   */
  public static final Property assessmentsPerHeartbeatReported = newProperty(Flags.READONLY, 1, null);

  /**
   * Get the AssessmentsPerHeartbeatReported reported property
   */
  public int getAssessmentsPerHeartbeatReported() { return getInt(assessmentsPerHeartbeatReported); }

  /**
   * Set the AssessmentsPerHeartbeatReported reported property
   */
  public void setAssessmentsPerHeartbeatReported(int v) { setInt(assessmentsPerHeartbeatReported, v, null); }

  /**
   * AssessmentsPerHeartbeatSet property<br/>
   */
  public static final Property assessmentsPerHeartbeatSet = newProperty(0, 1, BFacets.make(BFacets.make(BFacets.MIN, 1), BFacets.make(BFacets.MAX, 250)));

  /**
   * Get the AssessmentsPerHeartbeatSet property
   */
  public int getAssessmentsPerHeartbeatSet() { return getInt(assessmentsPerHeartbeatSet); }

  /**
   * Set the AssessmentsPerHeartbeatSet property
   */
  public void setAssessmentsPerHeartbeatSet(int v) { setInt(assessmentsPerHeartbeatSet, v, null); }

  /**
   * AwareStateLowerLimitReported reported property<br/>
   */
  public static final Property awareStateLowerLimitReported = newProperty(Flags.READONLY, -250f, BFacets.make(BFacets.make(BFacets.PRECISION, BInteger.make(1)), BFacets.make(BFacets.UNITS, BUnit.getUnit("celsius"))));

  /**
   * Get the AwareStateLowerLimitReported reported property
   */
  public float getAwareStateLowerLimitReported() { return getFloat(awareStateLowerLimitReported); }

  /**
   * Set the AwareStateLowerLimitReported reported property
   */
  public void setAwareStateLowerLimitReported(float v) { setFloat(awareStateLowerLimitReported, v, null); }

  /**
   * AwareStateLowerLimitSet property<br/>
   */
  public static final Property awareStateLowerLimitSet = newProperty(0, -250f, BFacets.make(BFacets.make(BFacets.make(BFacets.make(BFacets.MIN, -100), BFacets.make(BFacets.MAX, 400)), BFacets.make(BFacets.PRECISION, BInteger.make(1))), BFacets.make(BFacets.UNITS, BUnit.getUnit("celsius"))));

  /**
   * Get the AwareStateLowerLimitSet property
   */
  public float getAwareStateLowerLimitSet() { return getFloat(awareStateLowerLimitSet); }

  /**
   * Set the AwareStateLowerLimitSet property
   */
  public void setAwareStateLowerLimitSet(float v) { setFloat(awareStateLowerLimitSet, v, null); }

  /**
   * AwareStateUpperLimitReported reported property<br/>
   */
  public static final Property awareStateUpperLimitReported = newProperty(Flags.READONLY, 250f, BFacets.make(BFacets.make(BFacets.PRECISION, BInteger.make(1)), BFacets.make(BFacets.UNITS, BUnit.getUnit("celsius"))));

  /**
   * Get the AwareStateUpperLimitReported reported property
   */
  public float getAwareStateUpperLimitReported() { return getFloat(awareStateUpperLimitReported); }

  /**
   * Set the AwareStateUpperLimitReported reported property
   */
  public void setAwareStateUpperLimitReported(float v) { setFloat(awareStateUpperLimitReported, v, null); }

  /**
   * AwareStateUpperLimitSet property<br/>
   */
  public static final Property awareStateUpperLimitSet = newProperty(0, 250f, BFacets.make(BFacets.make(BFacets.make(BFacets.make(BFacets.MIN, -100), BFacets.make(BFacets.MAX, 400)), BFacets.make(BFacets.PRECISION, BInteger.make(1))), BFacets.make(BFacets.UNITS, BUnit.getUnit("celsius"))));

  /**
   * Get the AwareStateUpperLimitSet property
   */
  public float getAwareStateUpperLimitSet() { return getFloat(awareStateUpperLimitSet); }

  /**
   * Set the AwareStateUpperLimitSet property
   */
  public void setAwareStateUpperLimitSet(float v) { setFloat(awareStateUpperLimitSet, v, null); }

  /**
   * AwareStateBufferReported reported property<br/>
   */
  public static final Property awareStateBufferReported = newProperty(Flags.READONLY, 0f, BFacets.make(BFacets.make(BFacets.PRECISION, BInteger.make(1)), BFacets.make(BFacets.UNITS, BUnit.getUnit("celsius"))));

  /**
   * Get the AwareStateBufferReported reported property
   */
  public float getAwareStateBufferReported() { return getFloat(awareStateBufferReported); }

  /**
   * Set the AwareStateBufferReported reported property
   */
  public void setAwareStateBufferReported(float v) { setFloat(awareStateBufferReported, v, null); }

  /**
   * AwareStateBufferSet property<br/>
   */
  public static final Property awareStateBufferSet = newProperty(0, 0f, BFacets.make(BFacets.make(BFacets.make(BFacets.make(BFacets.MIN, 0), BFacets.make(BFacets.MAX, 155)), BFacets.make(BFacets.PRECISION, BInteger.make(1))), BFacets.make(BFacets.UNITS, BUnit.getUnit("celsius"))));

  /**
   * Get the AwareStateBufferSet property
   */
  public float getAwareStateBufferSet() { return getFloat(awareStateBufferSet); }

  /**
   * Set the AwareStateBufferSet property
   */
  public void setAwareStateBufferSet(float v) { setFloat(awareStateBufferSet, v, null); }

  /**
   * CalibrationValueReported reported property<br/>
   */
  public static final Property calibrationValueReported = newProperty(Flags.READONLY | Flags.HIDDEN, 0f, BFacets.make(BFacets.make(BFacets.PRECISION, BInteger.make(1)), BFacets.make(BFacets.UNITS, BUnit.getUnit("celsius"))));

  /**
   * Get the CalibrationValueReported reported property
   */
  public float getCalibrationValueReported() { return getFloat(calibrationValueReported); }

  /**
   * Set the CalibrationValueReported reported property
   */
  public void setCalibrationValueReported(float v) { setFloat(calibrationValueReported, v, null); }

  /**
   * CalibrationValueSet property<br/>
   */
  public static final Property calibrationValueSet = newProperty(Flags.HIDDEN, 0f, BFacets.make(BFacets.make(BFacets.make(BFacets.make(BFacets.MIN, -10), BFacets.make(BFacets.MAX, 10)), BFacets.make(BFacets.PRECISION, BInteger.make(1))), BFacets.make(BFacets.UNITS, BUnit.getUnit("celsius"))));

  /**
   * Get the CalibrationValueSet property
   */
  public float getCalibrationValueSet() { return getFloat(calibrationValueSet); }

  /**
   * Set the CalibrationValueSet property
   */
  public void setCalibrationValueSet(float v) { setFloat(calibrationValueSet, v, null); }

  //endregion Properties

  //region Type

  @Override
  public Type getType() { return TYPE; }

  // The Niagara type that getType() returns for every instance of this class.
  public static final Type TYPE = Sys.loadType(BOnyxxMonnitThermocoupleDevice.class);

  //endregion Type

  //region Config Files

  /**
   * Sets the expected sensor type and writes each set value to its config
   * file where the file content differs from the property value.
   */
  @Override
  public void started()
    throws Exception
  {
    // Built from the device path, so each device reads and writes its own files. It is computed
    // before the try, so a failure here is not caught below and propagates out of started().
    String CONFIG_DIR_PATH = getFullDevicePath() + CONFIG_DIR_NAME;
    String fileName = null;
    // prop tracks the setting being handled, so the catch block can name it in the log and in
    // configFail().
    Property prop = null;
    String textValue = null;

    // The parent class starts before the sensor type is set and before any file is compared.
    super.started();

    setExpectedSensorType(BOnyxxMonnitSensorTypeEnum.thermocouple);

    // A single try covers all five settings, so the first failure stops the rest: settings after
    // it are neither compared nor written at this start.
    try
    {
      // prop is assigned before the file is read, so that if the read or the parse fails, the
      // catch names this setting.
      prop = assessmentsPerHeartbeatSet;
      fileName = ASSESSMENTS_SET_FILE;
      // The false flag with an empty value is the read form of FileIO; the write form below passes
      // the text and true.
      textValue = OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, fileName, "", false);
      // The Integer unboxes, so this compares numbers, not text. A file holding "05" equals a
      // property of 5 and is left alone. A file that is empty or holds "5.0" makes the Integer
      // constructor throw NumberFormatException, which lands in the catch and stops syncing for
      // this start.
      if (getAssessmentsPerHeartbeatSet() != new Integer(textValue))
      {
        // Writes the plain decimal form, so 12 becomes "12", which the Integer parse here and in
        // pingUniqueProperties() can read back.
        OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, fileName, Integer.toString(getAssessmentsPerHeartbeatSet()), true);
      }

      // Same compare-then-write step for the lower limit, this time parsed as a float.
      prop = awareStateLowerLimitSet;
      fileName = AWARE_STATE_LOWER_LIMIT_SET_FILE;
      textValue = OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, fileName, "", false);
      // This is a float comparison after unboxing. A file holding "25" or "25.0" equals a property
      // of 25.0 and needs no write, while "24.9" against 25.0 triggers a rewrite.
      if (getAwareStateLowerLimitSet() != new Float(textValue))
      {
        // Locale.ROOT keeps the decimal separator a period whatever the host locale, so Float can
        // parse the file back. The %.1f format gives one decimal, so -250 becomes "-250.0".
        OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, fileName, String.format(Locale.ROOT, "%.1f", getAwareStateLowerLimitSet()), true);
      }

      // The upper limit uses the same float comparison and one-decimal format as the lower limit.
      prop = awareStateUpperLimitSet;
      fileName = AWARE_STATE_UPPER_LIMIT_SET_FILE;
      textValue = OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, fileName, "", false);
      if (getAwareStateUpperLimitSet() != new Float(textValue))
      {
        OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, fileName, String.format(Locale.ROOT, "%.1f", getAwareStateUpperLimitSet()), true);
      }

      // The buffer setting uses the hysteresis files; its Set property's facets bound it to 0 to
      // 155 degrees.
      prop = awareStateBufferSet;
      fileName = AWARE_STATE_BUFFER_SET_FILE;
      textValue = OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, fileName, "", false);
      if (getAwareStateBufferSet() != new Float(textValue))
      {
        OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, fileName, String.format(Locale.ROOT, "%.1f", getAwareStateBufferSet()), true);
      }

      // Calibration is handled last. Both of its properties are hidden, yet it is synced the same
      // way as the visible settings.
      prop = calibrationValueSet;
      fileName = CALIBRATION_VALUE_SET_FILE;
      textValue = OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, fileName, "", false);
      if (getCalibrationValueSet() != new Float(textValue))
      {
        OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, fileName, String.format(Locale.ROOT, "%.1f", getCalibrationValueSet()), true);
      }
    }
    catch (Exception ex)
    {
      // prop is set before any file access in the try, so it names the setting that failed. The
      // exception goes to the shared network communication log with its stack trace.
      BOnyxxMonnitNetwork.COMM_LOG.error("Error when accessing file for " + prop.getName() + ": ", ex);
      // configFail() receives the same message with the exception text appended, so the device
      // reports a configuration failure instead of started() throwing.
      configFail("Error when accessing file for " + prop.getName() + ": " + ex);
    }
  }

  /**
   * Writes a changed set value to its config file while the device is running.
   */
  @Override
  public void changed(Property property, Context context)
  {
    // The parent handles its own properties first. The checks below act only on this class's five
    // Set properties and ignore every other property.
    super.changed(property, context);
    // Changes made while the component is not running are not written here. started() later
    // compares those values with the files and writes any that differ.
    if (isRunning())
    {
      // Same directory as in started(), so both paths write the same files.
      String CONFIG_DIR_PATH = getFullDevicePath() + CONFIG_DIR_NAME;
      try
      {
        if (property == assessmentsPerHeartbeatSet)
        {
          // Unlike started(), no comparison is made: every change to this Set property rewrites
          // its file.
          OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, ASSESSMENTS_SET_FILE, Integer.toString(getAssessmentsPerHeartbeatSet()), true);
        }
        else if (property == awareStateLowerLimitSet)
        {
          // Same one-decimal, period-separated format as started(), so both paths write identical
          // text for the same value.
          OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, AWARE_STATE_LOWER_LIMIT_SET_FILE, String.format(Locale.ROOT, "%.1f", getAwareStateLowerLimitSet()), true);
        }
        else if (property == awareStateUpperLimitSet)
        {
          OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, AWARE_STATE_UPPER_LIMIT_SET_FILE, String.format(Locale.ROOT, "%.1f", getAwareStateUpperLimitSet()), true);
        }
        else if (property == awareStateBufferSet)
        {
          OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, AWARE_STATE_BUFFER_SET_FILE, String.format(Locale.ROOT, "%.1f", getAwareStateBufferSet()), true);
        }
        else if (property == calibrationValueSet)
        {
          // Calibration offset is written in the same format, even though its property is hidden.
          OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, CALIBRATION_VALUE_SET_FILE, String.format(Locale.ROOT, "%.1f", getCalibrationValueSet()), true);
        }
      }
      catch (Exception ex)
      {
        // Here the changed property itself names the failure, since each call writes only one
        // file.
        BOnyxxMonnitNetwork.COMM_LOG.error("Error when accessing file for " + property.getName() + ": ", ex);
        configFail("Error when accessing file for " + property.getName() + ": " + ex);
      }
    }
  }

  //endregion Config Files

  //region Ping

  /**
   * Reads the reported values, and the set values when readSetValues is true,
   * from the device's config files.
   *
   * @return false if the base ping fails or a file cannot be read, else true.
   */
  @Override
  protected boolean pingUniqueProperties(boolean readSetValues)
  {
    // Same directory that started() and changed() write to, so reads return what those methods
    // stored.
    String CONFIG_DIR_PATH = getFullDevicePath() + CONFIG_DIR_NAME;
    Property prop = null;
    String textValue = null;

    // If the parent's ping fails, none of this device's files are read and every property keeps
    // its old value.
    if (!super.pingUniqueProperties(readSetValues))
    {
      return false;
    }

    try
    {
      // Reported values are always read, in this order. A bad file leaves its own setting and
      // every later one at its previous value, while earlier settings keep their newly read
      // values.
      prop = assessmentsPerHeartbeatReported;
      textValue = OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, ASSESSMENTS_REPORTED_FILE, "", false);
      // An empty or non-integer file makes the Integer constructor throw NumberFormatException,
      // which lands in the catch below.
      setAssessmentsPerHeartbeatReported(new Integer(textValue));

      prop = awareStateLowerLimitReported;
      textValue = OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, AWARE_STATE_LOWER_LIMIT_REPORTED_FILE, "", false);
      // The reported limits, buffer and calibration are parsed as floats, so text such as "-250.0"
      // or "-250" both give -250.
      setAwareStateLowerLimitReported(new Float(textValue));

      prop = awareStateUpperLimitReported;
      textValue = OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, AWARE_STATE_UPPER_LIMIT_REPORTED_FILE, "", false);
      setAwareStateUpperLimitReported(new Float(textValue));

      prop = awareStateBufferReported;
      textValue = OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, AWARE_STATE_BUFFER_REPORTED_FILE, "", false);
      setAwareStateBufferReported(new Float(textValue));

      prop = calibrationValueReported;
      textValue = OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, CALIBRATION_VALUE_REPORTED_FILE, "", false);
      setCalibrationValueReported(new Float(textValue));

      // When readSetValues is false, the Set properties keep their current values and only the
      // Reported properties change.
      if (readSetValues)
      {
        prop = assessmentsPerHeartbeatSet;
        textValue = OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, ASSESSMENTS_SET_FILE, "", false);
        // Setting a Set property here goes through changed(), which, while the device runs, writes
        // the value back to the file it was just read from.
        setAssessmentsPerHeartbeatSet(new Integer(textValue));

        prop = awareStateLowerLimitSet;
        textValue = OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, AWARE_STATE_LOWER_LIMIT_SET_FILE, "", false);
        setAwareStateLowerLimitSet(new Float(textValue));

        prop = awareStateUpperLimitSet;
        textValue = OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, AWARE_STATE_UPPER_LIMIT_SET_FILE, "", false);
        setAwareStateUpperLimitSet(new Float(textValue));

        prop = awareStateBufferSet;
        textValue = OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, AWARE_STATE_BUFFER_SET_FILE, "", false);
        setAwareStateBufferSet(new Float(textValue));

        prop = calibrationValueSet;
        textValue = OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, CALIBRATION_VALUE_SET_FILE, "", false);
        setCalibrationValueSet(new Float(textValue));
      }
    }
    catch (Exception ex)
    {
      // The failure is logged and passed to configFail() with the setting's name before the method
      // returns false.
      BOnyxxMonnitNetwork.COMM_LOG.error("Error when reading file for " + prop.getName() + ": ", ex);
      configFail("Error when reading file for " + prop.getName() + ": " + ex);
      // Returning false tells the caller this ping failed, just as a failed parent ping does.
      return false;
    }

    // Reached only when every requested file was read and parsed.
    return true;
  }

  //endregion Ping

  //region Miscellaneous

  public static Log LOG = Log.getLog(Sys.getModuleForClass(BOnyxxMonnitNetwork.class).getModuleName());

  // File names inside the device's config directory, in reported and set pairs. Each Reported
  // property reads its _reported file, and each Set property reads and writes its _set file.
  private static String ASSESSMENTS_REPORTED_FILE = "assessments_per_heartbeat_reported";
  private static String ASSESSMENTS_SET_FILE = "assessments_per_heartbeat_set";
  // The aware-state lower and upper limits map to the minimum and maximum threshold files.
  private static String AWARE_STATE_LOWER_LIMIT_REPORTED_FILE = "minimum_aware_threshold_reported";
  private static String AWARE_STATE_LOWER_LIMIT_SET_FILE = "minimum_aware_threshold_set";
  private static String AWARE_STATE_UPPER_LIMIT_REPORTED_FILE = "maximum_aware_threshold_reported";
  private static String AWARE_STATE_UPPER_LIMIT_SET_FILE = "maximum_aware_threshold_set";
  // The aware-state buffer properties map to the hysteresis files.
  private static String AWARE_STATE_BUFFER_REPORTED_FILE = "hysteresis_reported";
  private static String AWARE_STATE_BUFFER_SET_FILE = "hysteresis_set";
  private static String AWARE_STATE_SYNCHRONIZE_REPORTED_FILE = "synchronization_mask_reported";
  private static String AWARE_STATE_SYNCHRONIZE_SET_FILE = "synchronization_mask_set";
  // The calibration value properties map to the calibration offset files.
  private static String CALIBRATION_VALUE_REPORTED_FILE = "calibration_offset_reported";
  private static String CALIBRATION_VALUE_SET_FILE = "calibration_offset_set";

  //endregion Miscellaneous
}
