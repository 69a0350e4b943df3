/*
 * Runs the update, identify and swap-file jobs on a test station and checks their job states, log
 * items, CAN frames and the files the controller scripts write. The update tests call lay before
 * starting, so the fixed controller paths lead into the test's tree, and they fetch the one
 * submitted job with only. BOnyxxNetwork.update_running and
 * BOnyxxFileSystemUpdateJob.reboot_needed are static and shared by all tests, so the tests that
 * let the file system job run reset reboot_needed in finally.
 */
package com.callavo.onyxxDriver.jobs;

import static org.junit.jupiter.api.Assertions.*;

import com.callavo.onyxxDriver.devices.BOnyxx534Device;
import com.callavo.onyxxDriver.devices.BOnyxxXm14Device;
import com.callavo.onyxxDriver.network.BOnyxxNetwork;
import com.callavo.onyxxDriver.network.NetStation;
import com.callavo.onyxxMonnitDriver.BOnyxxMonnitNetwork;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.PosixFilePermission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.baja.driver.BDriverContainer;
import javax.baja.job.BJob;
import javax.baja.job.BJobService;
import javax.baja.job.BJobState;
import javax.baja.sys.Type;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The update and OS jobs as the network submits them, on the controller's fixed paths laid for the test's tree. */
class OnyxxJobsTest
{
  /**
   * Ping answer shared by every chip set in these tests.
   */
  static final String PING = "000000010,12";

  @Test
  void runOnyxxUpdatesFlashesEachOutdatedChipWithBothNetworksDisabledMeanwhile(@TempDir Path dir) throws Exception
  {
    // Platform 2.1.3 needs no file system step, so the network submits only the chip firmware job,
    // which flashes two chips: the main LED subsystem at 1.9.9 and the Xm's inputs subsystem at
    // 1.1.7.
    NetStation s = new NetStation(dir, "Onyxx 534").chipSet("onyxx_123456", "1", PING).write("platform/version", "2.1.3")
      .write("onyxx_123456/ld_subsystem/version", "1.9.9").chipSet("onyxx_654321", "1", PING)
      .write("onyxx_654321/ao_subsystem/version", "1.1.21").write("onyxx_654321/u1_subsystem/version", "1.1.7");
    // A Monnit network on the same path lets the test see the update disable both networks while
    // it flashes.
    BOnyxxMonnitNetwork monnit = monnit(s);
    BOnyxxXm14Device xm = new BOnyxxXm14Device();
    xm.setDevicePath("onyxx_654321/");
    s.network.add("Xm1", xm);
    lay(dir);
    s.start();
    try
    {
      s.network.doRunOnyxxUpdates();
      BJob job = only(BOnyxxChipFirmwareUpdateJob.TYPE);
      // Waits up to 50 × 20 ms = 1 s for a moment when the job is still alive and both networks
      // are disabled, the state the next two asserts check.
      for (int i = 0; i < 50 && !(job.isAlive() && !s.network.getEnabled() && !monnit.getEnabled()); i++) Thread.sleep(20);
      assertFalse(s.network.getEnabled());
      assertFalse(monnit.getEnabled());
      assertEquals(BJobState.success, NetStation.ended(job, 60).getJobState());
      // Chips are flashed and logged in this order: the Xm's chip first, then the main device's
      // chip.
      assertEquals(Arrays.asList("success: Firmware Update Complete for chip 5 on device Xm1.",
        "success: Firmware Update Complete for chip 1 on device MainOnyxxDevice."), items(job, "Firmware Update Complete"));
      assertEquals(Arrays.asList("Onyxx_Xm14 654321 chip 5: complete", "Onyxx_534 123456 chip 1: complete"),  // as the flasher read parameters.txt
        Files.readAllLines(Paths.get("/var/log/updateLogs/Firmware/DriverLevel_FW.log")).stream()
          .map(l -> l.substring(l.indexOf("Onyxx_"))).collect(Collectors.toList()));
      // Once the job has ended, the heartbeat file reads "running", both networks are on again and
      // update_running is false.
      assertEquals("running", text(dir.resolve("platform/heartbeat")));
      assertTrue(s.network.getEnabled());
      assertTrue(monnit.getEnabled());
      assertFalse(BOnyxxNetwork.update_running);

      BOnyxx534Device main = (BOnyxx534Device)s.network.get("MainOnyxxDevice");
      // Versioning still shows the old LED version until a ping reads the new version files, which
      // is why each device is pinged before its new version is checked.
      assertEquals("1.9.9", main.getVersioning().getLedFirmwareVersion());
      main.doPing();
      xm.doPing();
      assertEquals("2.0.1", main.getVersioning().getLedFirmwareVersion());
      assertEquals("1.1.8", xm.getVersioning().getInputsFirmwareVersion());
    }
    finally { s.close(); }
  }

  @Test
  void runOnyxxUpdatesRunsTheFileSystemStepsTheVersionNeedsThenFindsNothingToDo(@TempDir Path dir) throws Exception
  {
    // Platform 1.0.24 makes the network submit the file system job rather than a firmware job.
    NetStation s = new NetStation(dir, "Onyxx 534").chipSet("onyxx_123456", "1", PING).write("platform/version", "1.0.24");
    lay(dir);
    // Cleared before start, so the later assert shows that this job set it.
    BOnyxxFileSystemUpdateJob.reboot_needed = false;
    s.start();
    try
    {
      s.network.doRunOnyxxUpdates();
      BJob job = only(BOnyxxFileSystemUpdateJob.TYPE);
      assertEquals(BJobState.success, NetStation.ended(job, 60).getJobState());
      List<String> steps = new ArrayList<>(Arrays.asList("FilePermissions.log", "FileSystemStructure.log"));
      // The OsConfiguration step runs only where runningOnDebian is true.
      if (s.network.runningOnDebian()) steps.add("OsConfiguration.log");
      try (Stream<Path> logs = Files.list(Paths.get("/var/log/updateLogs/FileSystem")))
      {
        assertEquals(steps, logs.map(p -> p.getFileName().toString()).sorted().collect(Collectors.toList()));
      }
      assertTrue(BOnyxxFileSystemUpdateJob.reboot_needed);
      assertEquals("2.1.3", text(dir.resolve("platform/version")));
      assertTrue(s.network.getEnabled());

      // The ping reads back the 2.1.3 the job wrote, so the second run logs that nothing is needed
      // and submits no job, leaving one job in the service.
      s.network.doPing();
      assertEquals("2.1.3", s.network.getOnyxxSystemVersion());
      String log = NetStation.log(() -> { s.network.doRunOnyxxUpdates(); return null; });
      assertTrue(log.contains("No Onyxx Updates Needed At This Time"), log);
      assertEquals(1, BJobService.getService().getChildren(BJob.class).length);
    }
    finally { BOnyxxFileSystemUpdateJob.reboot_needed = false; s.close(); }
  }

  @Test
  void autoFirmwareUpdateAtSteadyStateThatTheFlasherFailsEndsFailedAndRestoresTheNetworks(@TempDir Path dir) throws Exception
  {
    NetStation s = new NetStation(dir, "Onyxx 534").chipSet("onyxx_123456", "1", PING).write("platform/version", "2.1.2")
      .write("onyxx_123456/u9_subsystem/version", "1.0.5");
    s.network.setAutoUpdateOnyxxFirmware(true);
    BOnyxxMonnitNetwork monnit = monnit(s);
    // Monnit is off before the update, and after the failure it stays off: the network is
    // re-enabled, Monnit is not.
    monnit.setEnabled(false);
    lay(dir.resolve("elsewhere"));  // the flasher finds no chip set there and writes "failed"
    try
    {
      // Starting alone, with no doRunOnyxxUpdates call, reaches steady state, logs the file system
      // need and submits the firmware job because auto update is on.
      String log = NetStation.log(() -> { s.start(); return null; });
      assertTrue(log.contains("FILE SYSTEM UPDATE NEED DETECTED"), log);
      BJob job = only(BOnyxxChipFirmwareUpdateJob.TYPE);
      assertEquals(BJobState.failed, NetStation.ended(job, 60).getJobState());
      assertEquals(Arrays.asList("failed: Update of device 123456 chip 6 encountered an error"), items(job, "failed: Update of"));
      assertFalse(BOnyxxNetwork.update_running);
      // After the failure the update flag is cleared and network reset is allowed again.
      assertTrue(BOnyxxNetwork.networkResetIsEnabled);
      assertTrue(s.network.getEnabled());
      assertFalse(monnit.getEnabled());
      // The chip's version file keeps its old value, and the laid firmware script is not writable
      // by others.
      assertEquals("1.0.5", text(dir.resolve("onyxx_123456/u9_subsystem/version")));
      assertFalse(Files.getPosixFilePermissions(Paths.get("/tmp/resources/Firmware/OnyxxUpdate_N4_Firmware.bash"))
        .contains(PosixFilePermission.OTHERS_WRITE));
    }
    finally { s.close(); }
  }

  @Test
  void aFileSystemStepThatFailsEndsTheJobFailedAndRestoresTheNetwork(@TempDir Path dir) throws Exception
  {
    NetStation s = new NetStation(dir, "Onyxx 534").chipSet("onyxx_123456", "1", PING).write("platform/version", "1.0.24");
    lay(dir.resolve("elsewhere"));  // the FileSystem step finds no platform folder there and writes "failed"
    s.start();
    try
    {
      s.network.doRunOnyxxUpdates();
      BJob job = only(BOnyxxFileSystemUpdateJob.TYPE);
      // Even when the job fails it clears update_running and re-enables the network.
      assertEquals(BJobState.failed, NetStation.ended(job, 60).getJobState());
      assertFalse(BOnyxxNetwork.update_running);
      assertTrue(s.network.getEnabled());
    }
    finally { BOnyxxFileSystemUpdateJob.reboot_needed = false; s.close(); }
  }

  @Test
  void identifyDeviceBlinksTheDoLedsThenRestoresThemFromTheirValues(@TempDir Path dir) throws Exception
  {
    NetStation s = new NetStation(dir, "Onyxx 534").chipSet("onyxx_123456", "1", PING).chipSet("onyxx_654321", "1", PING);
    for (int i = 0; i < 10; i++)
    {
      // Output d.i drives LED i + 1. On the main device d.2 and d.9 are on, so LEDs 3 and 10 are
      // restored on; on the Xm only d.0 is on, which is LED 1.
      s.write("onyxx_123456/d0/d." + i + "/value", i == 2 || i == 9 ? "1" : "0");
      s.write("onyxx_654321/d0/d." + i + "/value", i == 0 ? "1" : "0");
    }
    BOnyxxXm14Device xm = new BOnyxxXm14Device();
    xm.setDevicePath("onyxx_654321/");
    s.network.add("Xm1", xm);
    s.start();
    try
    {
      BOnyxx534Device main = (BOnyxx534Device)s.network.get("MainOnyxxDevice");
      List<String> frames = NetStation.can(() -> ended(main.doIdentifyDevice(null)));
      // The main device blinks 10 LEDs × 7 toggles = 70 frames, then sends one restore frame per
      // LED at indices 70 to 79, 80 in all.
      assertEquals(80, frames.size());
      assertEquals(blink("123456", 10, 7), frames.subList(0, 70));
      for (int led = 1; led <= 10; led++) assertEquals(frame("123456", led, led == 3 || led == 10), frames.get(69 + led));

      frames = NetStation.can(() -> ended(xm.doIdentifyDevice(null)));
      // The Xm blinks 4 LEDs × 14 toggles = 56 frames, then restores 4, 60 in all.
      assertEquals(60, frames.size());
      assertEquals(blink("654321", 4, 14), frames.subList(0, 56));
      for (int led = 1; led <= 4; led++) assertEquals(frame("654321", led, led == 1), frames.get(55 + led));
    }
    finally { s.close(); }
  }

  @Test
  void identifyDeviceRestoresTheOtherLedsWhenAnOutputHasNoValueFile(@TempDir Path dir) throws Exception
  {
    NetStation s = new NetStation(dir, "Onyxx 534").chipSet("onyxx_123456", "1", PING);
    // d.3 has no value file, so LED 4 gets no restore frame, while the other nine are restored on.
    for (int i = 0; i < 10; i++) if (i != 3) s.write("onyxx_123456/d0/d." + i + "/value", "1");
    s.start();
    try
    {
      List<String> frames = NetStation.can(() -> ended(((BOnyxx534Device)s.network.get("MainOnyxxDevice")).doIdentifyDevice(null)));
      List<String> restored = new ArrayList<>();
      for (int led = 1; led <= 10; led++) if (led != 4) restored.add(frame("123456", led, true));
      // The blink still takes the first 70 frames, and only the restore part is shorter.
      assertEquals(restored, frames.subList(70, frames.size()));
    }
    finally { s.close(); }
  }

  @Test
  void swapFileJobToDisableWhenTheOsHasNoSwapFileFailsAndKeepsTheOsState(@TempDir Path dir) throws Exception
  {
    NetStation s = new NetStation(dir, "Onyxx 534").chipSet("onyxx_123456", "1", PING).start();
    try
    {
      // Skips on a machine whose OS uses a swap file, because this check needs there to be none.
      Assumptions.assumeFalse(s.network.swapFileIsEnabledInOS(), "a swap file is in use on this machine");
      assertFalse(s.network.getSwapFileEnabled());
    }
    finally { s.close(); }  // stopped, so that no change of swapFileEnabled can submit another swap job on this machine
    // The job runs directly on the stopped network: asking to disable a swap file that is not in
    // use fails with one log item and leaves swapFileEnabled false.
    BOnyxxSwapFileJob job = new BOnyxxSwapFileJob(s.network, false);
    job.doRun(null);
    assertEquals(BJobState.failed, job.getJobState());
    assertEquals("failed: Cannot disable swap file. No swap file is in use.", job.log().getItems().get(0).toString());
    assertFalse(s.network.getSwapFileEnabled());
  }

  /** The controller's fixed paths, the flashers writing under net, /home/niagara/stations/test = the working folder. */
  static void lay(Path net) throws Exception
  {
    // Passes the folder with a trailing slash and the station name "test" to the stub script, and
    // requires exit code 0; inheritIO sends the script's output to the test's console.
    assertEquals(0, new ProcessBuilder("stubs/device/lay-controller-paths.sh", net + "/", "test").inheritIO().start().waitFor());
  }

  static BOnyxxMonnitNetwork monnit(NetStation s)
  {
    // Shares the test network's path and is added under the station's Drivers, where the update
    // tests watch the update disable and restore it.
    BOnyxxMonnitNetwork monnit = new BOnyxxMonnitNetwork();
    monnit.setNetworkPath(s.network.getNetworkPath());
    ((BDriverContainer)s.station.get("Drivers")).add("OnyxxMonnitNetwork", monnit);
    return monnit;
  }

  static BJob only(Type type)
  {
    BJob[] jobs = BJobService.getService().getChildren(BJob.class);
    // Fails unless the job service holds exactly one job and that job has the given type.
    assertEquals(Collections.singletonList(type), Arrays.stream(jobs).map(BJob::getType).collect(Collectors.toList()));
    return jobs[0];
  }

  static void ended(javax.baja.naming.BOrd ord)
  {
    // Rethrows InterruptedException unchecked, so the call can sit in the lambdas handed to
    // NetStation.can.
    try { NetStation.ended(ord); }
    catch (InterruptedException e) { throw new RuntimeException(e); }
  }

  /** The job's log lines holding text, without their details. */
  static List<String> items(BJob job, String text)
  {
    // With (?s) the pattern crosses line breaks, so everything from the first " (" onward is cut,
    // e.g. "success: ... device Xm1. (…)" becomes "success: ... device Xm1."; the filter then
    // tests the cut text.
    return job.log().getItems().stream().map(x -> x.toString().replaceFirst("(?s) \\(.*", "")).filter(x -> x.contains(text))
      .collect(Collectors.toList());
  }

  static List<String> blink(String can, int leds, int toggles)
  {
    List<String> frames = new ArrayList<>();
    // Even toggles are on and odd ones off, so 7 toggles run on, off, ..., on and end on, and each
    // toggle walks LEDs 1 to leds.
    for (int t = 0; t < toggles; t++)
      for (int led = 1; led <= leds; led++) frames.add(frame(can, led, t % 2 == 0));
    return frames;
  }

  /**
   * LED 10 is written as hex 0a and the others as 0 plus their digit, e.g. frame("123456", 10,
   * true) is "can0 00123456#01020a0100".
   */
  static String frame(String can, int led, boolean on) { return "can0 00" + can + "#0102" + (led == 10 ? "0a" : "0" + led) + (on ? "0100" : "0000"); }

  /**
   * Trimmed, so a trailing newline in a written file does not affect the comparisons.
   */
  static String text(Path p) throws Exception { return new String(Files.readAllBytes(p), "UTF-8").trim(); }
}
