/*
 * Runs each row of TYPES through one gateway. Each sensor must write its application id on
 * registration, come out ok after a full forced sync, show one Reported property as laid in
 * config, and write one Set property to its _set file as text. The same run is repeated under a
 * German default locale to check that decimals are still written with a point.
 */
package com.callavo.onyxxMonnitDriver.sensor;

import static com.callavo.onyxxMonnitDriver.MonnitGateway.*;
import static org.junit.jupiter.api.Assertions.*;

import com.callavo.onyxxMonnitDriver.BOnyxxMonnitDevice;
import com.callavo.onyxxMonnitDriver.MonnitGateway;
import java.nio.file.Path;
import java.util.Locale;
import javax.baja.status.BStatus;
import javax.baja.sys.BSimple;
import javax.baja.sys.BValue;
import javax.baja.sys.Property;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The rows show how the files are read and written: a typed -20 is written as -20.0, a typed 60000
 * for time to rearm is written as 60, closed is written as event_detection 1, and a
 * pulse_detection_mode of 1 reads back as negativeEdge.
 */
class MonnitSensorTypesTest
{
  // device, application id, the gateway's config (set = reported), a Reported property and what it reads,
  // a Set property, the value typed in, its file and what that holds then
  static final Object[][] TYPES = {
    {BOnyxxMonnitTemperatureDevice.class, 2, "assessments_per_heartbeat=2 minimum_aware_threshold=-30.0 maximum_aware_threshold=100.0 hysteresis=0.5 calibration_offset=0.0",
      "awareStateBufferReported", "0.5", "awareStateUpperLimitSet", "80.5", "maximum_aware_threshold_set", "80.5"},
    {BOnyxxMonnitLowTemperatureDevice.class, 46, "assessments_per_heartbeat=1 minimum_aware_threshold=-100.0 maximum_aware_threshold=10.0 hysteresis=1.0 calibration_offset=0.0",
      "awareStateLowerLimitReported", "-100", "awareStateBufferSet", "1.5", "hysteresis_set", "1.5"},
    {BOnyxxMonnitThermocoupleDevice.class, 86, "assessments_per_heartbeat=1 minimum_aware_threshold=-50.0 maximum_aware_threshold=300.0 hysteresis=2.0 calibration_offset=0.0",
      "awareStateUpperLimitReported", "300", "awareStateLowerLimitSet", "-20", "minimum_aware_threshold_set", "-20.0"},
    {BOnyxxMonnitHumidityDevice.class, 43, "assessments_per_heartbeat=1 humidity_minimum=20 humidity_maximum=80 humidity_hysteresis=5",
      "maxHumidityThresholdReported", "80", "minHumidityThresholdSet", "30", "humidity_minimum_set", "30"},
    {BOnyxxMonnitUltrasonicComDevice.class, 67, "minimum_aware_threshold=20 maximum_aware_threshold=300 hysteresis=10 calibration_offset=0",
      "eventAwareAboveReported", "300", "eventAwareBelowSet", "15", "minimum_aware_threshold_set", "15"},
    {BOnyxxMonnitTiltDevice.class, 75, "pitch_minimum=-45 pitch_maximum=45 roll_minimum=-30 roll_maximum=30",
      "minPitchThresholdReported", "-45", "maxRollThresholdSet", "60", "roll_maximum_set", "60"},
    {BOnyxxMonnitPulseCounterDevice.class, 90, "overflow=1000 aware_overflow=500 accumulate_on=1 pulse_detection_mode=1 filter_mode=1",
      "pulseEdgeDetectionReported", "negativeEdge", "overflowCountSet", "2000", "overflow_set", "2000"},
    {BOnyxxMonnitPirMotionDetectDevice.class, 101, "aware_state_trigger=0 report_on_all_state_changes=1 sensitivity_distance=2 time_to_rearm=30",
      "sensitivityReported", "medium", "timeToRearmSet", "60000", "time_to_rearm_set", "60"},
    {BOnyxxMonnitMotionPlusDevice.class, 138, "assessments_per_heartbeat=1 aware_state_on_motion=1 time_to_rearm=30 sensitivity_distance=3"
      + " temperature_minimum=-10.0 temperature_maximum=50.0 temperature_hysteresis=0.5 temperature_calibration_offset=0.0"
      + " humidity_minimum=10 humidity_maximum=90 humidity_hysteresis=2 humidity_calibration_offset=0",
      "sensitivityReported", "high", "humidityAwareStateUpperLimitSet", "85", "humidity_maximum_set", "85"},
    {BOnyxxMonnitDryContactDevice.class, 3, "time_to_rearm=5 event_detection=0",
      "awareStateWhenStateReported", "open", "awareStateWhenStateSet", "closed", "event_detection_set", "1"},
    {BOnyxxMonnitWaterDetectDevice.class, 4, "time_to_rearm=5 event_detection=0",
      "awareStateWhenStateReported", "notPresent", "awareStateWhenStateSet", "present", "event_detection_set", "1"},
  };

  @Test
  void eachSensorTypeWritesItsTypeAndReadsAndWritesItsOwnFiles(@TempDir Path dir) throws Exception
  {
    try (MonnitGateway gw = new MonnitGateway(dir))
    {
      for (int i = 0; i < TYPES.length; i++)
      {
        Object[] t = TYPES[i];
        // IDs from 5000 upward give each type its own folder within the one gateway.
        int id = 5000 + i;
        // Type 0 lays the sensor as never heard from, so the type file checked below holds what
        // the device itself wrote on registration.
        Path d = gw.sensor(id, 0, ((String)t[2]).split(" "));
        put(d, "last_update_time_os", "0");
        BOnyxxMonnitDevice dev = gw.add("S" + id, (BOnyxxMonnitDevice)((Class<?>)t[0]).newInstance(), id, "AB12CD");
        String what = dev.getType() + ": ";
        assertEquals(t[1].toString(), read(d, "type"), what);

        // A fresh update time lets the full forced sync read the config files; if the status is
        // not ok, the fault cause goes into the message.
        put(d, "last_update_time_os", secondsAgo(0));   // its first check-in
        dev.invoke(dev.getAction("pingWithForcedSync"), null);
        assertEquals(BStatus.ok, dev.getStatus(), what + dev.getFaultCause());
        assertEquals(t[4], dev.get((String)t[3]).toString(), what);

        Property set = dev.getProperty((String)t[5]);
        // The typed text is decoded by the Set property's own type, as in a property sheet, and
        // its file must then hold the expected text.
        dev.set(set, (BValue)((BSimple)dev.get(set)).decodeFromString((String)t[6]));
        assertEquals(t[8], read(d.resolve("config"), (String)t[7]), what);
      }
    }
  }

  @Test
  void decimalSettingsAreWrittenWithAPointInADecimalCommaLocale(@TempDir Path dir) throws Exception
  {
    // The default locale is saved and put back in finally, so later tests keep their own.
    Locale was = Locale.getDefault();
    Locale.setDefault(Locale.GERMANY);
    try
    {
      eachSensorTypeWritesItsTypeAndReadsAndWritesItsOwnFiles(dir);
      // A second gateway on the same folder uses ID 6000, away from the 5000 range that is already
      // laid.
      try (MonnitGateway gw = new MonnitGateway(dir))   // the motion+ sensor's temperature settings too
      {
        Path c = gw.sensor(6000, 138, ((String)TYPES[8][2]).split(" ")).resolve("config");
        // The temperature buffer of 0.5f must be written as 0.5, not with the locale's decimal
        // comma.
        gw.add("M", new BOnyxxMonnitMotionPlusDevice(), 6000, "AB12CD").setTemperatureAwareStateBufferSet(0.5f);
        assertEquals("0.5", read(c, "temperature_hysteresis_set"));
      }
    }
    finally { Locale.setDefault(was); }
  }
}
