/*
 * Tests the IP whitelist manager opened either on the CellRouterService or on its whitelist
 * entries folder. Each station is seeded with one allowed address, "office". The controller's
 * commands are called directly, with dialog answers queued through BDialog. Every question asked
 * is recorded in asked, so the tests can check the wording of each prompt by its position.
 */
package com.callavo.cellrouter.whitelist;

import static org.junit.jupiter.api.Assertions.*;

import com.callavo.cellrouter.BCellRouterService;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import javax.baja.sys.BComponent;
import javax.baja.ui.BDialog;
import javax.baja.ui.table.BTable;
import javax.baja.ui.table.TableModel;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import station.OnyxxStation;

class IpWhitelistManagerTest
{
  /**
   * Collects the dialog questions in the order they are asked. JUnit creates a new test instance
   * for each test by default, so the list starts empty in each test.
   */
  final List<String> asked = new ArrayList<>();

  @AfterEach
  void noAnswers() { BDialog.setAnswers(null); }

  void answer(String... lines)
  {
    ArrayDeque<String> q = new ArrayDeque<>(Arrays.asList(lines));
    BDialog.setAnswers(question -> { asked.add(question); return q.poll(); });
  }

  static BCellRouterService service(Path dir)
  {
    BComponent services = (BComponent)new OnyxxStation(dir + "/").getStation().get("Services");
    BCellRouterService s = (BCellRouterService)services.get("CellRouterService");
    // Seeds row 0, so the tests can select it and add a second row after it.
    BAllowedIpAddress a = new BAllowedIpAddress();
    a.setAddressName("office");
    a.setAllowedIpAddress("203.0.113.7");
    s.addIpAddressToWhitelist(a);
    return s;
  }

  static BIpWhitelistManager open(BComponent on)
  {
    BIpWhitelistManager mgr = new BIpWhitelistManager();
    mgr.loadValue(on, null);
    return mgr;
  }

  @Test
  void managerOnServiceOrFolderListsAddressesAndBehindTheCheckAddsUpdatesRemoves(@TempDir Path dir) throws Exception
  {
    BCellRouterService service = service(dir);
    // Opened on the entries folder, the manager lists the same entries, with the address in column
    // 1.
    TableModel onFolder = ((BTable)open(service.getWhitelistEntries()).get("table")).getModel();
    assertEquals("203.0.113.7", onFolder.getValueAt(0, 1).toString());

    BIpWhitelistManager mgr = open(service);
    BTable table = (BTable)mgr.get("table");
    IpWhitelistController c = (IpWhitelistController)mgr.getController();
    table.setSelectedRows(0);
    // All five commands stay disabled with a row selected.
    assertFalse(c.enableWhitelist.isEnabled() || c.disableWhitelist.isEnabled() || c.addIpAddress.isEnabled()
      || c.removeIpAddress.isEnabled() || c.updateIpAddress.isEnabled());

    // Add asks for the name first, then the address.
    answer("vpn", "198.51.100.4");
    c.doAddIpAddress(null);
    assertEquals("vpn", table.getModel().getValueAt(1, 0).toString());

    table.setSelectedRows(1);
    // Update asks only for the address. The name "vpn" is kept.
    answer("198.51.100.5");
    c.doUpdateIpAddress(null);
    assertEquals(2, table.getModel().getRowCount());
    assertEquals("198.51.100.5", table.getModel().getValueAt(1, 1).toString());

    // Row 1 is still selected, so only "office" remains in the folder.
    c.doRemoveIpAddress(null);
    assertEquals(1, service.getWhitelistEntries().getChildren(BAllowedIpAddress.class).length);
  }

  @Test
  void enableAsksFirstAndDisableClearsWhitelistActiveWithTheHelixxWording(@TempDir Path dir) throws Exception
  {
    BCellRouterService service = service(dir);
    IpWhitelistController c = (IpWhitelistController)open(service).getController();
    assertEquals("Enable Whitelist", c.enableWhitelist.getLabel());
    // Answering "no" declines, and whitelistActive stays false.
    answer("no");
    c.doEnableWhitelist(null);
    assertFalse(service.getWhitelistActive());
    answer("yes");
    c.doEnableWhitelist(null);
    assertTrue(service.getWhitelistActive());
    // Index 1 is the question answered "yes", because the declined attempt asked question 0.
    assertTrue(asked.get(1).contains("complete your whitelist configuration"), asked.get(1));
    // No answer is queued before disabling, and whitelistActive is cleared anyway.
    c.doDisableWhitelist(null);
    assertFalse(service.getWhitelistActive());

    service.setRunningOnHelixx(true);
    // The controller is rebuilt after setting runningOnHelixx, because the test expects the label
    // to change only in the new controller, opened this time on the folder.
    c = (IpWhitelistController)open(service.getWhitelistEntries()).getController();
    assertEquals("Enable Whitelist (Deprecated)", c.enableWhitelist.getLabel());
    answer("yes");
    c.doEnableWhitelist(null);
    assertTrue(service.getWhitelistActive());
    // Index 2 is the third question in this test, the one asked on Helixx.
    assertTrue(asked.get(2).contains("removed in Helixx OS"), asked.get(2));
  }
}
