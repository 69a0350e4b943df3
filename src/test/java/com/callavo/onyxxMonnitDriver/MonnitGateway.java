package com.callavo.onyxxMonnitDriver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import javax.baja.driver.BDriverContainer;
import javax.baja.sys.BStation;
import station.DeviceSimulator;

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
    // The path ends in a slash, as the network keeps it.
    network.setNetworkPath(root + "/");
    // Both off, so that only the tests ping and poll.
    network.getMonitor().setPingEnabled(false);
    network.getPollScheduler().setPollEnabled(false);
    drivers.add("OnyxxMonnitNetwork", network);
    station.start();
  }

  /** Lays a sensor's folder as the gateway (the simulator) keeps it for a registered sensor, heard from now if its
      type is known (type 0: never), each "name=value" config pair as name_set and name_reported. */
  public Path sensor(int id, int type, String... config) throws IOException
  {
    // For example, ID 4711 gives sensors/sensor_004711.
    Path d = folder(id);
    Files.createDirectories(d.resolve("config"));
    for (String pair : config)
    {
      // Split on "=", so a value must hold no "=".
      String[] nv = pair.split("=");
      put(d.resolve("config"), nv[0] + "_set", nv[1]);
      put(d.resolve("config"), nv[0] + "_reported", nv[1]);
    }
    // AB12CD is the code the tests pass to add.
    put(d, "security_code", "AB12CD");
    // One tick sees only the code, and the second tick also sees the type.
    new DeviceSimulator(root).tick();
    put(d, "type", Integer.toString(type));
    new DeviceSimulator(root).tick();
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
    // Written with a trailing newline; read trims it.
    Files.write(dir.resolve(name), (value + "\n").getBytes(StandardCharsets.UTF_8));
  }

  public static String read(Path dir, String name) throws IOException
  {
    return new String(Files.readAllBytes(dir.resolve(name)), StandardCharsets.UTF_8).trim();
  }

  /**
   * Seconds since the epoch, s seconds back.
   */
  public static String secondsAgo(long s) { return Long.toString(System.currentTimeMillis() / 1000 - s); }

  public void close() { station.stop(); }
}
