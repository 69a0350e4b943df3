/*
 * Exercises a BOnyxxWallModuleVAV bound to onyxx_456789/ on a WallStation tree. It covers pings
 * that set status, health and version, and readings converted through the proxies. It checks that
 * station edits are written back in each value's file format, that refresh requests pass through
 * wm_status/requestRefresh, and that the VAV setpoints are range checked. Values are read and
 * written on the module's own threads, so most checks poll with await or awaitFile instead of
 * asserting right after an action. Each test starts from the files WallStation.wallModule lays and
 * changes only the ones it needs.
 */
package com.callavo.onyxxwallmodule.service;

import static com.callavo.onyxxwallmodule.service.WallStation.await;
import static com.callavo.onyxxwallmodule.service.WallStation.awaitFile;
import static org.junit.jupiter.api.Assertions.*;

import com.callavo.onyxxwallmodule.property.BCanFSNumericValue;
import com.callavo.onyxxwallmodule.property.proxy.BWallModuleProxyValue;
import com.callavo.onyxxwallmodule.property.vav.BWallModuleVav;
import com.callavo.onyxxwallmodule.property.wallmodule.BWallModUpTime;
import com.callavo.onyxxwallmodule.property.wallmodule.BWallModuleMonitors;
import com.callavo.onyxxwallmodule.property.wallmodule.BWallModUxConfig;
import com.callavo.onyxxwallmodule.property.wallmodule.BWallModuleSettings;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.TimeZone;

import javax.baja.control.BControlPoint;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusBoolean;
import javax.baja.status.BStatusEnum;
import javax.baja.status.BStatusNumeric;
import javax.baja.status.BStatusString;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BComponent;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BInteger;
import javax.baja.sys.Context;
import javax.baja.units.BUnit;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BOnyxxWallModuleTest
{
  /**
   * Every file path in these tests is built from D, which must match the folder that add("456789")
   * binds.
   */
  static final String D = "onyxx_456789/";

  /** A user's change of a value's fallback in the station. */
  static void set(BComponent value, BStatusValue v)
  {
    // The change goes through set on the fallback property so the value's change handling runs, as
    // the file writes checked after each call show.
    value.set(value.getProperty("fallback"), v, Context.NULL);
  }

  /**
   * The await loops treat an out of 0 as a read that has not landed yet.
   */
  static double out(BComponent point) { return ((BStatusNumeric)((BControlPoint)point).getOutStatusValue()).getValue(); }

  @Test
  void pingReadsPingStatusAndVersionIntoStatusHealthAndVersioning(@TempDir Path dir) throws Exception
  {
    try (WallStation s = new WallStation(dir).wallModule("456789").start())
    {
      // Writing 1.0.0 before add lets the first ping report it instead of the 1.0.1 that
      // wallModule lays.
      s.write(D + "wm_subsystem/version", "1.0.0");
      BOnyxxWallModule m = s.add("456789");
      m.doPing();
      assertEquals(BStatus.ok, m.getStatus());
      assertFalse(m.getHealth().getDown());
      assertEquals("1.0.0", m.getVersioning().getWallModuleVersion());

      s.write(D + "ping_status", "000000011,9000");              // answers too slowly
      m.doPing();
      assertTrue(m.getStatus().isDown(), m.getStatus().toString());
      assertTrue(m.getHealth().getDown());
      assertEquals("Ping failure", m.getHealth().getLastFailCause());

      // With ping_status gone the status becomes fault, unlike the down status of a slow answer.
      Files.delete(dir.resolve(D + "ping_status"));
      Files.delete(dir.resolve(D + "wm_subsystem/version"));
      m.doPing();
      assertTrue(m.getStatus().isFault(), m.getStatus().toString());
      assertEquals("1.0.1", m.getVersioning().getWallModuleVersion());   // no version file: taken as 1.0.1

      // A fresh status brings status back to ok and leaves health without an alarm, so recovery
      // needs no other action.
      s.write(D + "ping_status", "000000012,15");
      m.doPing();
      assertEquals(BStatus.ok, m.getStatus());
      assertFalse(m.getHealth().getAlarm());
    }
  }

  @Test
  void monitoringReadsThroughTheProxyConversions(@TempDir Path dir) throws Exception
  {
    try (WallStation s = new WallStation(dir).wallModule("456789").start())
    {
      BWallModuleMonitors mon = s.add("456789").getMonitoring();
      // The pressure, brightness, current and thermistor reads may land after add returns, so the
      // test waits until all four are nonzero.
      await(() -> out(mon.getPressure()) != 0 && out(mon.getBrightness()) != 0 && out(mon.getOperatingCurrent()) != 0
        && out(mon.getThermistor1()) != 0, "the monitoring reads");
      // Room temperature passes through as read, 72 in and 72 out, with fahrenheit units on its
      // facets.
      assertEquals(72, out(mon.getRoomTemp()));
      assertEquals(BUnit.getUnit("fahrenheit"), mon.getRoomTemp().getFacets().get("units"));
      assertEquals(41, out(mon.getHumidity()));
      assertEquals(1013 * 0.40146307866177, out(mon.getPressure()), 1e-9);      // hPa to inches of water
      assertEquals(320 * 0.092903, out(mon.getBrightness()), 1e-9);            // lux to footcandles
      // Current is scaled by 0.4, so 120 in the file gives 48.
      assertEquals(120 * 0.4, out(mon.getOperatingCurrent()), 1e-9);
      assertEquals(70, out(mon.getThermistor1()));

      s.write(D + "wm_readings/brightness", "40000");                   // above a short's range, within the lux facets
      mon.getBrightness().doRunUpdate();
      // 40000 × 0.092903 = 3716.12. The new value arrives on the point's thread after doRunUpdate,
      // hence the wait.
      await(() -> Math.abs(out(mon.getBrightness()) - 3716.12) < 1e-6, "the new brightness");
    }
  }

  @Test
  void aRemovedPointsProxyLeavesTheModulesPollScheduler(@TempDir Path dir) throws Exception
  {
    try (WallStation s = new WallStation(dir).wallModule("456789").start())
    {
      BOnyxxWallModuleVAV m = s.add("456789");
      BCanFSNumericValue extra = new BCanFSNumericValue();
      m.getMonitoring().add("extra", extra);
      // The value added under monitoring gets a proxy that the poll scheduler takes on. Removing
      // the value must take that proxy off again, so a later unsubscribe finds nothing and returns
      // false.
      BWallModuleProxyValue proxy = (BWallModuleProxyValue)extra.getProxyExt();
      m.getMonitoring().remove(extra);
      assertFalse(m.getPollScheduler().unsubscribe(proxy));
    }
  }

  @Test
  void upTimeBeforeItsFirstReadingShowsItsOut()
  {
    BWallModUpTime up = new BWallModUpTime();
    // Before any reading, toString gives the text of out.
    assertEquals(up.getOut().toString(null), up.toString(null));
  }

  @Test
  void stationChangesAreWrittenAsDecimalBooleanEnumStringAndRawAndTimeAndZoneAreSent(@TempDir Path dir) throws Exception
  {
    TimeZone zone = TimeZone.getDefault();
    // The default zone is set to Asia/Tokyo so the zone text sent is known, and the finally block
    // restores it so other tests keep theirs.
    TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
    try (WallStation s = new WallStation(dir).wallModule("456789").start())
    {
      BOnyxxWallModuleVAV m = s.add("456789");
      BWallModuleSettings set = m.getSettings();
      set(set.getTemperatureCalibration(), new BStatusNumeric(3));
      set(set.getFahrenheitCelsius(), new BStatusBoolean(false));
      set(m.getVAVSettings().getOccupancyMode(), new BStatusEnum(BDynamicEnum.make(2)));
      set(set.getDeviceName(), new BStatusString("Lobby"));
      set.getUxConfiguration().set(BWallModUxConfig.beepVolume, BInteger.make(5), Context.NULL);
      // Each kind has its own format. The number 3 is written as "3", false as "0" and enum
      // ordinal 2 as "2". The name gets a trailing NUL byte, and uxConfig is six raw bytes with no
      // newline.
      assertEquals("3", s.read(D + "wm_settings/tempCalibration"));
      assertEquals("0", s.read(D + "wm_settings/fahrenCelsius"));
      assertEquals("2", s.read(D + "wm_control_app/app_val03"));
      assertArrayEquals("Lobby\0".getBytes(), Files.readAllBytes(dir.resolve(D + "wm_settings/deviceName")));
      assertArrayEquals(new byte[] {0x1a, 0x0d, 0x3c, 0, 0, 0}, Files.readAllBytes(dir.resolve(D + "wm_settings/uxConfig")));
      set.getFahrenheitCelsius().doRunUpdate();
      await(() -> !m.getFarenheitCelsius(), "the module taking Celsius from the read back value");

      // now is taken in seconds before the update, so the check below allows 5 s either side for
      // the send.
      long now = System.currentTimeMillis() / 1000;
      m.getRuntimeStatus().getTime().doRunUpdate();
      m.getRuntimeStatus().getTimeZone().doRunUpdate();
      // Asia/Tokyo is sent as the text JST9.
      awaitFile(s, D + "wm_status/timezone", "JST9");
      await(() -> Files.exists(dir.resolve(D + "wm_status/time")), "the time");
      byte[] t = Files.readAllBytes(dir.resolve(D + "wm_status/time"));
      assertEquals(6, t.length);
      // The first four bytes hold the seconds with the low byte first, and the last two bytes must
      // be zero.
      long sent = (t[0] & 0xffL) | (t[1] & 0xffL) << 8 | (t[2] & 0xffL) << 16 | (t[3] & 0xffL) << 24;
      assertTrue(Math.abs(sent - now) < 5, sent + " vs " + now);
      assertEquals(0, t[4] | t[5]);
    }
    finally { TimeZone.setDefault(zone); }
  }

  @Test
  void refreshRequestsPushServiceOwnedOrAllSharedValuesAndSyncActionsWriteTheirRequests(@TempDir Path dir) throws Exception
  {
    try (WallStation s = new WallStation(dir).wallModule("456789").start())
    {
      BOnyxxWallModuleVAV m = s.add("456789");
      BCanFSNumericValue cal = m.getSettings().getTemperatureCalibration();
      BCanFSNumericValue damper = m.getVAVSettings().getDamperPosition();   // service owned
      BCanFSNumericValue occ = m.getVAVSettings().getOccupancySetpoint();    // shared, no input in the station
      set(cal, new BStatusNumeric(3));
      set(damper, new BStatusNumeric(50));
      // Overwriting the files after the edits makes the module side differ from the station, 7
      // against 3 and 10 against 50, so a push shows up as a change.
      s.write(D + "wm_settings/tempCalibration", "7").write(D + "wm_control_app/app_val04", "10");

      // Request 2 is answered by clearing the file to 0 and pushing only the service-owned damper,
      // 50. The shared calibration keeps the module's 7.
      s.write(D + "wm_status/requestRefresh", "2");
      m.doRunUpdate();
      awaitFile(s, D + "wm_status/requestRefresh", "0");
      damper.doRunUpdate();
      cal.doRunUpdate();
      awaitFile(s, D + "wm_control_app/app_val04", "50");
      assertEquals("7", s.read(D + "wm_settings/tempCalibration"));

      // Request 4 pushes the shared values too. Calibration goes back to 3, and occupancySetpoint,
      // which has no station input, writes back the 72 it read.
      s.write(D + "wm_status/requestRefresh", "4");
      m.doRunUpdate();
      cal.doRunUpdate();
      occ.doRunUpdate();
      awaitFile(s, D + "wm_settings/tempCalibration", "3");
      await(() -> { try { return new String(Files.readAllBytes(dir.resolve(D + "wm_control_app/app_val01"))).equals("72"); }
        catch (Exception e) { return false; } }, "the occupancy setpoint pushed back as read");   // written without a newline

      // syncFromWallModule writes request 3 at once, while the auto sync trigger writes request 4,
      // each for the module to answer.
      m.doSyncFromWallModule();
      assertEquals("3", s.read(D + "wm_status/requestRefresh"));
      s.write(D + "wm_status/requestRefresh", "0");
      m.getAutoSyncInterval().fireTrigger();                   // the 30 s sync to the wall module
      awaitFile(s, D + "wm_status/requestRefresh", "4");
    }
  }

  @Test
  void aPowerCycledModuleGetsTheStationsSavedValuesAgain(@TempDir Path dir) throws Exception
  {
    try (WallStation s = new WallStation(dir).wallModule("456789"))
    {
      // The saved raw value is set and firstTimeInit is false. On start, the saved six bytes are
      // written over this zeroed file.
      s.write(D + "wm_settings/uxConfig", "000000000000");      // what a power-cycled module shows
      BOnyxxWallModuleVAV m = new BOnyxxWallModuleVAV();       // saved in the station
      m.setDevicePath(D);
      // A fallback of 3 that is not null counts as a value the station holds, so it is sent to
      // tempCalibration. humidityCalibration has none and keeps the file's 0.
      m.getSettings().getTemperatureCalibration().getFallback().setValue(3);
      m.getSettings().getTemperatureCalibration().getFallback().setStatusNull(false);
      m.getSettings().getUxConfiguration().setSavedRaw("1a0d3c000000");
      m.getSettings().getUxConfiguration().setFirstTimeInit(false);
      s.service.add("WallModule1", m);
      s.start();
      // As laid, the file holds 12 characters plus a newline, 13 bytes, so a size of 6 shows the
      // raw write has happened.
      await(() -> { try { return Files.size(dir.resolve(D + "wm_settings/uxConfig")) == 6; } catch (Exception e) { return false; } },
        "the saved uxConfig");
      assertArrayEquals(new byte[] {0x1a, 0x0d, 0x3c, 0, 0, 0}, Files.readAllBytes(dir.resolve(D + "wm_settings/uxConfig")));
      awaitFile(s, D + "wm_settings/tempCalibration", "3");
      assertEquals("0", s.read(D + "wm_settings/humidityCalibration"));
    }
  }

  @Test
  void vavValuesAreReadAndWrittenAndSetpointsRangeChecked(@TempDir Path dir) throws Exception
  {
    try (WallStation s = new WallStation(dir).wallModule("456789").start())
    {
      BWallModuleVav vav = s.add("456789").getVAVSettings();
      // CFM 420 from app_val05 is the read awaited. The other VAV values are laid as 72, 78 and
      // 35, with fan state 1.
      await(() -> out(vav.getCFM()) == 420, "the CFM read");
      assertEquals(72, out(vav.getOccupancySetpoint()));
      assertEquals(78, out(vav.getUnoccupancySetpoint()));
      assertEquals(35, out(vav.getDamperPosition()));
      assertEquals(1, vav.getFanState().getOut().getEnum().getOrdinal());

      s.write(D + "wm_control_app/app_val01", "99");             // out of range: not taken
      s.write(D + "wm_control_app/app_val08", "1");
      vav.getOccupancySetpoint().doRunUpdate();
      vav.getHeatState().doRunUpdate();
      // The heat state read shows the updates ran, yet the setpoint stays 72 because 99 was
      // refused.
      await(() -> vav.getHeatState().getOut().getEnum().getOrdinal() == 1, "the heat state read");
      assertEquals(72, out(vav.getOccupancySetpoint()));

      set(vav.getOccupancySetpoint(), new BStatusNumeric(74));
      set(vav.getDamperPosition(), new BStatusNumeric(60));
      set(vav.getCFM(), new BStatusNumeric(500));
      set(vav.getFanState(), new BStatusEnum(BDynamicEnum.make(255)));
      set(vav.getCoolState(), new BStatusEnum(BDynamicEnum.make(1)));
      set(vav.getOccupancyMode(), new BStatusEnum(BDynamicEnum.make(3)));
      // Each VAV value has its own file: app_val01 occupied, 02 unoccupied, 03 mode, 04 damper, 05
      // CFM, 06 fan, 07 cool and 08 heat.
      assertEquals("74", s.read(D + "wm_control_app/app_val01"));
      assertEquals("60", s.read(D + "wm_control_app/app_val04"));
      assertEquals("500", s.read(D + "wm_control_app/app_val05"));
      assertEquals("255", s.read(D + "wm_control_app/app_val06"));
      assertEquals("1", s.read(D + "wm_control_app/app_val07"));
      assertEquals("3", s.read(D + "wm_control_app/app_val03"));

      // The wait puts the module's 78 in place before the refused edit, so the unchanged file can
      // be checked.
      await(() -> out(vav.getUnoccupancySetpoint()) == 78, "the unoccupied setpoint");
      set(vav.getUnoccupancySetpoint(), new BStatusNumeric(30));    // below 55 °F
      // The refused setpoint marks the fallback as fault and is not written, so app_val02 keeps
      // 78.
      assertTrue(vav.getUnoccupancySetpoint().getFallback().getStatus().isFault());
      assertEquals("78", s.read(D + "wm_control_app/app_val02"));
    }
  }
}
