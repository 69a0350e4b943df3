/*
 * Tests Onyxx device pinging, reading of values, network resets and duplicate detection on a
 * NetStation whose chip files sit in a temporary directory. Each test rewrites a chip's files,
 * such as ping_status, then calls doPing on a device or on the network and checks status, fail
 * cause and the values read. s.platform.resets counts network resets across a test, so the later
 * assertions depend on the order of the steps before them.
 */
package com.callavo.onyxxDriver.devices;

import static org.junit.jupiter.api.Assertions.*;

import com.callavo.onyxxDriver.network.NetStation;
import com.callavo.onyxxDriver.update.UpdateParams;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BOnyxxDeviceTest
{
  static NetStation station(Path dir) throws Exception
  {
    // The main chip and an Xm chip each get a ping file, and platform/version is written too.
    NetStation s = new NetStation(dir, "Onyxx 534").chipSet("onyxx_123456", "1", "000000010,12")
      .chipSet("onyxx_654321", "1", "000000010,12").write("platform/version", "2.1.3");
    BOnyxxXm14Device xm = new BOnyxxXm14Device();
    xm.setDevicePath("onyxx_654321/");
    // The Xm device is added before start, so it is pinged along with MainOnyxxDevice, which the
    // tests look up by name.
    s.network.add("Xm", xm);
    return s.start();
  }

  @Test
  void aDeviceIsUpWhileItsPingAnswersInTimeAndEachPingReadsItsVersionsAndValues(@TempDir Path dir) throws Exception
  {
    try (NetStation s = station(dir))
    {
      BOnyxx534Device main = (BOnyxx534Device)s.network.get("MainOnyxxDevice");
      assertTrue(main.getStatus().isOk(), main.getStatus().toString());
      // Values come from the chip's files and are shown with their unit.
      assertEquals("96.8 \u00b0F", main.getDeviceTempValue());
      assertEquals("5.02 V", main.getRegulatorValue5V());

      // The second field of ping_status decides the status: 5000 here leaves the device down,
      // while 4999 below brings it back up.
      s.write("onyxx_123456/ping_status", "000000011,5000").write("onyxx_123456/u9_subsystem/version", "1.0.7")
        .write("onyxx_123456/ld_subsystem/version", "2.0.2").write("onyxx_123456/internal_temp_conv", "101.5");
      // Removing one value file does not stop the ping. That value shows a "Cannot read" message
      // instead.
      Files.delete(dir.resolve("onyxx_123456/regulator_15v_conv"));
      main.doPing();
      assertTrue(main.getStatus().isDown());
      assertTrue(main.getHealth().getLastFailCause().startsWith("No Communication with device"), main.getHealth().getLastFailCause());
      // A ping that finds the device down still rereads its versions and temperature.
      assertEquals("1.0.7", main.getVersioning().getUniversalInputFirmwareVersion_HigherPorts());
      assertEquals("2.0.2", main.getVersioning().getLedFirmwareVersion());
      assertEquals("101.5 \u00b0F", main.getDeviceTempValue());
      assertTrue(main.getRegulatorValue15V().startsWith("Cannot read \"regulator_15v_conv\""), main.getRegulatorValue15V());

      s.write("onyxx_123456/ping_status", "000000012,4999");
      main.doPing();
      assertTrue(main.getStatus().isOk());

      Files.delete(dir.resolve("onyxx_123456/ping_status"));
      main.doPing();
      assertEquals("Ping File Not Found", main.getHealth().getLastFailCause());
      // Ping failures on one device do not reset the network.
      assertEquals(0, s.platform.resets);
    }
  }

  @Test
  void aDeviceWhosePingFileHoldsNoPingStartsDown(@TempDir Path dir) throws Exception
  {
    // An empty ping file for the Xm chip gives the same cause as a missing one, while its
    // temperature is still read.
    NetStation s = new NetStation(dir, "Onyxx 534").chipSet("onyxx_123456", "1", "000000010,12").chipSet("onyxx_654321", "1", "");
    BOnyxxXm14Device xm = new BOnyxxXm14Device();
    xm.setDevicePath("onyxx_654321/");
    s.network.add("Xm", xm);
    try (NetStation started = s.start())
    {
      assertEquals("Ping File Not Found", xm.getHealth().getLastFailCause());
      assertEquals("96.8 \u00b0F", xm.getDeviceTempValue());
    }
  }

  @Test
  void updatesOfA634AndAnXm34NameTheirOwnDeviceType()
  {
    BOnyxx634Device d634 = new BOnyxx634Device();
    d634.setDevicePath("onyxx_777777/");
    BOnyxxXm34Device xm34 = new BOnyxxXm34Device();
    xm34.setDevicePath("onyxx_888888/");
    ArrayList<UpdateParams> manual = new ArrayList<>(), auto = new ArrayList<>();
    // The false and true flags fill the manual and automatic lists. Each list gets five entries,
    // all naming the checking device's own type.
    d634.check634UpdateNeed(manual, false);
    xm34.checkXMUpdateNeed(auto, true);
    assertEquals(Collections.nCopies(5, BOnyxx634Device.TYPE.toString()), manual.stream().map(UpdateParams::getDeviceType).collect(Collectors.toList()));
    assertEquals(Collections.nCopies(5, BOnyxxXm34Device.TYPE.toString()), auto.stream().map(UpdateParams::getDeviceType).collect(Collectors.toList()));
  }

  @Test
  void whenNoDeviceAnswersTheNetworkIsResetAndDown(@TempDir Path dir) throws Exception
  {
    try (NetStation s = station(dir))
    {
      s.write("onyxx_123456/ping_status", "000000011,7000").write("onyxx_654321/ping_status", "000000011,6000");
      // Both chips answer too slowly, so a network ping resets the network once and reports it
      // down.
      s.network.doPing();
      assertEquals(1, s.platform.resets);
      assertTrue(s.network.getStatus().isDown());
      assertEquals("All devices are down!!", s.network.getHealth().getLastFailCause());

      BOnyxxDevice main = (BOnyxxDevice)s.network.get("MainOnyxxDevice");
      // Pinging a device while the network is down resets the network again.
      main.doPing();
      assertEquals(2, s.platform.resets);
      assertEquals("Onyxx Network is Down", main.getHealth().getLastFailCause());

      // One chip answering in time brings the network back up without a further reset.
      s.write("onyxx_654321/ping_status", "000000012,30");
      s.network.doPing();
      assertTrue(s.network.getStatus().isOk());
      assertEquals(2, s.platform.resets);
    }
  }

  @Test
  void aSecondDeviceOnTheSamePathIsDisabledWithAConfigFault(@TempDir Path dir) throws Exception
  {
    try (NetStation s = station(dir))
    {
      BOnyxxXm14Device dup = new BOnyxxXm14Device();
      dup.setDevicePath("onyxx_654321/");
      // The second device has the same path as "Xm", so on add it is disabled and faulted, and the
      // first device stays ok.
      s.network.add("Dup", dup);
      assertFalse(dup.getEnabled());
      assertTrue(dup.getStatus().isFault());
      assertEquals("duplicate device: Device Paths must be unique.", dup.getFaultCause());
      assertTrue(((BOnyxxDevice)s.network.get("Xm")).getStatus().isOk());
    }
  }
}
