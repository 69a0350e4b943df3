package com.callavo.onyxxMonnitDriver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import javax.baja.driver.BDriverContainer;
import javax.baja.sys.BStation;

/** For the tests: a started station with /Drivers/OnyxxMonnitNetwork on a folder the test fills as the
    Monnit gateway would (sensors/sensor_%06d/ and its config/). Polling and pinging are left to the tests. */
public class MonnitGateway implements AutoCloseable
{
  public final Path root;
  public final BStation station = new BStation("test");
  public final BOnyxxMonnitNetwork network = new BOnyxxMonnitNetwork();

  public MonnitGateway(Path root) throws IOException
  {
    this.root = root;
    Files.createDirectories(root.resolve("sensors"));
    BDriverContainer drivers = new BDriverContainer();
    station.add("Drivers", drivers);
    network.setNetworkPath(root + "/");
    network.getMonitor().setPingEnabled(false);
    network.getPollScheduler().setPollEnabled(false);
    drivers.add("OnyxxMonnitNetwork", network);
    station.start();
  }

  /** Lays a sensor's folder as the gateway keeps it for a registered sensor heard from now: the common files,
      base config and each "name=value" pair as name_set and name_reported. */
  public Path sensor(int id, int type, String... config) throws IOException
  {
    Path d = folder(id);
    String now = Long.toString(System.currentTimeMillis() / 1000);
    Files.createDirectories(d.resolve("config"));
    put(d, "type", Integer.toString(type));
    put(d, "last_update_time_os", now);
    put(d, "last_update_time_sensor", now);
    put(d, "registered_with_apn", "1");
    put(d, "battery_voltage", "3.05");
    put(d, "ap_rssi", "-68");
    put(d, "field_rssi", "-71");
    put(d, "config_change_pending", "0");
    put(d, "value_decoded_0", "21.4");
    for (String pair : ("heartbeat_interval=7200 aware_heartbeat_interval=7200 recovery_limit=2 " + String.join(" ", config)).trim().split(" "))
    {
      String[] nv = pair.split("=");
      put(d.resolve("config"), nv[0] + "_set", nv[1]);
      put(d.resolve("config"), nv[0] + "_reported", nv[1]);
    }
    return d;
  }

  public Path folder(int id) { return root.resolve(String.format("sensors/sensor_%06d", id)); }

  /** Adds a device under the network, then gives it its ID and security code, as a user does. */
  public <T extends BOnyxxMonnitDevice> T add(String name, T device, int id, String code)
  {
    network.add(name, device);
    device.setDeviceId(id);
    device.setSecurityCode(code);
    return device;
  }

  public static void put(Path dir, String name, String value) throws IOException
  {
    Files.write(dir.resolve(name), (value + "\n").getBytes(StandardCharsets.UTF_8));
  }

  public static String read(Path dir, String name) throws IOException
  {
    return new String(Files.readAllBytes(dir.resolve(name)), StandardCharsets.UTF_8).trim();
  }

  public static String secondsAgo(long s) { return Long.toString(System.currentTimeMillis() / 1000 - s); }

  public void close() { station.stop(); }
}
