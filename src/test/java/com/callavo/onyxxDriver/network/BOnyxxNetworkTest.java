/*
 * Starts the network on a test station built from chip-set folders and checks what it does. It
 * covers the CAN frames sent on start and on property changes, the platform version read, devices
 * created or retyped, device discovery, sync and reset, the update needs logged, and
 * checkVersion's ordering. NetStation.can captures the frames a call sends and NetStation.log
 * captures the log text, so the asserts compare exact strings.
 */
package com.callavo.onyxxDriver.network;

import static org.junit.jupiter.api.Assertions.*;

import com.callavo.onyxxDriver.devices.BOnyxx414Device;
import com.callavo.onyxxDriver.devices.BOnyxx534Device;
import com.callavo.onyxxDriver.devices.BOnyxxDevice;
import com.callavo.onyxxDriver.devices.BOnyxxXm14Device;
import com.callavo.onyxxDriver.devices.BOnyxxXm34Device;
import com.callavo.onyxxDriver.learn.BOnyxxDriverDeviceDiscoveryLeaf;
import com.callavo.onyxxDriver.learn.BOnyxxDriverDeviceDiscoveryPreferences;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.baja.job.BJob;
import javax.baja.job.BJobState;
import javax.baja.sys.BComponent;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BOnyxxNetworkTest
{
  static final String PING = "000000010,12";

  @Test
  void startSendsFailSafeAndOversamplingReadsTheVersionAndAddsTheMainDeviceOfTheModel(@TempDir Path dir) throws Exception
  {
    NetStation s = new NetStation(dir, "Onyxx 414").chipSet("onyxx_123456", "1", PING).write("platform/version", "2.1.3");
    try
    {
      // Start sends exactly two frames, the fail-safe frame and then the oversampling frame.
      assertEquals(Arrays.asList("can0 00000001#55aa2101", "can0 00000001#0418ff"), NetStation.can(s::start));
      assertEquals("2.1.3", s.network.getOnyxxSystemVersion());
      BOnyxxDevice main = (BOnyxxDevice)s.network.get("MainOnyxxDevice");
      // The main device's type follows the model "Onyxx 414", and its path is the chip-set folder
      // with a trailing slash.
      assertTrue(main instanceof BOnyxx414Device, main.getType().toString());
      assertEquals("onyxx_123456/", main.getDevicePath());
      assertTrue(main.getLocalDevice());
      boolean swapOn;
      // The swap flag must match /proc/swaps: it is true when a listed line holds "swapfile".
      try (Stream<String> l = Files.lines(Paths.get("/proc/swaps"))) { swapOn = l.anyMatch(x -> x.contains("swapfile")); }
      assertEquals(swapOn, s.network.getSwapFileEnabled());
    }
    finally { s.close(); }
  }

  @Test
  void steadyStateGivesDevicesTheirTypesMovesTheirChildrenAndShowsTheUpdateNeeds(@TempDir Path dir) throws Exception
  {
    // onyxx_654322 has a ui/u.15 value file and onyxx_654321 does not.
    NetStation s = new NetStation(dir, "Onyxx 534").chipSet("onyxx_123456", "1", PING).chipSet("onyxx_654321", "1", PING)
      .chipSet("onyxx_654322", "1", PING).write("onyxx_654322/ui/u.15/value", "0")
      .write("onyxx_123456/ld_subsystem/version", "1.9.9").write("platform/version", "2.1.2");
    // A 414 in the main slot of a 534 becomes a 534 that keeps its child notes and point p1. A
    // plain BOnyxxDevice becomes an Xm14 that keeps p2, and the 534 on the chip set with u.15
    // becomes an Xm34.
    BOnyxx414Device wrong = new BOnyxx414Device();
    wrong.setDevicePath("onyxx_123456/");
    wrong.add("notes", new BComponent());
    wrong.getPoints().add("p1", new BComponent());
    s.network.add("MainOnyxxDevice", wrong);
    BOnyxxDevice deprecated = new BOnyxxDevice();
    deprecated.setDevicePath("onyxx_654321/");
    deprecated.getPoints().add("p2", new BComponent());
    s.network.add("Xm1", deprecated);
    BOnyxx534Device notXm = new BOnyxx534Device();
    notXm.setDevicePath("onyxx_654322/");
    s.network.add("Xm2", notXm);
    try
    {
      String log = NetStation.log(s::start);
      BOnyxxDevice main = (BOnyxxDevice)s.network.get("MainOnyxxDevice");
      assertTrue(main instanceof BOnyxx534Device, main.getType().toString());
      assertEquals("onyxx_123456/", main.getDevicePath());
      assertNotNull(main.get("notes"));
      assertNotNull(main.getPoints().get("p1"));
      BOnyxxDevice xm1 = (BOnyxxDevice)s.network.get("Xm1");
      assertTrue(xm1 instanceof BOnyxxXm14Device, xm1.getType().toString());
      assertNotNull(xm1.getPoints().get("p2"));
      assertTrue(s.network.get("Xm2") instanceof BOnyxxXm34Device);
      // Retyping replaces devices rather than adding new ones, so there are still three.
      assertEquals(3, s.network.getOnyxxDevices().length);
      // Platform 2.1.2 and the LED version 1.9.9 raise both update needs in the log.
      assertTrue(log.contains("FILE SYSTEM UPDATE NEED DETECTED"), log);
      assertTrue(log.contains("FIRMWARE UPDATE NEED DETECTED"), log);
    }
    finally { s.close(); }
  }

  @Test
  void propertyChangesSendTheirFramesAndABadNetworkPathIsAConfigFault(@TempDir Path dir) throws Exception
  {
    NetStation s = new NetStation(dir, "Onyxx 534").chipSet("onyxx_123456", "1", PING).start();
    try
    {
      // Disabling sends the same frame twice and turns off both poll schedulers and collision
      // arbitration, while enabling sends no frame.
      assertEquals(Collections.nCopies(2, "can0 00000001#55AA1B"), NetStation.can(() -> s.network.setEnabled(false)));
      assertFalse(s.network.getPollScheduler().getPollEnabled());
      assertFalse(s.network.getAltPollScheduler().getPollEnabled());
      assertFalse(s.network.getCollisionArbitrationFeatures().getEnabled());
      assertEquals(Collections.emptyList(), NetStation.can(() -> s.network.setEnabled(true)));
      assertTrue(s.network.getPollScheduler().getPollEnabled());
      assertTrue(s.network.getAltPollScheduler().getPollEnabled());

      assertEquals(Arrays.asList("can0 00000001#55aa2100"), NetStation.can(() -> s.network.setFailSafe(false)));
      assertEquals(Arrays.asList("can0 00000001#55aa2101"), NetStation.can(() -> s.network.setFailSafe(true)));
      // The value 12 shows as hex 0c at the end of the frame, where start sent ff.
      assertEquals(Arrays.asList("can0 00000001#04180c"), NetStation.can(() -> s.network.setOversampleTuning(12)));

      assertTrue(s.network.getStatus().isOk());
      // The path gains a trailing slash, and a folder that does not exist puts the network in
      // fault with this cause.
      s.network.setNetworkPath(dir.resolve("missing").toString());
      assertEquals(dir.resolve("missing") + "/", s.network.getNetworkPath());
      assertTrue(s.network.getStatus().isFault());
      assertEquals("Network path does not exist", s.network.getFaultCause());
    }
    finally { s.close(); }
  }

  @Test
  void discoveryListsTheAnsweringChipSetsAndALearnedLeafGivesTheDevicePath(@TempDir Path dir) throws Exception
  {
    // Only three of the six chip sets are listed: 456789 with "9", 120000, and 777777 with the
    // 60001 ping answer are left out.
    NetStation s = new NetStation(dir, "Onyxx 534").chipSet("onyxx_123456", "1", PING).chipSet("onyxx_654321", "1", PING)
      .chipSet("onyxx_456789", "9", PING).chipSet("onyxx_120000", "1", PING).chipSet("onyxx_777777", "1", "000000010,60001")
      .chipSet("onyxx_777778", "1", "000000010,60000").start();
    try
    {
      BJob job = NetStation.ended(s.network.submitDiscoveryJob(new BOnyxxDriverDeviceDiscoveryPreferences()));
      assertEquals(BJobState.success, job.getJobState());
      List<BOnyxxDriverDeviceDiscoveryLeaf> leaves = Arrays.asList(job.getChildren(BOnyxxDriverDeviceDiscoveryLeaf.class));
      assertEquals(Arrays.asList("onyxx_123456 ( local device )", "onyxx_654321", "onyxx_777778"),
        leaves.stream().map(BOnyxxDriverDeviceDiscoveryLeaf::getDeviceName).sorted().collect(Collectors.toList()));

      for (BOnyxxDriverDeviceDiscoveryLeaf leaf : leaves)
      {
        BOnyxxXm34Device d = new BOnyxxXm34Device();
        assertFalse(leaf.isExisting(d));
        leaf.updateTarget(d);
        // The local name carries a suffix, which is why the path is built from the first 12
        // characters, e.g. "onyxx_123456 ( local device )" gives "onyxx_123456/". Once the path is
        // set, isExisting matches the device.
        assertEquals(leaf.getDeviceName().substring(0, 12) + "/", d.getDevicePath());
        assertTrue(leaf.isExisting(d));
      }
    }
    finally { s.close(); }
  }

  @Test
  void syncDevIdSendsItsTwoFramesAndResetNetworkResetsThroughThePlatformService(@TempDir Path dir) throws Exception
  {
    NetStation s = new NetStation(dir, "Onyxx 534").chipSet("onyxx_123456", "1", PING).start();
    try
    {
      // Both frames go to 00ffffff and carry the chip set's number 123456.
      assertEquals(Arrays.asList("can0 00ffffff#CCDD0109123456", "can0 00ffffff#55AA09123456"), NetStation.can(s.network::doSyncDevId));
      // The reset goes through the stub platform service, which counts exactly one call.
      s.network.resetNetwork();
      assertEquals(1, s.platform.resets);
    }
    finally { s.close(); }
  }

  @Test
  void runOnyxxUpdatesLeavesAFileSystemNewerThanTheDriversAsItIs(@TempDir Path dir) throws Exception
  {
    // Platform 2.1.4 is newer than the 2.1.3 the file system job writes, so no update runs.
    NetStation s = new NetStation(dir, "Onyxx 534").chipSet("onyxx_123456", "1", PING).write("platform/version", "2.1.4").start();
    try
    {
      String log = NetStation.log(() -> { s.network.doRunOnyxxUpdates(); return null; });
      assertTrue(log.contains("No Onyxx Updates Needed"), log);
    }
    finally { s.close(); }
  }

  @Test
  void checkVersionComparesDottedVersionsOfUnequalLengthByNumber()
  {
    // Missing parts count as 0 and parts compare as numbers: "1.0.9" is below "1.0.10" because 9 <
    // 10, although text order would put it after, and "3" beats "2.9.9" on the first part alone.
    assertEquals(0, BOnyxxNetwork.checkVersion("2.1", "2.1.0"));
    assertEquals(0, BOnyxxNetwork.checkVersion("2.1.3.0", "2.1.3"));
    assertEquals(1, BOnyxxNetwork.checkVersion("2.1.3.1", "2.1.3"));
    assertEquals(-1, BOnyxxNetwork.checkVersion("2.1", "2.1.3"));
    assertEquals(-1, BOnyxxNetwork.checkVersion("1.0.9", "1.0.10"));
    assertEquals(1, BOnyxxNetwork.checkVersion("3", "2.9.9"));
  }
}
