/*
 * Opens the wall module service's manager view and property sheet against a live station, then
 * checks what they print and what their commands do. BDialog answers come from a scripted queue,
 * and every question shown is recorded in asked, so dialog flows are checked as text. Each test
 * lays its own device tree and starts the station through start. After each test, stop clears the
 * scripted answers and stops the station.
 */
package com.callavo.onyxxwallmodule.ui;

import static org.junit.jupiter.api.Assertions.*;

import com.callavo.onyxxwallmodule.service.BOnyxxWallModService;
import com.callavo.onyxxwallmodule.service.BOnyxxWallModule;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import javax.baja.job.BJobService;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BStation;
import javax.baja.sys.BString;
import javax.baja.sys.Context;
import javax.baja.ui.BDialog;
import javax.baja.ui.BWidget;
import javax.baja.ui.Command;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The wall module service's views as the console opens them, on a station with the service as OnyxxStation adds it. */
class WallModuleViewsTest
{
  /**
   * JUnit makes a new instance for each test, so each test gets a fresh station and service.
   */
  final BStation station = new BStation("wallui");
  final BOnyxxWallModService service = new BOnyxxWallModService();
  /**
   * The questions the scripted dialogs were asked, in order.
   */
  final List<String> asked = new ArrayList<>();

  /** Lays the device tree (devids and a wall module folder per id) and starts the station with automatic adding off. */
  void start(Path dir, String... ids) throws IOException
  {
    write(dir, "platform/devids", String.join("\n", ids));
    for (String id : ids)
    {
      String d = "onyxx_" + id + "/";
      write(dir, d + "chip_id", "9");
      write(dir, d + "ping_status", "000000010,12");
      write(dir, d + "wm_subsystem/version", "1.0.0");
      String[][] files = {   // every file the module's values read
        {"wm_readings/", "room_temp=72 humidity=41 pressure=1013 brightness=320 currentSense=120 thermistor1=70 thermistor2=0 thermistor3=0 thermistor4=0"},
        {"wm_settings/", "tempCalibration=0 humidityCalibration=0 pressCalibration=0 brightCalibration=0 fahrenCelsius=1 deviceName=WallMd uxConfig=1a0f3c000000 radarConfig=060400000000 ledColor=05ffffffff00"},
        {"wm_control_app/", "app_buf01=002200050000 app_val01=72 app_val02=78 app_val03=0 app_val04=35 app_val05=420 app_val06=1 app_val07=0 app_val08=0"},
        {"wm_status/", "requestRefresh=0 op_status=18 activeUser=0 can_faults=0 uptime=26,13 alarmsPresent=0"}};
      for (String[] f : files)
        for (String pair : f[1].split(" "))
          write(dir, d + f[0] + pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
    }
    BComponent services = new BComponent();
    station.add("Services", services);
    services.add("JobService", new BJobService());
    service.setNetworkPath(dir + "/");
    // With automatic adding off, modules appear only when a test adds them, so the names
    // WallModule1 and WallModule2 follow the order of adding.
    service.setAutoAddWallModules(false);
    services.add("WallModuleService", service);
    station.start();
  }

  @AfterEach
  void stop() throws InterruptedException
  {
    // Clearing the answers keeps one test's queue from answering another test's dialogs.
    BDialog.setAnswers(null);
    station.stop();
    Thread.sleep(300);  // reads under way on the modules' own threads end
  }

  static void write(Path dir, String file, String text) throws IOException
  {
    Path p = dir.resolve(file);
    Files.createDirectories(p.getParent());
    Files.write(p, (text + "\n").getBytes(StandardCharsets.UTF_8));
  }

  void answer(String... lines)
  {
    ArrayDeque<String> q = new ArrayDeque<>(Arrays.asList(lines));
    // Each question takes the next scripted answer, and once the queue is empty poll returns null.
    BDialog.setAnswers(question -> { asked.add(question); return q.poll(); });
  }

  static void click(BWidget view, String label) throws Exception
  {
    List<Command> commands = new ArrayList<>();
    view.collectCommands(commands);
    // Only the first command with the label runs. A label that no command has fails the test.
    for (Command c : commands) if (c.getLabel().equals(label)) { c.doInvoke(); return; }
    fail("no command " + label);
  }

  static String printed(BWidget view)
  {
    ByteArrayOutputStream b = new ByteArrayOutputStream();
    // print writes the widget's text form, which the tests compare line by line.
    view.print(new PrintStream(b, true), "");
    return b.toString();
  }

  static void await(BooleanSupplier condition, String what) throws InterruptedException
  {
    // Polls every 20 ms up to 250 times, about 5 s, then checks once more, so a late change still
    // passes.
    for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) Thread.sleep(20);
    assertTrue(condition.getAsBoolean(), "timed out waiting for " + what);
  }

  BOnyxxWallModule module(String name) { return (BOnyxxWallModule)service.get(name); }

  @Test
  void managerListsTheModulesWithTheirValuesAndColoursADisabledOne(@TempDir Path dir) throws Exception
  {
    start(dir, "456789", "456790");
    service.doAddWallModule(BString.make("456789"));
    service.doAddWallModule(BString.make("456790"));
    // The table shows readings, so the test waits for the humidity of WallModule2, the later of
    // the two modules added.
    await(() -> module("WallModule2").getMonitoring().getHumidity().getOut().getValue() == 41, "the modules' first reads");

    BOnyxxWallModuleManager mgr = new BOnyxxWallModuleManager();
    mgr.loadValue(service, null);
    assertEquals("title: Onyxx Wall Modules\n"
      + "table: Name | Status | Enable | Device | Version | RoomTemp | Humidity\n"
      + "  0: WallModule1 | {ok} | true | onyxx_456789/ | 1.0.0 | 72 {ok} | 41 {ok}\n"
      + "  1: WallModule2 | {ok} | true | onyxx_456790/ | 1.0.0 | 72 {ok} | 41 {ok}\n", printed(mgr));

    module("WallModule2").set(BOnyxxWallModule.enable, BBoolean.FALSE, Context.NULL);   // a user's edit: its status event reloads the table
    // A disabled row shows its status and enable as disabled and false, and gets a grey
    // background.
    assertTrue(printed(mgr).contains("  1: WallModule2 | {disabled} | false | onyxx_456790/ | 1.0.0 | 72 {ok} | 41 {ok}  (background #d3d3d3)\n"));
  }

  @Test
  void addWallModuleAddsTheFoundIdElseTheSixDigitIdEntered(@TempDir Path dir) throws Exception
  {
    start(dir, "456789");
    BOnyxxWallModuleProperty sheet = new BOnyxxWallModuleProperty();
    sheet.loadValue(service, null);
    assertTrue(printed(sheet).startsWith("title: Onyxx Wall Module Service\nenable = true\n"));

    click(sheet, "Add Wall Module");                          // 456789 is found: added without asking
    await(() -> module("WallModule1") != null, "WallModule1");
    assertEquals("onyxx_456789/", module("WallModule1").getDevicePath());
    assertTrue(asked.isEmpty());
    await(() -> printed(sheet).contains("WallModule1 (Onyxx Wall Module VAV)"), "the sheet showing WallModule1");

    answer("45a789", "", "cancel");                           // none found: the id entered, refused with letters
    click(sheet, "Add Wall Module");
    click(sheet, "Add Wall Module");
    // The first click gets "45a789", which has a letter, so the notice follows and the flow ends.
    // The second click's prompt is cancelled, so neither click adds a module.
    assertEquals(Arrays.asList("Enter or select un-assigned Wall Module MAC:  text: <Wall Module MAC> (list: ) [text/empty: OK, cancel]",
      "Wall Module MAC entry is invalid. [6 character numeric only] [OK]",
      "Enter or select un-assigned Wall Module MAC:  text: <Wall Module MAC> (list: ) [text/empty: OK, cancel]"), asked);
    // 456790 is not in devids here, yet six digits are accepted and the module is bound as
    // onyxx_456790/.
    answer("456790");
    click(sheet, "Add Wall Module");
    await(() -> module("WallModule2") != null, "WallModule2");
    assertEquals("onyxx_456790/", module("WallModule2").getDevicePath());
    assertEquals(2, service.getChildren(BOnyxxWallModule.class).length);
  }

  @Test
  void refreshMacListsTheUnassignedIds(@TempDir Path dir) throws Exception
  {
    start(dir, "456789", "456790");
    BOnyxxWallModuleProperty sheet = new BOnyxxWallModuleProperty();
    sheet.loadValue(service, null);
    answer("");
    click(sheet, "Refresh MAC");
    // Refresh MAC shows one notice when done and leaves both ids, comma-joined, in unassignedMAC.
    assertEquals(Arrays.asList("Refresh unassigned MAC complete. [OK]"), asked);
    assertEquals("456789,456790", service.getUnassignedMAC());
  }
}
