/*
 * Drives BOnyxxWallModService on a WallStation device tree. It checks that the ids in
 * platform/devids not yet bound to a module are found, and that modules are added by id, either by
 * hand or on the refresh trigger. It also checks the reset list written by removeOldWallModules,
 * and how a module's own enable combines with the service's enable to set its status. Each test
 * lays the folders before starting, so the service's first reads find them.
 */
package com.callavo.onyxxwallmodule.service;

import static com.callavo.onyxxwallmodule.service.WallStation.await;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import javax.baja.status.BStatus;
import javax.baja.sys.BString;
import javax.baja.sys.Context;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BOnyxxWallModServiceTest
{
  @Test
  void unassignedWallModulesAreListedAddedByIdAndEvery30sAndOldOnesCleared(@TempDir Path dir) throws Exception
  {
    try (WallStation s = new WallStation(dir).wallModule("456789").wallModule("456790"))
    {
      // Only 456789 comes back: 123456 has just a chip_id file and is left out, and the blank line
      // ends the list before 456790.
      s.write("platform/devids", "123456\n456789\n\n456790").write("onyxx_123456/chip_id", "1");  // a blank line ends the list
      s.service.setAutoAddWallModules(false);
      s.start();
      assertEquals("456789", s.service.refreshUnassignedMAC().getString());
      assertEquals("456789", s.service.getUnassignedMAC());
      s.write("platform/devids", "123456\n456789\n456790");
      // refreshUnassignedMAC returns the first unassigned id and stores every unassigned id,
      // comma-joined, in unassignedMAC.
      assertEquals("456789", s.service.refreshUnassignedMAC().getString());
      assertEquals("456789,456790", s.service.getUnassignedMAC());

      s.service.doAddWallModule(BString.make("45678"));          // not 6 characters
      assertEquals(0, s.service.getChildren(BOnyxxWallModule.class).length);
      BOnyxxWallModule first = s.add("456789");
      // Adding the first module names it WallModule1 and clears unassignedMAC until the next
      // refresh, which then returns only 456790.
      assertEquals("WallModule1", first.getName());
      assertEquals("", s.service.getUnassignedMAC());
      assertEquals("456790", s.service.refreshUnassignedMAC().getString());

      s.service.getRefreshInterval().fireTrigger();            // what the 30 s trigger does: no auto add while off
      Thread.sleep(300);
      assertNull(s.service.get("WallModule2"));
      s.service.setAutoAddWallModules(true);
      s.service.getRefreshInterval().fireTrigger();
      // With auto add on, the trigger adds 456790 on another thread, so the test polls for the
      // second child.
      await(() -> s.service.get("WallModule2") != null, "WallModule2");
      assertEquals("onyxx_456790/", ((BOnyxxWallModule)s.service.get("WallModule2")).getDevicePath());
      assertEquals("", s.service.refreshUnassignedMAC().getString());

      s.service.doRemoveOldWallModules();
      // removeOldWallModules writes a single space to platform/reset_device_list and leaves both
      // bound modules in place.
      assertEquals(" ", new String(Files.readAllBytes(dir.resolve("platform/reset_device_list"))));
      assertEquals(2, s.service.getChildren(BOnyxxWallModule.class).length);
    }
  }

  @Test
  void aModuleAddedWithoutADevicePathGetsTheFirstUnassignedOneAndAsksItsValues(@TempDir Path dir) throws Exception
  {
    try (WallStation s = new WallStation(dir).wallModule("456789"))
    {
      BOnyxxWallModuleVAV m = new BOnyxxWallModuleVAV();
      s.service.add("Lobby", m);
      // A module added with no device path is bound to the first unassigned id, here the only one
      // laid.
      assertEquals("onyxx_456789/", m.getDevicePath());
      assertEquals("3", s.read("onyxx_456789/wm_status/requestRefresh"));   // syncFromWallModule: its setpoints are unset
    }
  }

  @Test
  void changeEnableAndTheServiceEnableSwitchTheModuleStatuses(@TempDir Path dir) throws Exception
  {
    try (WallStation s = new WallStation(dir).wallModule("456789").start())
    {
      BOnyxxWallModule m = s.add("456789");
      assertEquals(BStatus.ok, m.getStatus());
      // doChangeEnable toggles enable, and status follows it: disabled when off, ok when on.
      m.doChangeEnable();
      assertFalse(m.getEnable());
      assertEquals(BStatus.disabled, m.getStatus());
      m.doChangeEnable();
      assertTrue(m.getEnable());
      assertEquals(BStatus.ok, m.getStatus());

      s.service.setEnable(false);
      // With the service disabled the module shows disabled. Turning the service back on does not
      // restore ok for a module whose own enable was switched off in the meantime.
      assertEquals(BStatus.disabled, m.getStatus());
      m.set(BOnyxxWallModule.enable, javax.baja.sys.BBoolean.FALSE, Context.NULL);   // a user's edit
      s.service.setEnable(true);
      assertEquals(BStatus.disabled, m.getStatus());
      m.set(BOnyxxWallModule.enable, javax.baja.sys.BBoolean.TRUE, Context.NULL);
      assertEquals(BStatus.ok, m.getStatus());
    }
  }
}
