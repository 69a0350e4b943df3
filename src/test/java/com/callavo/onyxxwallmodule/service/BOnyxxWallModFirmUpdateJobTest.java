package com.callavo.onyxxwallmodule.service;

import static org.junit.jupiter.api.Assertions.*;

import com.callavo.onyxxDriver.network.BOnyxxNetwork;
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
  @Test
  void updateFirmwareFlashesAnOlderModuleWhileTheServiceAndNetworkAreDisabled(@TempDir Path dir) throws Exception
  {
    // The controller's fixed paths, laid as station.sh lays them: the module jar with the firmware bundle, whose
    // flasher writes under dir, and the station folder as a link to the working folder the job unpacks the jar in.
    assertEquals(0, new ProcessBuilder("bash", "stubs/device/lay-controller-paths.sh", dir + "/", "wallmodule")
      .inheritIO().start().waitFor());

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
    List<String> enables = Collections.synchronizedList(new ArrayList<>());
    Subscriber sub = new Subscriber()
    {
      public void event(BComponentEvent e)
      {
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
      s.service.setCompletionCounter(3);
      m.doUpdateFirmware();
      BOnyxxWallModFirmUpdateJob job = s.services.get("JobService").asComponent().getChildren(BOnyxxWallModFirmUpdateJob.class)[0];
      for (int i = 0; i < 300 && (job.isAlive() || job.getJobState() == BJobState.unknown); i++) Thread.sleep(50);
      assertEquals(BJobState.success, job.getJobState());
      assertEquals(Arrays.asList("DeviceName:Onyxx_WM", "CanID:456789", "ChipID:9", "LogName: FirmwareUpdate_Onyxx_WM_456789_9.log",
          "kuroAckDelay: 20", "kuroPacketCount: 1024", "kuroTransmitDelay: 400", "kuroLog: 0"),
        Files.readAllLines(Paths.get("/tmp/resources/Firmware/parameters.txt")));
      assertEquals("1.0.1", s.read("onyxx_456789/wm_subsystem/version"));
      assertEquals(Arrays.asList("service false", "network false", "service true", "network true"), enables);

      m.doPing();
      assertEquals("1.0.1", m.getVersioning().getWallModuleVersion());
      s.service.doUpdateFirmware();                            // already at the shipped version: no job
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
}
