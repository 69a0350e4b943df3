/*
 * Starts a bare station holding the system platform service, an optional TCP/IP service and a
 * BOnyxxStationInformation, then checks that starting fills the station name, host id, eth0
 * addressing, CPU and memory properties. It also checks that the poll scheduler fills a cleared
 * property again. Each test stops its station in finally.
 */
package com.callavo.onyxxDriver.misc;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import com.tridium.platform.BPlatformServiceContainer;
import com.tridium.platform.BSystemPlatformService;
import com.tridium.platform.tcpip.BTcpIpAdapterSettings;
import com.tridium.platform.tcpip.BTcpIpPlatformService;

import java.net.NetworkInterface;

import javax.baja.sys.BComponent;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BStation;
import javax.baja.sys.Sys;
import org.junit.jupiter.api.Test;

class BOnyxxStationInformationTest
{
  /** A started station with the system service, tcp (if any) and info. */
  static BStation station(BTcpIpPlatformService tcp, BOnyxxStationInformation info)
  {
    BStation station = new BStation("test");
    BComponent services = new BComponent();
    station.add("Services", services);
    BPlatformServiceContainer ps = new BPlatformServiceContainer();
    services.add("PlatformServices", ps);
    ps.add("SystemService", new BSystemPlatformService());
    if (tcp != null) ps.add("TcpIpService", tcp);
    station.add("Info", info);
    station.start();
    return station;
  }

  @Test
  void startFillsFromTheStationAndPlatformServicesAndThePollRefreshes() throws Exception
  {
    // Skips where there is no eth0, because the address properties are compared with that
    // adapter's settings.
    assumeTrue(NetworkInterface.getByName("eth0") != null, "this machine has no eth0");
    BTcpIpPlatformService tcp = new BTcpIpPlatformService();
    BOnyxxStationInformation info = new BOnyxxStationInformation();
    // A 50 ms poll rate lets the refresh show up well within the 100 × 20 ms = 2 s wait below.
    info.getPollScheduler().setNormalRate(BRelTime.make(50));
    BStation station = station(tcp, info);
    try
    {
      assertEquals("test", info.getStationName());
      assertEquals(Sys.getHostId(), info.getHostId());
      BTcpIpAdapterSettings eth0 = (BTcpIpAdapterSettings)tcp.getSettings().getAdapters().get("eth0");
      assertFalse(eth0.getIpAddress().isEmpty());
      assertEquals(eth0.getIpAddress(), info.getIpAddress());
      assertEquals(eth0.getSubnetMask(), info.getSubnetMask());
      assertEquals(eth0.getMediaAccessControlAddress(), info.getMacAddress());
      assertEquals(tcp.getSettings().getDefaultGateway(), info.getGateway());
      // The CPU figures are strings holding whole numbers, and the overall one must lie between 0
      // and 100.
      int cpu = Integer.parseInt(info.getOverallCPU());
      assertTrue(cpu >= 0 && cpu <= 100 && Integer.parseInt(info.getCurrentCPU()) >= 0);
      long total = Long.parseLong(info.getTotalPhysicalMemory());
      assertTrue(total > 0 && Long.parseLong(info.getFreeMemory()) <= total);

      // Clearing free memory and waiting until it is non-empty shows that a poll ran after start.
      info.setFreeMemory("");
      for (int i = 0; i < 100 && info.getFreeMemory().isEmpty(); i++) Thread.sleep(20);
      assertFalse(info.getFreeMemory().isEmpty(), "the poll scheduler refreshes the properties");
    }
    finally { station.stop(); }
  }

  @Test
  void withoutATcpIpServiceTheOtherPropertiesAreStillFilled() throws Exception
  {
    BOnyxxStationInformation info = new BOnyxxStationInformation();
    BStation station = station(null, info);
    try
    {
      // Without a TCP/IP service the IP address stays empty, but memory is still read.
      assertEquals("", info.getIpAddress());
      assertTrue(Long.parseLong(info.getFreeMemory()) > 0);
    }
    finally { station.stop(); }
  }
}
