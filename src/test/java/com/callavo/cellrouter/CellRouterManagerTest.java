/*
 * Tests the cell-router manager and service against a station built in a temporary directory. Each
 * test loads a BCellRouterManager on the station's CellRouterService and calls the controller's
 * add, update and remove methods directly. Those methods ask their questions through BDialog,
 * which takes its answers from a queue the test fills with answer. The test then checks both the
 * table rows and the BRouteRule children of the service. The answer hook is static state in
 * BDialog, so it is reset after every test.
 */
package com.callavo.cellrouter;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.Arrays;
import javax.baja.sys.BComponent;
import javax.baja.sys.BString;
import javax.baja.ui.BDialog;
import javax.baja.ui.table.BTable;
import javax.baja.ui.table.TableModel;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import station.OnyxxStation;

class CellRouterManagerTest
{
  /**
   * Clears the answer hook so answers left over from one test never reach the prompts of the next.
   */
  @AfterEach
  void noAnswers() { BDialog.setAnswers(null); }

  static BCellRouterService service(Path dir)
  {
    BComponent services = (BComponent)new OnyxxStation(dir + "/").getStation().get("Services");
    return (BCellRouterService)services.get("CellRouterService");
  }

  static void answer(String... lines)
  {
    // Each question takes the next queued answer in order. Once the queue is empty, poll returns
    // null.
    ArrayDeque<String> q = new ArrayDeque<>(Arrays.asList(lines));
    BDialog.setAnswers(question -> q.poll());
  }

  static BRouteRule rule(String name, int pub, String ip, int priv)
  {
    BRouteRule r = new BRouteRule();
    r.setRouteName(name);
    r.setPublicPort(pub);
    r.setDestinationIp(ip);
    r.setPrivatePort(priv);
    return r;
  }

  static String row(TableModel t, int r)
  {
    StringBuilder sb = new StringBuilder();
    for (int c = 0; c < t.getColumnCount(); c++) sb.append(c == 0 ? "" : "|").append(t.getValueAt(r, c));
    return sb.toString();
  }

  @Test
  void managerListsRulesCommandsStayDisabledAndBehindTheCheckAddUpdateRemove(@TempDir Path dir) throws Exception
  {
    BCellRouterService service = service(dir);
    service.addRoute(rule("web", 8080, "192.168.1.20", 80));
    BCellRouterManager mgr = new BCellRouterManager();
    mgr.loadValue(service, null);
    ((BComponent)service.get("web")).add("note", BString.make("camera"));
    BTable table = (BTable)mgr.get("table");
    TableModel t = table.getModel();
    assertEquals("Route Name", t.getColumnName(0));
    // The note was added after loadValue, yet it shows as a fifth column and in row 0, so the
    // table picks up properties added later.
    assertEquals("note", t.getColumnName(4));
    assertEquals("web|8080|192.168.1.20|80|camera", row(t, 0));

    CellRouterController c = (CellRouterController)mgr.getController();
    table.setSelectedRows(0);
    // All three commands are disabled even with a row selected. The do methods below are called
    // directly rather than through the commands.
    assertFalse(c.addRoute.isEnabled() || c.removeRoute.isEnabled() || c.updateRoute.isEnabled());

    // The answers are taken in the order name, public port, destination IP, private port, matching
    // the row's columns.
    answer("ssh", "2222", "192.168.1.21", "22");
    c.doAddRoute(null);
    assertEquals("ssh|2222|192.168.1.21|22|", row(t, 1));

    table.setSelectedRows(1);
    answer("2223", "192.168.1", "192.168.1.22", "23", "");  // the address editor refuses 192.168.1: asked again
    c.doUpdateRoute(null);
    // Still two rows: the update replaced row 1 rather than adding one.
    assertEquals(2, t.getRowCount());
    assertEquals("ssh|2223|192.168.1.22|23|", row(t, 1));

    // Row 1 is still selected, so ssh is removed and web is left.
    c.doRemoveRoute(null);
    assertEquals(1, service.getChildren(BRouteRule.class).length);
    assertEquals("web", service.getChildren(BRouteRule.class)[0].getRouteName());
  }

  @Test
  void routesAreRemovedByValueAndAnEditedRowIsNotAddedTwice(@TempDir Path dir) throws Exception
  {
    BCellRouterService service = service(dir);
    service.addRoute(rule("web", 8080, "192.168.1.20", 80));
    // Only the private port differs (81 against 80), and nothing is removed, so removal matches on
    // all values, not on the name alone.
    service.removeRoute(rule("web", 8080, "192.168.1.20", 81));
    assertEquals(1, service.getChildren(BRouteRule.class).length);

    BCellRouterManager mgr = new BCellRouterManager();
    mgr.loadValue(service, null);
    ((BTable)mgr.get("table")).setSelectedRows(0);
    // Cancelling the first prompt leaves the rule as it was and adds no copy.
    answer("cancel");
    ((CellRouterController)mgr.getController()).doUpdateRoute(null);
    BRouteRule[] left = service.getChildren(BRouteRule.class);
    assertEquals(1, left.length);
    assertEquals(8080, left[0].getPublicPort());

    service.removeRoute(rule("web", 8080, "192.168.1.20", 80));
    assertEquals(0, service.getChildren(BRouteRule.class).length);
  }
}
