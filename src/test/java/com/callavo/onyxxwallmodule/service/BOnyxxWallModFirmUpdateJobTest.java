package com.callavo.onyxxwallmodule.service;

import static org.junit.jupiter.api.Assertions.*;

import com.callavo.onyxxDriver.network.BOnyxxNetwork;
import com.callavo.onyxxDriver.network.NetStation;
import com.callavo.platOnyxx.BOnyxxPlatformService;
import com.tridium.platform.BPlatformServiceContainer;
import com.tridium.platform.BSystemPlatformService;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.baja.driver.BDriverContainer;
import javax.baja.job.BJobState;
import javax.baja.sys.BComponentEvent;
import javax.baja.sys.Subscriber;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BOnyxxWallModFirmUpdateJobTest
{
  /** A station with the platform services, an Onyxx network and the wall module 456789 at 1.0.0 on dir. */
  private static WallStation station(Path dir) throws Exception
  {
    // The controller's fixed paths, laid as station.sh lays them: the module jar with the firmware bundle, whose
    // flasher writes under dir, and the station folder as a link to the working folder the job unpacks the jar in.
    assertEquals(0, new ProcessBuilder("bash", "stubs/device/lay-controller-paths.sh", dir + "/", "wallmodule")
      .inheritIO().start().waitFor());

    // 1.0.0 is older than the shipped version, so the update is started.
    WallStation s = new WallStation(dir).wallModule("456789").write("onyxx_456789/wm_subsystem/version", "1.0.0");
    BPlatformServiceContainer platform = new BPlatformServiceContainer();
    s.services.add("PlatformServices", platform);
    platform.add("SystemService", new BSystemPlatformService());
    platform.add("OnyxxPlatformService", new BOnyxxPlatformService());
    BDriverContainer drivers = new BDriverContainer();
    s.station.add("Drivers", drivers);
    BOnyxxNetwork network = new BOnyxxNetwork();
    network.setNetworkPath(dir + "/");
    drivers.add("OnyxxNetwork", network);
    return s;
  }

  /** Runs the module's updateFirmware and waits for the job it submits to end. */
  private static BOnyxxWallModFirmUpdateJob update(WallStation s, BOnyxxWallModule m) throws InterruptedException
  {
    m.doUpdateFirmware();
    // The job is the first update job under the JobService. The second test counts these to see
    // that no new one was added.
    BOnyxxWallModFirmUpdateJob job = s.services.get("JobService").asComponent().getChildren(BOnyxxWallModFirmUpdateJob.class)[0];
    return NetStation.ended(job, 15);
  }

  @Test
  void updateFirmwareFlashesAnOlderModuleWhileTheServiceAndNetworkAreDisabled(@TempDir Path dir) throws Exception
  {
    WallStation s = station(dir);
    BOnyxxNetwork network = (BOnyxxNetwork)s.station.get("Drivers").asComponent().get("OnyxxNetwork");
    // Events can arrive from the job's own thread, hence the synchronized list.
    List<String> enables = Collections.synchronizedList(new ArrayList<>());
    Subscriber sub = new Subscriber()
    {
      public void event(BComponentEvent e)
      {
        // Each event records the value at that moment, so the list also shows the order: service
        // off before network off, service on before network on.
        if ("enable".equals(e.getSlotName())) enables.add("service " + s.service.getEnable());
        if ("enabled".equals(e.getSlotName())) enables.add("network " + network.getEnabled());
      }
    };
    try
    {
      s.start();
      sub.subscribe(s.service);
      sub.subscribe(network);
      BOnyxxWallModule m = s.add("456789");
      // Three looks give the flasher time to answer. With 0, the job fails at the first look.
      s.service.setCompletionCounter(3);
      assertEquals(BJobState.success, update(s, m).getJobState());
      // The job writes this file at a fixed absolute path. Its CanID and ChipID come from the
      // module folder that wallModule lays.
      assertEquals(Arrays.asList("DeviceName:Onyxx_WM", "CanID:456789", "ChipID:9", "LogName: FirmwareUpdate_Onyxx_WM_456789_9.log",
          "kuroAckDelay: 20", "kuroPacketCount: 1024", "kuroTransmitDelay: 400", "kuroLog: 0"),
        Files.readAllLines(Paths.get("/tmp/resources/Firmware/parameters.txt")));
      assertEquals("1.0.1", s.read("onyxx_456789/wm_subsystem/version"));
      // Exactly two changes each: off for the flash, then on again.
      assertEquals(Arrays.asList("service false", "network false", "service true", "network true"), enables);

      m.doPing();
      assertEquals("1.0.1", m.getVersioning().getWallModuleVersion());
      s.service.doUpdateFirmware();                            // already at the shipped version: no job
      // A submitted job would appear on another thread, so its absence is checked only after a
      // pause.
      Thread.sleep(200);
      assertEquals(1, s.services.get("JobService").asComponent().getChildren(BOnyxxWallModFirmUpdateJob.class).length);
    }
    finally
    {
      sub.unsubscribeAll();
      s.close();
      Files.deleteIfExists(Paths.get("resources"));             // the jar's unpacked folder, emptied by the job
    }
  }

  @Test
  void anUpdateThatTimesOutEnablesTheNetworkAndItsResetAgain(@TempDir Path dir) throws Exception
  {
    WallStation s = station(dir);
    try
    {
      s.start();
      BOnyxxWallModule m = s.add("456789");
      s.service.setCompletionCounter(0);                       // no wait: the flasher has not answered at the first look
      assertEquals(BJobState.failed, update(s, m).getJobState());
      // After a failed flash the network is enabled again.
      assertTrue(((BOnyxxNetwork)s.station.get("Drivers").asComponent().get("OnyxxNetwork")).getEnabled());
      // The flag is static, so its state carries over to other tests in the same JVM.
      assertTrue(BOnyxxWallModService.networkResetIsEnabled);
    }
    finally
    {
      s.close();
      Files.deleteIfExists(Paths.get("resources"));
    }
  }
}
