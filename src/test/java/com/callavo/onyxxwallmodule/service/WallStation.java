package com.callavo.onyxxwallmodule.service;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import javax.baja.job.BJobService;
import javax.baja.sys.BComponent;
import javax.baja.sys.BStation;
import javax.baja.sys.BString;

/** A small station with the wall module service as station.OnyxxStation builds it, on a device tree the test lays. */
final class WallStation implements AutoCloseable
{
  final BStation station = new BStation("wallmodule");
  final BComponent services = new BComponent();
  final BOnyxxWallModService service = new BOnyxxWallModService();
  final Path root;

  WallStation(Path root)
  {
    this.root = root;
    station.add("Services", services);
    services.add("JobService", new BJobService());
    // The module paths appended below, such as "onyxx_456789/", need the trailing slash here.
    service.setNetworkPath(root + "/");
    services.add("WallModuleService", service);
  }

  WallStation start() { station.start(); return this; }

  /** Stops the station and gives the reads and writes under way on the code's own threads time to end. */
  public void close()
  {
    station.stop();
    // The interrupt flag is restored so the caller still sees it.
    try { Thread.sleep(300); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
  }

  /** Adds the wall module of a device id as the service's addWallModule action does, and waits for its first values. */
  BOnyxxWallModuleVAV add(String id)
  {
    // The id must have been laid by wallModule first. Otherwise no module matches and the wait
    // below throws.
    service.doAddWallModule(BString.make(id));
    BOnyxxWallModuleVAV m = null;
    for (BOnyxxWallModule w : service.getChildren(BOnyxxWallModule.class))
      if (w.getDevicePath().equals("onyxx_" + id + "/")) m = (BOnyxxWallModuleVAV)w;
    // A final copy for the lambda.
    BOnyxxWallModuleVAV wm = m;
    // A non-zero occupancy setpoint (72 in the laid folder) marks the first reads as arrived.
    await(() -> wm.getVAVSettings().getOccupancySetpoint().getOut().getValue() != 0, "the module's first reads");
    return wm;
  }

  /** Lists the id in platform/devids and lays a wall module folder (chip 9) with every wm_ file its values read. */
  WallStation wallModule(String id) throws IOException
  {
    Path devids = root.resolve("platform/devids");
    // Each id is appended on its own line. A blank line would end the list for the service.
    write("platform/devids", (Files.exists(devids) ? read("platform/devids") + "\n" : "") + id);
    String d = "onyxx_" + id + "/";
    write(d + "chip_id", "9");
    write(d + "ping_status", "000000010,12");
    write(d + "wm_subsystem/version", "1.0.1");
    String[][] files = {
      {"wm_readings/", "room_temp=72 humidity=41 pressure=1013 brightness=320 currentSense=120 thermistor1=70 thermistor2=0 thermistor3=0 thermistor4=0"},
      {"wm_settings/", "tempCalibration=0 humidityCalibration=0 pressCalibration=0 brightCalibration=0 fahrenCelsius=1 deviceName=WallMd uxConfig=1a0f3c000000 radarConfig=060400000000 ledColor=05ffffffff00"},
      {"wm_control_app/", "app_buf01=002200050000 app_val01=72 app_val02=78 app_val03=0 app_val04=35 app_val05=420 app_val06=1 app_val07=0 app_val08=0"},
      {"wm_status/", "requestRefresh=0 op_status=18 activeUser=0 can_faults=0 uptime=26,13 alarmsPresent=0"}};
    for (String[] f : files)
      for (String pair : f[1].split(" "))
        write(d + f[0] + pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
    return this;
  }

  WallStation write(String file, String text) throws IOException
  {
    Path p = root.resolve(file);
    Files.createDirectories(p.getParent());
    // Every file gets a trailing newline. Tests that must see exact bytes read them with
    // Files.readAllBytes instead of read.
    Files.write(p, (text + "\n").getBytes(StandardCharsets.UTF_8));
    return this;
  }

  String read(String file) throws IOException
  {
    // The trim drops the newline that write adds, so "72\n" reads as "72".
    return new String(Files.readAllBytes(root.resolve(file)), StandardCharsets.UTF_8).trim();
  }

  /** Waits up to 5 s for a condition that threads of the code make true. */
  static void await(BooleanSupplier condition, String what)
  {
    // The condition is checked every 20 ms for at most 5000 ms.
    long end = System.currentTimeMillis() + 5000;
    while (!condition.getAsBoolean())
    {
      if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
      try { Thread.sleep(20); } catch (InterruptedException e) { throw new AssertionError(e); }
    }
  }

  static void awaitFile(WallStation s, String file, String text)
  {
    // A file that is missing or cannot be read yet counts as not matching.
    await(() -> { try { return s.read(file).equals(text); } catch (IOException e) { return false; } }, file + " = " + text);
  }
}
