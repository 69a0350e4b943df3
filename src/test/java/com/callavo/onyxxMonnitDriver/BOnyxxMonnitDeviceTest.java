/*
 * Tests a temperature sensor device on a started station whose network path is a temporary folder
 * laid out as the gateway keeps it. Registration writes the code and type; a ping reads status,
 * battery, signal and the reported settings; a changed Set property writes its file; a change of
 * ID or code registers again and removal unregisters; a duplicate ID is faulted and disabled. Each
 * test builds a fresh gateway before it and stops its station after it, and only the tests ping or
 * poll.
 */
package com.callavo.onyxxMonnitDriver;

import static com.callavo.onyxxMonnitDriver.MonnitGateway.*;
import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import com.callavo.onyxxMonnitDriver.sensor.BOnyxxMonnitTemperatureDevice;
import java.nio.file.Files;
import java.nio.file.Path;
import javax.baja.status.BStatus;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BSimple;
import javax.baja.sys.BValue;
import javax.baja.sys.Sys;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BOnyxxMonnitDeviceTest
{
  /**
   * These pairs are laid as both _set and _reported; some differ from the device's own defaults
   * (minimum -30.0 against -40.0), which the start-up and forced-sync checks rely on.
   */
  static final String[] TEMPERATURE = {"assessments_per_heartbeat=1", "minimum_aware_threshold=-30.0",
    "maximum_aware_threshold=125.0", "hysteresis=0.0", "calibration_offset=0.0"};

  @TempDir Path dir;
  MonnitGateway gw;

  @BeforeEach void start() throws Exception { gw = new MonnitGateway(dir); }
  @AfterEach void stop() { gw.close(); }

  @Test
  void addedSensorRegistersWritesItsTypeAndAtStartItsDifferingSettings() throws Exception
  {
    Path d = gw.sensor(4711, 0, TEMPERATURE);   // known to the gateway, never heard from
    // An update time of 0 and no registration mark the sensor as never heard from; the heartbeat
    // of 600 differs from the device's 7200, so the write at start shows.
    put(d, "last_update_time_os", "0");
    put(d, "registered_with_apn", "0");
    put(d.resolve("config"), "heartbeat_interval_set", "600");
    BOnyxxMonnitTemperatureDevice t = gw.add("T", new BOnyxxMonnitTemperatureDevice(), 4711, "AB12CD");
    assertEquals("AB12CD", read(d, "security_code"));
    assertEquals("2", read(d, "type"));

    // The stop leaves security_code in place, and the start writes the Set settings that differ
    // from the files, giving 7200 for the heartbeat and -40.0 for the minimum.
    gw.station.stop();
    assertTrue(Files.exists(d.resolve("security_code")), "a shutdown does not unregister");
    gw.station.start();
    assertEquals("7200", read(d.resolve("config"), "heartbeat_interval_set"));
    assertEquals("-40.0", read(d.resolve("config"), "minimum_aware_threshold_set"));
    assertEquals("125.0", read(d.resolve("config"), "maximum_aware_threshold_set"));
  }

  @Test
  void pingReadsARegisteredSensorInTime() throws Exception
  {
    Path d = gw.sensor(4711, 2, TEMPERATURE);
    BOnyxxMonnitTemperatureDevice t = gw.add("T", new BOnyxxMonnitTemperatureDevice(), 4711, "AB12CD");
    put(d, "ap_rssi", "-100");
    put(d, "battery_voltage", "2.91");
    // Battery and AP RSSI come from the files just written, and the -30 lower limit from the
    // minimum_aware_threshold_reported laid from TEMPERATURE.
    t.ping();
    assertEquals(BStatus.ok, t.getStatus());
    assertTrue(t.getRegisteredWithWirelessGateway());
    assertEquals(2.91f, t.getBatteryVoltage());
    assertEquals(-100, t.getApnRssi());
    assertEquals(3, t.getSignalStrength());
    assertEquals(-70, t.getFieldRssi());
    assertEquals(-30f, t.getAwareStateLowerLimitReported());
    assertEquals(BRelTime.makeSeconds(7200), t.getHeartbeatTimeReported());
  }

  @Test
  void pingFaultsOnTypeMismatchMissingRegistrationOrFolderAndIsDownWhenOverdue() throws Exception
  {
    // Type 43 is laid while the device expects temperature, so the device is already in fault
    // right after it is added.
    Path d = gw.sensor(4711, 43, TEMPERATURE);
    BOnyxxMonnitTemperatureDevice t = gw.add("T", new BOnyxxMonnitTemperatureDevice(), 4711, "AB12CD");
    assertEquals(BStatus.fault, t.getStatus());
    assertEquals("Sensor type mismatch: Expected temperature, sensor reports humidity", t.getFaultCause());

    put(d, "type", "2");
    put(d, "registered_with_apn", "0");
    t.ping();
    assertEquals("Device is not registered with wireless gateway; check security code", t.getFaultCause());

    put(d, "registered_with_apn", "1");
    // 7261 s since the last update is more than the 7200 s heartbeat plus the buffer in effect, so
    // the device is down; with a 120 s buffer the limit is 7320 s and the same ping gives ok.
    put(d, "last_update_time_os", secondsAgo(7200 + 61));
    t.ping();
    assertEquals(BStatus.down, t.getStatus());

    gw.network.setSensorHeartbeatBuffer(BRelTime.makeSeconds(120));
    t.ping();
    assertEquals(BStatus.ok, t.getStatus());

    // With the folder moved away, the ping faults, names the ID in six digits and clears the
    // registered flag.
    Files.move(d, d.resolveSibling("removed"));
    t.ping();
    assertEquals(BStatus.fault, t.getStatus());
    assertEquals("Device 004711 is not present in file system", t.getFaultCause());
    assertFalse(t.getRegisteredWithWirelessGateway());
  }

  @Test
  void changedSetPropertyWritesItsFileAndShowsPendingUntilReported() throws Exception
  {
    Path d = gw.sensor(4711, 2, TEMPERATURE);
    Path c = d.resolve("config");
    BOnyxxMonnitTemperatureDevice t = gw.add("T", new BOnyxxMonnitTemperatureDevice(), 4711, "AB12CD");
    // edit decodes the text by the slot's own type, as a property sheet does; each of the two
    // changes writes its _set file at once.
    t.set(BOnyxxMonnitTemperatureDevice.awareStateLowerLimitSet, edit(t.get(BOnyxxMonnitTemperatureDevice.awareStateLowerLimitSet), "-12.5"));
    t.setHeartbeatTimeSet(BRelTime.makeSeconds(600));
    assertEquals("-12.5", read(c, "minimum_aware_threshold_set"));
    assertEquals("600", read(c, "heartbeat_interval_set"));

    // A pending flag of 1 shows as settingsUpdatePending; the reported value, a fresh update time
    // and a flag of 0 clear it.
    put(d, "config_change_pending", "1");
    t.ping();
    assertTrue(t.getSettingsUpdatePending());

    put(c, "minimum_aware_threshold_reported", "-12.5");   // the sensor's next check-in
    put(d, "last_update_time_os", secondsAgo(0));
    put(d, "config_change_pending", "0");
    t.ping();
    assertFalse(t.getSettingsUpdatePending());
    assertEquals(-12.5f, t.getAwareStateLowerLimitReported());
  }

  @Test
  void newIdOrCodeReRegistersAndRemovalUnregisters() throws Exception
  {
    gw.sensor(4711, 2, TEMPERATURE);
    gw.sensor(4712, 2, TEMPERATURE);
    BOnyxxMonnitTemperatureDevice t = gw.add("T", new BOnyxxMonnitTemperatureDevice(), 4711, "AB12CD");
    // The ID change moves the registration: the old folder is deleted, the new one gets the code,
    // and the device path follows the six-digit folder name.
    t.setDeviceId(4712);
    assertFalse(Files.exists(gw.folder(4711)));
    assertEquals("AB12CD", read(gw.folder(4712), "security_code"));
    assertEquals("sensors/sensor_004712/", t.getDevicePath());
    assertEquals(BStatus.ok, t.getStatus());

    t.setSecurityCode("ZX98YW");
    assertEquals("ZX98YW", read(gw.folder(4712), "security_code"));

    gw.network.remove(t);
    assertFalse(Files.exists(gw.folder(4712)));
  }

  @Test
  void anIdChangeWhoseOldFolderCannotBeRemovedKeepsTheOldIdAndPath() throws Exception
  {
    gw.sensor(4711, 2, TEMPERATURE);
    BOnyxxMonnitTemperatureDevice t = gw.add("T", new BOnyxxMonnitTemperatureDevice(), 4711, "AB12CD");
    String old = gw.folder(4711).toString();
    // chattr +i makes the old folder undeletable where the system allows it, and the test is
    // skipped where it fails; the finally drops the flag again so the temporary folder can be
    // deleted.
    assumeTrue(new ProcessBuilder("chattr", "-R", "+i", old).start().waitFor() == 0, "no undeletable folder here");
    try { t.setDeviceId(4712); }
    finally { new ProcessBuilder("chattr", "-R", "-i", old).start().waitFor(); }
    // With the old folder still in place the change is refused, and ID, path and status stay as
    // they were.
    assertEquals(4711, t.getDeviceId());
    assertEquals("sensors/sensor_004711/", t.getDevicePath());
    assertEquals(BStatus.ok, t.getStatus());
  }

  @Test
  void registrationNeedsAnUnusedIdAndACode() throws Exception
  {
    gw.sensor(4711, 2, TEMPERATURE);
    BOnyxxMonnitTemperatureDevice t = gw.add("T", new BOnyxxMonnitTemperatureDevice(), 4711, "AB12CD");
    // A second device on ID 4711 is faulted as a duplicate and disabled, and the first device's
    // code stays in the folder.
    BOnyxxMonnitTemperatureDevice dup = gw.add("Dup", new BOnyxxMonnitTemperatureDevice(), 4711, "ZX98YW");
    assertEquals("duplicate device: Device IDs must be unique.", dup.getFaultCause());
    assertFalse(dup.getEnabled());
    assertEquals("AB12CD", read(gw.folder(4711), "security_code"));
    assertEquals(BStatus.ok, t.getStatus());

    // addDevice refuses an empty code and the ID 0, and makes no folder for either.
    assertFalse(gw.network.addDevice(4713, ""));
    assertFalse(gw.network.addDevice(0, "AB12CD"));
    assertFalse(Files.exists(gw.folder(4713)));
    assertFalse(Files.exists(gw.folder(0)));
  }

  @Test
  void removingADuplicateLeavesTheOriginalItsSensor() throws Exception
  {
    gw.sensor(4711, 2, TEMPERATURE);
    BOnyxxMonnitTemperatureDevice t = gw.add("T", new BOnyxxMonnitTemperatureDevice(), 4711, "AB12CD");
    // Removing the faulted duplicate leaves in place the folder that the original still uses.
    gw.network.remove(gw.add("Dup", new BOnyxxMonnitTemperatureDevice(), 4711, "ZX98YW"));
    assertEquals("AB12CD", read(gw.folder(4711), "security_code"));
    t.ping();
    assertEquals(BStatus.ok, t.getStatus());
  }

  @Test
  void forcedSyncPingsReReadEverythingAndOneAlsoTheSetFiles() throws Exception
  {
    Path d = gw.sensor(4711, 2, TEMPERATURE);
    Path c = d.resolve("config");
    put(d, "last_update_time_os", secondsAgo(100));   // heard from a while ago: a plain ping reads little
    BOnyxxMonnitTemperatureDevice t = gw.add("T", new BOnyxxMonnitTemperatureDevice(), 4711, "AB12CD");
    put(d, "battery_voltage", "2.80");
    put(c, "minimum_aware_threshold_reported", "-20.0");
    put(c, "minimum_aware_threshold_set", "-20.0");
    put(c, "heartbeat_interval_set", "900");
    // The plain ping keeps the earlier battery of 3.1 instead of the 2.80 just written; the
    // read-only forced sync picks up the battery and the reported limit but keeps the Set limit at
    // -40, and only the full forced sync also reads the _set files.
    t.ping();
    assertEquals(3.1f, t.getBatteryVoltage());

    t.invoke(t.getAction("pingWithForcedSyncOfReadPropertiesOnly"), null);
    assertEquals(2.80f, t.getBatteryVoltage());
    assertEquals(-20f, t.getAwareStateLowerLimitReported());
    assertEquals(-40f, t.getAwareStateLowerLimitSet());

    t.invoke(t.getAction("pingWithForcedSync"), null);
    assertEquals(-20f, t.getAwareStateLowerLimitSet());
    assertEquals(BRelTime.makeSeconds(900), t.getHeartbeatTimeSet());
    assertEquals(BStatus.ok, t.getStatus());
  }

  /** A value typed in a property sheet: decoded by the slot's type. */
  static BValue edit(BValue v, String text) throws Exception { return (BValue)((BSimple)v).decodeFromString(text); }

  @Test
  void networkIsAServiceWithAPathEndingInASlash()
  {
    // The network is found as a station service, and setNetworkPath adds the trailing slash that
    // the temporary path lacks.
    assertSame(gw.network, Sys.getService(BOnyxxMonnitNetwork.TYPE));
    gw.network.setNetworkPath(dir.toString());
    assertEquals(dir + "/", gw.network.getNetworkPath());
  }
}
