package com.callavo.onyxxMonnitDriver.sensor;

import com.callavo.onyxxDriver.fileIO.OnyxxFileAccess;
import com.callavo.onyxxMonnitDriver.BOnyxxMonnitIntervalDevice;
import com.callavo.onyxxMonnitDriver.BOnyxxMonnitNetwork;
import com.callavo.onyxxMonnitDriver.enums.BOnyxxMonnitEdgeDetectionEnum;
import com.callavo.onyxxMonnitDriver.enums.BOnyxxMonnitPulseFilterEnum;
import com.callavo.onyxxMonnitDriver.enums.BOnyxxMonnitSensorTypeEnum;

import javax.baja.log.Log;
import javax.baja.nre.annotations.Facet;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BFacets;
import javax.baja.sys.BLong;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BOnyxxMonnitPulseCounterDevice is a Monnit pulse counter sensor object based on the BOnyxxMonnitIntervalDevice.
 * The set values of the pulse counter settings are written to the device's configuration files, and the reported
 * values are read back from them.
 */
@NiagaraType
/*
 The reported value of the pulse counter overflow count.
 */
@NiagaraProperty(name = "overflowCountReported",
        type = "BLong",
        defaultValue = "BLong.make(1L)",
        flags = Flags.READONLY)
/*
 The value of the maximum pulse counter in Monnit
 */
@NiagaraProperty(name = "overflowCountSet",
        type = "BLong",
        defaultValue = "BLong.make(1L)",
        facets = {@Facet(name = "BFacets.MIN", value = "1L"), @Facet(name = "BFacets.MAX", value = "4294967295L")})
/*
 The reported value of the pulse counter increment Aware State setting.
 */
@NiagaraProperty(name = "awareStateOverflowCountReported",
        type = "BLong",
        defaultValue = "BLong.make(1L)",
        flags = Flags.READONLY)
/*
 The set value of the pulse counter increment Aware State setting.
 */
@NiagaraProperty(name = "awareStateOverflowCountSet",
        type = "BLong",
        defaultValue = "BLong.make(1L)",
        facets = {@Facet(name = "BFacets.MIN", value = "1L"), @Facet(name = "BFacets.MAX", value = "4294967295L")})
/*
 Boolean value indicating if the device has accumulate on enabled
 */
@NiagaraProperty(name = "accumulateReported",
        type = "boolean",
        defaultValue = "false",
        flags = Flags.READONLY)
/*
 Boolean value indicating if the device has accumulate on enabled
 */
@NiagaraProperty(name = "accumulateSet",
        type = "boolean",
        defaultValue = "false")
/*
 The reported value of the pulse edge detection setting.
 */
@NiagaraProperty(name = "pulseEdgeDetectionReported",
        type = "BOnyxxMonnitEdgeDetectionEnum",
        defaultValue = "BOnyxxMonnitEdgeDetectionEnum.positiveEdge",
        flags = Flags.READONLY)
/*
 The set value of the pulse edge detection setting.
 */
@NiagaraProperty(name = "pulseEdgeDetectionSet",
        type = "BOnyxxMonnitEdgeDetectionEnum",
        defaultValue = "BOnyxxMonnitEdgeDetectionEnum.positiveEdge")
/*
 The reported value of the pulse filter setting.
 */
@NiagaraProperty(name = "filterReported",
        type = "BOnyxxMonnitPulseFilterEnum",
        defaultValue = "BOnyxxMonnitPulseFilterEnum.none",
        flags = Flags.READONLY)
/*
 The set value of the pulse filter setting.
 */
@NiagaraProperty(name = "filterSet",
        type = "BOnyxxMonnitPulseFilterEnum",
        defaultValue = "BOnyxxMonnitPulseFilterEnum.none")
public class BOnyxxMonnitPulseCounterDevice extends BOnyxxMonnitIntervalDevice {
    /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/
//@formatter:off

    //region Property "overflowCountReported"

    /**
     * Slot for the {@code overflowCountReported} property.
     * The reported value of the pulse counter overflow count.
     * @see #getOverflowCountReported
     * @see #setOverflowCountReported
     */
    public static final Property overflowCountReported = newProperty(Flags.READONLY, BLong.make(1L).getLong(), null);

    /**
     * Get the {@code overflowCountReported} property.
     * The reported value of the pulse counter overflow count.
     * @see #overflowCountReported
     */
    public long getOverflowCountReported() { return getLong(overflowCountReported); }

    /**
     * Set the {@code overflowCountReported} property.
     * The reported value of the pulse counter overflow count.
     * @see #overflowCountReported
     */
    public void setOverflowCountReported(long v) { setLong(overflowCountReported, v, null); }

    //endregion Property "overflowCountReported"

    //region Property "overflowCountSet"

    /**
     * Slot for the {@code overflowCountSet} property.
     * @see #getOverflowCountSet
     * @see #setOverflowCountSet
     */
    public static final Property overflowCountSet = newProperty(0, BLong.make(1L).getLong(), BFacets.make(BFacets.make("min", 1L), BFacets.make("max", 4294967295L)));

    /**
     * Get the {@code overflowCountSet} property.
     * @see #overflowCountSet
     */
    public long getOverflowCountSet() { return getLong(overflowCountSet); }

    /**
     * Set the {@code overflowCountSet} property.
     * @see #overflowCountSet
     */
    public void setOverflowCountSet(long v) { setLong(overflowCountSet, v, null); }

    //endregion Property "overflowCountSet"

    //region Property "awareStateOverflowCountReported"

    /**
     * Slot for the {@code awareStateOverflowCountReported} property.
     * @see #getAwareStateOverflowCountReported
     * @see #setAwareStateOverflowCountReported
     */
    public static final Property awareStateOverflowCountReported = newProperty(Flags.READONLY, BLong.make(1L).getLong(), null);

    /**
     * Get the {@code awareStateOverflowCountReported} property.
     * @see #awareStateOverflowCountReported
     */
    public long getAwareStateOverflowCountReported() { return getLong(awareStateOverflowCountReported); }

    /**
     * Set the {@code awareStateOverflowCountReported} property.
     * @see #awareStateOverflowCountReported
     */
    public void setAwareStateOverflowCountReported(long v) { setLong(awareStateOverflowCountReported, v, null); }

    //endregion Property "awareStateOverflowCountReported"

    //region Property "awareStateOverflowCountSet"

    /**
     * Slot for the {@code awareStateOverflowCountSet} property.
     * @see #getAwareStateOverflowCountSet
     * @see #setAwareStateOverflowCountSet
     */
    public static final Property awareStateOverflowCountSet = newProperty(0, BLong.make(1L).getLong(), BFacets.make(BFacets.make("min", 1L), BFacets.make("max", 4294967295L)));

    /**
     * Get the {@code awareStateOverflowCountSet} property.
     * @see #awareStateOverflowCountSet
     */
    public long getAwareStateOverflowCountSet() { return getLong(awareStateOverflowCountSet); }

    /**
     * Set the {@code awareStateOverflowCountSet} property.
     * @see #awareStateOverflowCountSet
     */
    public void setAwareStateOverflowCountSet(long v) { setLong(awareStateOverflowCountSet, v, null); }

    //endregion Property "awareStateOverflowCountSet"

    //region Property "accumulateReported"

    /**
     * Slot for the {@code accumulateReported} property.
     * Boolean value indicating if the device has accumulate on enabled
     * @see #getAccumulateReported
     * @see #setAccumulateReported
     */
    public static final Property accumulateReported = newProperty(Flags.READONLY, false, null);

    /**
     * Get the {@code accumulateReported} property.
     * Boolean value indicating if the device has accumulate on enabled
     * @see #accumulateReported
     */
    public boolean getAccumulateReported() { return getBoolean(accumulateReported); }

    /**
     * Set the {@code accumulateReported} property.
     * Boolean value indicating if the device has accumulate on enabled
     * @see #accumulateReported
     */
    public void setAccumulateReported(boolean v) { setBoolean(accumulateReported, v, null); }

    //endregion Property "accumulateReported"

    //region Property "accumulateSet"

    /**
     * Slot for the {@code accumulateSet} property.
     * Boolean value indicating if the device has accumulate on enabled
     * @see #getAccumulateSet
     * @see #setAccumulateSet
     */
    public static final Property accumulateSet = newProperty(0, false, null);

    /**
     * Get the {@code accumulateSet} property.
     * Boolean value indicating if the device has accumulate on enabled
     * @see #accumulateSet
     */
    public boolean getAccumulateSet() { return getBoolean(accumulateSet); }

    /**
     * Set the {@code accumulateSet} property.
     * Boolean value indicating if the device has accumulate on enabled
     * @see #accumulateSet
     */
    public void setAccumulateSet(boolean v) { setBoolean(accumulateSet, v, null); }

    //endregion Property "accumulateSet"

    //region Property "pulseEdgeDetectionReported"

    /**
     * Slot for the {@code pulseEdgeDetectionReported} property.
     * The reported value of the pulse edge detection setting.
     * @see #getPulseEdgeDetectionReported
     * @see #setPulseEdgeDetectionReported
     */
    public static final Property pulseEdgeDetectionReported = newProperty(Flags.READONLY, BOnyxxMonnitEdgeDetectionEnum.positiveEdge, null);

    /**
     * Get the {@code pulseEdgeDetectionReported} property.
     * The reported value of the pulse edge detection setting.
     * @see #pulseEdgeDetectionReported
     */
    public BOnyxxMonnitEdgeDetectionEnum getPulseEdgeDetectionReported() { return (BOnyxxMonnitEdgeDetectionEnum)get(pulseEdgeDetectionReported); }

    /**
     * Set the {@code pulseEdgeDetectionReported} property.
     * The reported value of the pulse edge detection setting.
     * @see #pulseEdgeDetectionReported
     */
    public void setPulseEdgeDetectionReported(BOnyxxMonnitEdgeDetectionEnum v) { set(pulseEdgeDetectionReported, v, null); }

    //endregion Property "pulseEdgeDetectionReported"

    //region Property "pulseEdgeDetectionSet"

    /**
     * Slot for the {@code pulseEdgeDetectionSet} property.
     * The set value of the pulse edge detection setting.
     * @see #getPulseEdgeDetectionSet
     * @see #setPulseEdgeDetectionSet
     */
    public static final Property pulseEdgeDetectionSet = newProperty(0, BOnyxxMonnitEdgeDetectionEnum.positiveEdge, null);

    /**
     * Get the {@code pulseEdgeDetectionSet} property.
     * The set value of the pulse edge detection setting.
     * @see #pulseEdgeDetectionSet
     */
    public BOnyxxMonnitEdgeDetectionEnum getPulseEdgeDetectionSet() { return (BOnyxxMonnitEdgeDetectionEnum)get(pulseEdgeDetectionSet); }

    /**
     * Set the {@code pulseEdgeDetectionSet} property.
     * The set value of the pulse edge detection setting.
     * @see #pulseEdgeDetectionSet
     */
    public void setPulseEdgeDetectionSet(BOnyxxMonnitEdgeDetectionEnum v) { set(pulseEdgeDetectionSet, v, null); }

    //endregion Property "pulseEdgeDetectionSet"

    //region Property "filterReported"

    /**
     * Slot for the {@code filterReported} property.
     * The reported value of the pulse filter setting.
     * @see #getFilterReported
     * @see #setFilterReported
     */
    public static final Property filterReported = newProperty(Flags.READONLY, BOnyxxMonnitPulseFilterEnum.none, null);

    /**
     * Get the {@code filterReported} property.
     * The reported value of the pulse filter setting.
     * @see #filterReported
     */
    public BOnyxxMonnitPulseFilterEnum getFilterReported() { return (BOnyxxMonnitPulseFilterEnum)get(filterReported); }

    /**
     * Set the {@code filterReported} property.
     * The reported value of the pulse filter setting.
     * @see #filterReported
     */
    public void setFilterReported(BOnyxxMonnitPulseFilterEnum v) { set(filterReported, v, null); }

    //endregion Property "filterReported"

    //region Property "filterSet"

    /**
     * Slot for the {@code filterSet} property.
     * The set value of the pulse filter setting.
     * @see #getFilterSet
     * @see #setFilterSet
     */
    public static final Property filterSet = newProperty(0, BOnyxxMonnitPulseFilterEnum.none, null);

    /**
     * Get the {@code filterSet} property.
     * The set value of the pulse filter setting.
     * @see #filterSet
     */
    public BOnyxxMonnitPulseFilterEnum getFilterSet() { return (BOnyxxMonnitPulseFilterEnum)get(filterSet); }

    /**
     * Set the {@code filterSet} property.
     * The set value of the pulse filter setting.
     * @see #filterSet
     */
    public void setFilterSet(BOnyxxMonnitPulseFilterEnum v) { set(filterSet, v, null); }

    //endregion Property "filterSet"

    //region Type

    @Override
    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BOnyxxMonnitPulseCounterDevice.class);

    //endregion Type

//@formatter:on
    /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

    public static Log LOG = Log.getLog(Sys.getModuleForClass(BOnyxxMonnitNetwork.class).getModuleName());


    @Override
    public void started() throws Exception {
        // prop is reassigned before each file access so the catch block can name the setting that
        // failed. It is always non-null in the catch, because the first assignment comes before
        // any file call.
        Property prop = null;
        // The config directory is the device path with CONFIG_DIR_NAME appended directly. No
        // separator is added here, so either the path or the constant must carry it.
        String configDirPath = this.getFullDevicePath() + CONFIG_DIR_NAME;
        String fileName = null;
        String fileValue = null;
        super.started();
        setExpectedSensorType(BOnyxxMonnitSensorTypeEnum.pulseCounter);

        // Make sure the current file's values match our current props - if not, update the file
        try {
            // Each setting follows the same pattern: read the file (empty value, write flag
            // false), then write the property value (write flag true) if the two differ.
            prop = overflowCountSet;
            fileName = OVERFLOW_COUNT_SET_FILE;
            fileValue = OnyxxFileAccess.FileIO(configDirPath,
                    fileName,
                    "",
                    false);
            // The property value is the source of truth at start: the file is read and rewritten
            // only when its number differs. new Long(fileValue) throws NumberFormatException on an
            // empty or non-numeric file, which jumps to the catch, so the later settings are not
            // checked on this start.
            if (this.getOverflowCountSet() != new Long(fileValue)) {
                OnyxxFileAccess.FileIO(configDirPath,
                        fileName,
                        Long.toString(this.getOverflowCountSet()),
                        true);
            }

            prop = awareStateOverflowCountSet;
            fileName = AWARE_STATE_OVERFLOW_COUNT_SET_FILE;
            fileValue = OnyxxFileAccess.FileIO(configDirPath,
                    fileName,
                    "",
                    false);
            // The aware-state count is stored as a plain decimal long, like the overflow count.
            // For example, 4294967295 (2^32 - 1, the declared facet maximum) is written as that
            // text.
            if (this.getAwareStateOverflowCountSet() != new Long(fileValue)) {
                OnyxxFileAccess.FileIO(configDirPath,
                        fileName,
                        Long.toString(this.getAwareStateOverflowCountSet()),
                        true);
            }

            prop = accumulateSet;
            fileName = ACCUMULATE_SET_FILE;
            fileValue = OnyxxFileAccess.FileIO(configDirPath,
                    fileName,
                    "",
                    false);
            // Booleans are stored as 1 or 0, never as true or false. The file is parsed as an int,
            // so text such as "true" throws and ends the check.
            if ((this.getAccumulateSet() ? 1 : 0) != new Integer(fileValue)) {
                OnyxxFileAccess.FileIO(configDirPath,
                        fileName,
                        Integer.toString((this.getAccumulateSet() ? 1 : 0)),
                        true);
            }

            prop = pulseEdgeDetectionSet;
            fileName = PULSE_EDGE_DETECTION_SET_FILE;
            fileValue = OnyxxFileAccess.FileIO(configDirPath,
                    fileName,
                    "",
                    false);
            // Enums are stored by ordinal. Reordering BOnyxxMonnitEdgeDetectionEnum changes the
            // meaning of values already on disk, and so does reordering
            // BOnyxxMonnitPulseFilterEnum below.
            if (this.getPulseEdgeDetectionSet().getOrdinal() != new Integer(fileValue)) {
                OnyxxFileAccess.FileIO(configDirPath,
                        fileName,
                        Integer.toString(this.getPulseEdgeDetectionSet().getOrdinal()),
                        true);
            }

            prop = filterSet;
            fileName = FILTER_SET_FILE;
            fileValue = OnyxxFileAccess.FileIO(configDirPath,
                    fileName,
                    "",
                    false);
            if (this.getFilterSet().getOrdinal() != new Integer(fileValue)) {
                OnyxxFileAccess.FileIO(configDirPath,
                        fileName,
                        Integer.toString(this.getFilterSet().getOrdinal()),
                        true);
            }
        } catch(Exception e) {
            // The exception is caught rather than rethrown, so started() still returns normally
            // after a file error. Settings handled before the failing one have already been
            // reconciled; later ones have not.
            BOnyxxMonnitNetwork.COMM_LOG.error("Error when accessing file for " + prop.getName() + ": ", e);
            configFail("Error when accessing file for " + prop.getName() + ": " + e);
        }
    }

    /**
     * If properties have been changed externally we want to update the value in the configuration file
     *
     * @param prop
     */
    @Override
    public void changed(Property prop, Context c) {
        super.changed(prop, c);

        // Writes happen only while the component is running. Edits made before start are
        // reconciled by started(), which compares every set value with its file.
        if (isRunning()) {
            String configDirPath = this.getFullDevicePath() + CONFIG_DIR_NAME;
            try {
                // Only the *Set properties are written. Changes to *Reported properties, or to any
                // other slot, reach no branch and touch no file.
                if (prop == overflowCountSet) {
                    OnyxxFileAccess.FileIO(configDirPath,
                            OVERFLOW_COUNT_SET_FILE,
                            Long.toString(this.getOverflowCountSet()),
                            true);
                } else if (prop == awareStateOverflowCountSet) {
                    OnyxxFileAccess.FileIO(configDirPath,
                            AWARE_STATE_OVERFLOW_COUNT_SET_FILE,
                            Long.toString(this.getAwareStateOverflowCountSet()),
                            true);
                } else if (prop == accumulateSet) {
                    // Written as 1 or 0, the same encoding that started() compares against and
                    // pingUniqueProperties() reads back.
                    OnyxxFileAccess.FileIO(configDirPath,
                            ACCUMULATE_SET_FILE,
                            Integer.toString((this.getAccumulateSet() ? 1 : 0)),
                            true);
                } else if (prop == pulseEdgeDetectionSet) {
                    // The ordinal is written, matching the make(int) call used when reading the
                    // file back.
                    OnyxxFileAccess.FileIO(configDirPath,
                            PULSE_EDGE_DETECTION_SET_FILE,
                            Integer.toString(this.getPulseEdgeDetectionSet().getOrdinal()),
                            true);
                } else if (prop == filterSet) {
                    OnyxxFileAccess.FileIO(configDirPath,
                            FILTER_SET_FILE,
                            Integer.toString(this.getFilterSet().getOrdinal()),
                            true);
                }

            } catch(Exception e) {
                // Here prop is the changed slot passed in, so it is non-null whenever a write was
                // attempted.
                BOnyxxMonnitNetwork.COMM_LOG.error("Error when accessing file for " + prop.getName() + ": ", e);
                configFail("Error when accessing file for " + prop.getName() + ": " + e);
            }
        }
    }


    /**
     * Reads the reported values of the pulse counter properties from the configuration files.
     *
     * @param readSetValues - also read the set values from the configuration files
     * @return false if reading failed
     */
    @Override
    protected boolean pingUniqueProperties(boolean readSetValues) {
        Property prop = null;
        String configDirPath = this.getFullDevicePath() + CONFIG_DIR_NAME;
        String fileValue = null;
        // The parent's properties are read first. If that read fails, no pulse-counter file is
        // read and false is returned.
        if (!super.pingUniqueProperties(readSetValues)) {
            return false;
        }

        // Get the values from the file
        try {
            // The reported values are always read. Each one overwrites its read-only property, so
            // these properties mirror the files rather than anything set in the station.
            prop = overflowCountReported;
            fileValue = OnyxxFileAccess.FileIO(configDirPath,
                    OVERFLOW_COUNT_REPORTED_FILE,
                    "",
                    false);
            // An empty or non-numeric file throws here. The remaining reads are then skipped and
            // false is returned.
            this.setOverflowCountReported(new Long(fileValue));

            prop = awareStateOverflowCountReported;
            fileValue = OnyxxFileAccess.FileIO(configDirPath,
                    AWARE_STATE_OVERFLOW_COUNT_REPORTED_FILE,
                    "",
                    false);
            this.setAwareStateOverflowCountReported(new Long(fileValue));

            prop = accumulateReported;
            fileValue = OnyxxFileAccess.FileIO(configDirPath,
                    ACCUMULATE_REPORTED_FILE,
                    "",
                    false);
            // Only a file value of exactly 1 gives true. Any other integer, such as 0 or 2, gives
            // false.
            this.setAccumulateReported(new Integer(fileValue)==1);

            prop = pulseEdgeDetectionReported;
            fileValue = OnyxxFileAccess.FileIO(configDirPath,
                    PULSE_EDGE_DETECTION_REPORTED_FILE,
                    "",
                    false);
            // The file holds the enum ordinal. It is turned back into the enum with make(int), the
            // inverse of the getOrdinal() used when writing.
            this.setPulseEdgeDetectionReported(BOnyxxMonnitEdgeDetectionEnum.make(new Integer(fileValue).intValue()));

            prop = filterReported;
            fileValue = OnyxxFileAccess.FileIO(configDirPath,
                    FILTER_REPORTED_FILE,
                    "",
                    false);
            this.setFilterReported(BOnyxxMonnitPulseFilterEnum.make(new Integer(fileValue).intValue()));

            // With readSetValues the set properties are overwritten from their files. The files
            // then take precedence over the station values, the reverse of started().
            if (readSetValues) {
                prop = overflowCountSet;
                fileValue = OnyxxFileAccess.FileIO(configDirPath,
                        OVERFLOW_COUNT_SET_FILE,
                        "",
                        false);
                // This runs through the normal setter, so it is a change to overflowCountSet like
                // any other.
                this.setOverflowCountSet(new Long(fileValue));

                prop = awareStateOverflowCountSet;
                fileValue = OnyxxFileAccess.FileIO(configDirPath,
                        AWARE_STATE_OVERFLOW_COUNT_SET_FILE,
                        "",
                        false);
                this.setAwareStateOverflowCountSet(new Long(fileValue));

                prop = accumulateSet;
                fileValue = OnyxxFileAccess.FileIO(configDirPath,
                        ACCUMULATE_SET_FILE,
                        "",
                        false);
                this.setAccumulateSet(new Integer(fileValue)==1);

                prop = pulseEdgeDetectionSet;
                fileValue = OnyxxFileAccess.FileIO(configDirPath,
                        PULSE_EDGE_DETECTION_SET_FILE,
                        "",
                        false);
                this.setPulseEdgeDetectionSet(BOnyxxMonnitEdgeDetectionEnum.make(new Integer(fileValue).intValue()));

                prop = filterSet;
                fileValue = OnyxxFileAccess.FileIO(configDirPath,
                        FILTER_SET_FILE,
                        "",
                        false);
                this.setFilterSet(BOnyxxMonnitPulseFilterEnum.make(new Integer(fileValue).intValue()));
            }
        } catch(Exception e) {
            BOnyxxMonnitNetwork.COMM_LOG.error("Error when reading file for " + prop.getName() + ": ", e);
            configFail("Error when reading file for " + prop.getName() + ": " + e);
            // A failed read stops at that file. Properties read earlier in this call keep their
            // new values, and later ones keep their previous values.
            return false;
        }

        return true;
    }


    // File names of the Monnit pulse counter configuration values
    private static String OVERFLOW_COUNT_REPORTED_FILE = "overflow_reported";
    // Each setting has a *_reported file, only ever read, and a *_set file, which is written by
    // started() and changed() and read when readSetValues is true. Renaming a constant changes
    // which file is used, for both reading and writing.
    private static String OVERFLOW_COUNT_SET_FILE = "overflow_set";

    private static String AWARE_STATE_OVERFLOW_COUNT_REPORTED_FILE = "aware_overflow_reported";
    private static String AWARE_STATE_OVERFLOW_COUNT_SET_FILE = "aware_overflow_set";

    // These two files hold the boolean as 1 or 0.
    private static String ACCUMULATE_REPORTED_FILE = "accumulate_on_reported";
    private static String ACCUMULATE_SET_FILE = "accumulate_on_set";

    // These files hold the BOnyxxMonnitEdgeDetectionEnum ordinal.
    private static String PULSE_EDGE_DETECTION_REPORTED_FILE = "pulse_detection_mode_reported";
    private static String PULSE_EDGE_DETECTION_SET_FILE = "pulse_detection_mode_set";

    // These files hold the BOnyxxMonnitPulseFilterEnum ordinal.
    private static String FILTER_REPORTED_FILE = "filter_mode_reported";
    private static String FILTER_SET_FILE = "filter_mode_set";
}
