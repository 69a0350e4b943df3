/*
 * Keeps a tilt sensor's pitch and roll threshold properties in step with per-device text files in
 * the device config directory. Each axis has a min and a max threshold, and each threshold has a
 * writable Set property bounded to -180..180 degrees and a read-only Reported property. On start,
 * each Set value is compared with its file and written where the two differ. After that, while the
 * component runs, each edit to a Set property writes its file at once. The ping reads the four
 * Reported files, and the four Set files when asked, back into the properties; any file or parse
 * failure is logged, passed to configFail and makes the ping return false.
 */
package com.callavo.onyxxMonnitDriver.sensor;

import com.callavo.onyxxDriver.fileIO.OnyxxFileAccess;
import com.callavo.onyxxMonnitDriver.BOnyxxMonnitIntervalDevice;
import com.callavo.onyxxMonnitDriver.BOnyxxMonnitNetwork;
import com.callavo.onyxxMonnitDriver.enums.BOnyxxMonnitSensorTypeEnum;

import javax.baja.log.Log;
import javax.baja.nre.annotations.Facet;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BFacets;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.units.BUnit;

/**
 * BOnyxxMonnitTiltDevice describes onyxx version of the Monnit Tilt sensor.
 *
 */
@NiagaraType
@NiagaraProperties({
        // Each threshold comes as a pair. The Set slot is operator-editable and bounded by facets
        // to -180..180, while the Reported slot is read-only, has no bounds and is only written by
        // pingUniqueProperties from the matching reported file. For both pitch and roll the
        // defaults span the full range, -180 and 180.
        @NiagaraProperty(name = "minPitchThresholdReported",
                type = "int",
                defaultValue = "-180",
                flags = Flags.READONLY,
                facets = {
                        @Facet(name = "BFacets.UNITS", value = "BUnit.getUnit(\"degrees angular\")")
                }
        ),
        @NiagaraProperty(name = "minPitchThresholdSet",
                type = "int",
                defaultValue = "-180",
                facets = {
                        @Facet(name = "BFacets.MIN", value = "-180"),
                        @Facet(name = "BFacets.MAX", value = "180"),
                        @Facet(name = "BFacets.UNITS", value = "BUnit.getUnit(\"degrees angular\")")
                }
        ),
        @NiagaraProperty(name = "maxPitchThresholdReported",
                type = "int",
                defaultValue = "180",
                flags = Flags.READONLY,
                facets = {
                        @Facet(name = "BFacets.UNITS", value = "BUnit.getUnit(\"degrees angular\")")
                }
        ),
        @NiagaraProperty(name = "maxPitchThresholdSet",
                type = "int",
                defaultValue = "180",
                facets = {
                        @Facet(name = "BFacets.MIN", value = "-180"),
                        @Facet(name = "BFacets.MAX", value = "180"),
                        @Facet(name = "BFacets.UNITS", value = "BUnit.getUnit(\"degrees angular\")")
                }
        ),
        @NiagaraProperty(name = "minRollThresholdReported",
                type = "int",
                defaultValue = "-180",
                flags = Flags.READONLY,
                facets = {
                        @Facet(name = "BFacets.UNITS", value = "BUnit.getUnit(\"degrees angular\")")
                }
        ),
        @NiagaraProperty(name = "minRollThresholdSet",
                type = "int",
                defaultValue = "-180",
                facets = {
                        @Facet(name = "BFacets.MIN", value = "-180"),
                        @Facet(name = "BFacets.MAX", value = "180"),
                        @Facet(name = "BFacets.UNITS", value = "BUnit.getUnit(\"degrees angular\")")
                }
        ),
        @NiagaraProperty(name = "maxRollThresholdReported",
                type = "int",
                defaultValue = "180",
                flags = Flags.READONLY,
                facets = {
                        @Facet(name = "BFacets.UNITS", value = "BUnit.getUnit(\"degrees angular\")")
                }
        ),
        @NiagaraProperty(name = "maxRollThresholdSet",
                type = "int",
                defaultValue = "180",
                facets = {
                        @Facet(name = "BFacets.MIN", value = "-180"),
                        @Facet(name = "BFacets.MAX", value = "180"),
                        @Facet(name = "BFacets.UNITS", value = "BUnit.getUnit(\"degrees angular\")")
                }
        )
})
public class BOnyxxMonnitTiltDevice extends BOnyxxMonnitIntervalDevice
{

    /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

//region Property "minPitchThresholdReported"

  /**
   * Slot for the {@code minPitchThresholdReported} property.
   * @see #getMinPitchThresholdReported
   * @see #setMinPitchThresholdReported
   */
  public static final Property minPitchThresholdReported = newProperty(Flags.READONLY, -180, BFacets.make(BFacets.UNITS, BUnit.getUnit("degrees angular")));

  /**
   * Get the {@code minPitchThresholdReported} property.
   * @see #minPitchThresholdReported
   */
  public int getMinPitchThresholdReported() { return getInt(minPitchThresholdReported); }

  /**
   * Set the {@code minPitchThresholdReported} property.
   * @see #minPitchThresholdReported
   */
  public void setMinPitchThresholdReported(int v) { setInt(minPitchThresholdReported, v, null); }

//endregion

//region Property "minPitchThresholdSet"

  /**
   * Slot for the {@code minPitchThresholdSet} property.
   * @see #getMinPitchThresholdSet
   * @see #setMinPitchThresholdSet
   */
  public static final Property minPitchThresholdSet = newProperty(0, -180, BFacets.make(BFacets.make(BFacets.make("min", -180), BFacets.make("max", 180)), BFacets.make(BFacets.UNITS, BUnit.getUnit("degrees angular"))));

  /**
   * Get the {@code minPitchThresholdSet} property.
   * @see #minPitchThresholdSet
   */
  public int getMinPitchThresholdSet() { return getInt(minPitchThresholdSet); }

  /**
   * Set the {@code minPitchThresholdSet} property.
   * @see #minPitchThresholdSet
   */
  public void setMinPitchThresholdSet(int v) { setInt(minPitchThresholdSet, v, null); }

//endregion

//region Property "maxPitchThresholdReported"

  /**
   * Slot for the {@code maxPitchThresholdReported} property.
   * @see #getMaxPitchThresholdReported
   * @see #setMaxPitchThresholdReported
   */
  public static final Property maxPitchThresholdReported = newProperty(Flags.READONLY, 180, BFacets.make(BFacets.UNITS, BUnit.getUnit("degrees angular")));

  /**
   * Get the {@code maxPitchThresholdReported} property.
   * @see #maxPitchThresholdReported
   */
  public int getMaxPitchThresholdReported() { return getInt(maxPitchThresholdReported); }

  /**
   * Set the {@code maxPitchThresholdReported} property.
   * @see #maxPitchThresholdReported
   */
  public void setMaxPitchThresholdReported(int v) { setInt(maxPitchThresholdReported, v, null); }

//endregion

//region Property "maxPitchThresholdSet"

  /**
   * Slot for the {@code maxPitchThresholdSet} property.
   * @see #getMaxPitchThresholdSet
   * @see #setMaxPitchThresholdSet
   */
  public static final Property maxPitchThresholdSet = newProperty(0, 180, BFacets.make(BFacets.make(BFacets.make("min", -180), BFacets.make("max", 180)), BFacets.make(BFacets.UNITS, BUnit.getUnit("degrees angular"))));

  /**
   * Get the {@code maxPitchThresholdSet} property.
   * @see #maxPitchThresholdSet
   */
  public int getMaxPitchThresholdSet() { return getInt(maxPitchThresholdSet); }

  /**
   * Set the {@code maxPitchThresholdSet} property.
   * @see #maxPitchThresholdSet
   */
  public void setMaxPitchThresholdSet(int v) { setInt(maxPitchThresholdSet, v, null); }

//endregion

//region Property "minRollThresholdReported"

  /**
   * Slot for the {@code minRollThresholdReported} property.
   * @see #getMinRollThresholdReported
   * @see #setMinRollThresholdReported
   */
  public static final Property minRollThresholdReported = newProperty(Flags.READONLY, -180, BFacets.make(BFacets.UNITS, BUnit.getUnit("degrees angular")));

  /**
   * Get the {@code minRollThresholdReported} property.
   * @see #minRollThresholdReported
   */
  public int getMinRollThresholdReported() { return getInt(minRollThresholdReported); }

  /**
   * Set the {@code minRollThresholdReported} property.
   * @see #minRollThresholdReported
   */
  public void setMinRollThresholdReported(int v) { setInt(minRollThresholdReported, v, null); }

//endregion

//region Property "minRollThresholdSet"

  /**
   * Slot for the {@code minRollThresholdSet} property.
   * @see #getMinRollThresholdSet
   * @see #setMinRollThresholdSet
   */
  public static final Property minRollThresholdSet = newProperty(0, -180, BFacets.make(BFacets.make(BFacets.make("min", -180), BFacets.make("max", 180)), BFacets.make(BFacets.UNITS, BUnit.getUnit("degrees angular"))));

  /**
   * Get the {@code minRollThresholdSet} property.
   * @see #minRollThresholdSet
   */
  public int getMinRollThresholdSet() { return getInt(minRollThresholdSet); }

  /**
   * Set the {@code minRollThresholdSet} property.
   * @see #minRollThresholdSet
   */
  public void setMinRollThresholdSet(int v) { setInt(minRollThresholdSet, v, null); }

//endregion

//region Property "maxRollThresholdReported"

  /**
   * Slot for the {@code maxRollThresholdReported} property.
   * @see #getMaxRollThresholdReported
   * @see #setMaxRollThresholdReported
   */
  public static final Property maxRollThresholdReported = newProperty(Flags.READONLY, 180, BFacets.make(BFacets.UNITS, BUnit.getUnit("degrees angular")));

  /**
   * Get the {@code maxRollThresholdReported} property.
   * @see #maxRollThresholdReported
   */
  public int getMaxRollThresholdReported() { return getInt(maxRollThresholdReported); }

  /**
   * Set the {@code maxRollThresholdReported} property.
   * @see #maxRollThresholdReported
   */
  public void setMaxRollThresholdReported(int v) { setInt(maxRollThresholdReported, v, null); }

//endregion

//region Property "maxRollThresholdSet"

  /**
   * Slot for the {@code maxRollThresholdSet} property.
   * @see #getMaxRollThresholdSet
   * @see #setMaxRollThresholdSet
   */
  public static final Property maxRollThresholdSet = newProperty(0, 180, BFacets.make(BFacets.make(BFacets.make("min", -180), BFacets.make("max", 180)), BFacets.make(BFacets.UNITS, BUnit.getUnit("degrees angular"))));

  /**
   * Get the {@code maxRollThresholdSet} property.
   * @see #maxRollThresholdSet
   */
  public int getMaxRollThresholdSet() { return getInt(maxRollThresholdSet); }

  /**
   * Set the {@code maxRollThresholdSet} property.
   * @see #maxRollThresholdSet
   */
  public void setMaxRollThresholdSet(int v) { setInt(maxRollThresholdSet, v, null); }

//endregion

//region Type

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BOnyxxMonnitTiltDevice.class);

//endregion

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

  ////////////////////////////////////////////////////////////////
// STARTED
////////////////////////////////////////////////////////////////

  /**
   * Child started method
   */
  @Override
  public void started() throws Exception
  {
    // Built before super.started() runs, from the inherited device path plus the config directory
    // name; every file below is opened relative to this path.
    String CONFIG_DIR_PATH = getFullDevicePath() + CONFIG_DIR_NAME;
    String fileName = null;
    Property prop = null;
    String textValue = null;
    // Parent startup runs before the expected type is set to tilt and before any threshold file is
    // touched.
    super.started();
    setExpectedSensorType(BOnyxxMonnitSensorTypeEnum.tilt);
    // Write each set value to its config file where the file differs
    try
    {
      // prop and fileName are assigned before each file access so the catch block can name the
      // property that failed. A failure on one threshold skips every threshold after it.
      prop = BOnyxxMonnitTiltDevice.minPitchThresholdSet;
      fileName = BOnyxxMonnitTiltDevice.MIN_PITCH_SET_FILE;
      // FileIO is called with the write flag false and an empty value to read the file's text, and
      // with true and the value to write that value.
      textValue = OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, fileName, "", false);
      // The file text is parsed with new Integer and unboxed, so the comparison is numeric. With a
      // Set value of -30 and a file holding "-45", -30 != -45 and "-30" is written; a file holding
      // "-30" is left alone. Text that is not an integer throws NumberFormatException and lands in
      // the catch.
      if (getMinPitchThresholdSet() != new Integer(textValue))
      {
        // This write is the only file change made at start; the Reported slots keep their values
        // until the first ping reads them.
        OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, fileName, Integer.toString(getMinPitchThresholdSet()), true);
      }
      // Same read-compare-write step for max pitch, then min roll and max roll, in that order.
      prop = BOnyxxMonnitTiltDevice.maxPitchThresholdSet;
      fileName = BOnyxxMonnitTiltDevice.MAX_PITCH_SET_FILE;
      textValue = OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, fileName, "", false);
      if (getMaxPitchThresholdSet() != new Integer(textValue))
      {
        OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, fileName, Integer.toString(getMaxPitchThresholdSet()), true);
      }
      prop = BOnyxxMonnitTiltDevice.minRollThresholdSet;
      fileName = BOnyxxMonnitTiltDevice.MIN_ROLL_SET_FILE;
      textValue = OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, fileName, "", false);
      if (getMinRollThresholdSet() != new Integer(textValue))
      {
        OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, fileName, Integer.toString(getMinRollThresholdSet()), true);
      }
      prop = BOnyxxMonnitTiltDevice.maxRollThresholdSet;
      fileName = BOnyxxMonnitTiltDevice.MAX_ROLL_SET_FILE;
      textValue = OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, fileName, "", false);
      if (getMaxRollThresholdSet() != new Integer(textValue))
      {
        OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, fileName, Integer.toString(getMaxRollThresholdSet()), true);
      }
    }
    catch (Exception e)
    {
      // The error is logged to the network's comm log and reported through configFail. Thresholds
      // after the failing one were never reached, so they are neither checked nor written on this
      // start.
      BOnyxxMonnitNetwork.COMM_LOG.error("Error when accessing file for " + prop.getName() + ": ", e);
      configFail("Error when accessing file for " + prop.getName() + ": " + e);
      return;
    }
  } // END Started

  /**
   * OnyxxMonnitDevice changed() method
   */
  @Override
  public void changed(Property prop, Context cx)
  {
    // The parent handles its own properties first. The branches below act only on the four Set
    // slots, so changes to the Reported slots or to any other property write nothing here.
    super.changed(prop, cx);
    // Writes happen only while running. Edits made before start are not written here; they are
    // reconciled by the compare in started().
    if (isRunning())
    {
      // Unlike started(), nothing is read or compared here: the new value is written to its file
      // every time the slot changes. A setter call in pingUniqueProperties that changes a Set
      // value also arrives here and writes back the value just read.
      String CONFIG_DIR_PATH = getFullDevicePath() + CONFIG_DIR_NAME;
      try
      {
        // Identity comparison against the static slots works because each Property is a single
        // shared instance.
        if (prop == BOnyxxMonnitTiltDevice.minPitchThresholdSet)
        {
          OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, BOnyxxMonnitTiltDevice.MIN_PITCH_SET_FILE,
                                 Integer.toString(getMinPitchThresholdSet()), true);
        }
        else if (prop == BOnyxxMonnitTiltDevice.maxPitchThresholdSet)
        {
          OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, BOnyxxMonnitTiltDevice.MAX_PITCH_SET_FILE,
                                 Integer.toString(getMaxPitchThresholdSet()), true);
        }
        else if (prop == BOnyxxMonnitTiltDevice.minRollThresholdSet)
        {
          OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, BOnyxxMonnitTiltDevice.MIN_ROLL_SET_FILE,
                                 Integer.toString(getMinRollThresholdSet()), true);
        }
        else if (prop == BOnyxxMonnitTiltDevice.maxRollThresholdSet)
        {
          OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, BOnyxxMonnitTiltDevice.MAX_ROLL_SET_FILE,
                                 Integer.toString(getMaxRollThresholdSet()), true);
        }
      }
      catch (Exception e)
      {
        // prop is the changed slot passed in, so the message names the property whose file write
        // failed.
        BOnyxxMonnitNetwork.COMM_LOG.error("Error when accessing file for " + prop.getName() + ": ", e);
        configFail("Error when accessing file for " + prop.getName() + ": " + e);
        return;
      }
    }
  } // END changed

  ////////////////////////////////////////////////////////////////
// pingUniqueProps
////////////////////////////////////////////////////////////////
  /**
   *  Reads the reported thresholds, and the set thresholds when
   *  readSetValues is true, from the device config files.
   *  Returns false if the parent ping or any file read fails.
   */
  @Override
  protected boolean pingUniqueProperties(boolean readSetValues)
  {
    String CONFIG_DIR_PATH = getFullDevicePath() + CONFIG_DIR_NAME;
    Property prop = null;
    String textValue = null;
    // If the parent's ping fails, no threshold file is read and false is returned at once.
    if (!super.pingUniqueProperties(readSetValues))
    {
      return false;
    }
    try
    {
      // Reported values are always read, in the order min pitch, max pitch, min roll, max roll.
      // Each parsed value is stored before the next file is opened, so a failure partway leaves
      // earlier properties updated and later ones unchanged.
      prop = BOnyxxMonnitTiltDevice.minPitchThresholdReported;
      textValue = OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, BOnyxxMonnitTiltDevice.MIN_PITCH_REPORTED_FILE, "", false);
      // new Integer parses the text, which is unboxed for the int setter; for example, a file
      // holding "-90" sets the property to -90. The Reported slots have no min/max facets, so any
      // int the file holds is stored.
      setMinPitchThresholdReported(new Integer(textValue));
      prop = BOnyxxMonnitTiltDevice.maxPitchThresholdReported;
      textValue = OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, BOnyxxMonnitTiltDevice.MAX_PITCH_REPORTED_FILE, "", false);
      setMaxPitchThresholdReported(new Integer(textValue));
      prop = BOnyxxMonnitTiltDevice.minRollThresholdReported;
      textValue = OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, BOnyxxMonnitTiltDevice.MIN_ROLL_REPORTED_FILE, "", false);
      setMinRollThresholdReported(new Integer(textValue));
      prop = BOnyxxMonnitTiltDevice.maxRollThresholdReported;
      textValue = OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, BOnyxxMonnitTiltDevice.MAX_ROLL_REPORTED_FILE, "", false);
      setMaxRollThresholdReported(new Integer(textValue));
      // Set files are read only when the caller asks. Reading them overwrites the Set values with
      // whatever the files contain, with no check against the -180..180 facets.
      if (readSetValues)
      {
        prop = BOnyxxMonnitTiltDevice.minPitchThresholdSet;
        textValue = OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, BOnyxxMonnitTiltDevice.MIN_PITCH_SET_FILE, "", false);
        setMinPitchThresholdSet(new Integer(textValue));
        prop = BOnyxxMonnitTiltDevice.maxPitchThresholdSet;
        textValue = OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, BOnyxxMonnitTiltDevice.MAX_PITCH_SET_FILE, "", false);
        setMaxPitchThresholdSet(new Integer(textValue));
        prop = BOnyxxMonnitTiltDevice.minRollThresholdSet;
        textValue = OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, BOnyxxMonnitTiltDevice.MIN_ROLL_SET_FILE, "", false);
        setMinRollThresholdSet(new Integer(textValue));
        prop = BOnyxxMonnitTiltDevice.maxRollThresholdSet;
        textValue = OnyxxFileAccess.FileIO(CONFIG_DIR_PATH, BOnyxxMonnitTiltDevice.MAX_ROLL_SET_FILE, "", false);
        setMaxRollThresholdSet(new Integer(textValue));
      }
    }
    catch (Exception e)
    {
      // prop names the property whose read or parse failed, and returning false reports the ping
      // as failed to the caller.
      BOnyxxMonnitNetwork.COMM_LOG.error("Error when reading file for " + prop.getName() + ": ", e);
      configFail("Error when reading file for " + prop.getName() + ": " + e);
      return false;
    }
    // Reached only after the parent ping and every requested file read and parse succeeded.
    return true;
  }

  ////////////////////////////////////////////////////////////////
// SET DEFAULT FILENAMES
////////////////////////////////////////////////////////////////
  public static Log LOG = Log.getLog(Sys.getModuleForClass(BOnyxxMonnitNetwork.class).getModuleName());

  // File names, relative to the config directory, for the reported and set value of each
  // threshold. started(), changed() and pingUniqueProperties all locate their files through these
  // names.
  private static String MIN_PITCH_REPORTED_FILE = "pitch_minimum_reported";
  private static String MIN_PITCH_SET_FILE = "pitch_minimum_set";
  private static String MAX_PITCH_REPORTED_FILE = "pitch_maximum_reported";
  private static String MAX_PITCH_SET_FILE = "pitch_maximum_set";
  private static String MIN_ROLL_REPORTED_FILE = "roll_minimum_reported";
  private static String MIN_ROLL_SET_FILE = "roll_minimum_set";
  private static String MAX_ROLL_REPORTED_FILE = "roll_maximum_reported";
  private static String MAX_ROLL_SET_FILE = "roll_maximum_set";

  private static String AWARE_STATE_BUFFER_REPORTED_FILE = "";
  private static String AWARE_STATE_BUFFER_SET_FILE = "";
  private static String TIME_TO_REARM_REPORTED_FILE = "";
  private static String TIME_TO_REARM_SET_FILE = "";
  private static String PITCH_CALIBRATION_REPORTED_FILE = "";
  private static String PITCH_CALIBRATION_SET_FILE = "";
  private static String ROLL_CALIBRATION_REPORTED_FILE = "";
  private static String ROLL_CALIBRATION_SET_FILE = "";
}
