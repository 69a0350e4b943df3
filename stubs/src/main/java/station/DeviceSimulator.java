/* Stand-in for the Onyxx controller's daemons (the bridge that mirrors each CAN chip set into files,
   and the Monnit gateway): keeps a network-path tree alive, one pass a second.
   - onyxx_*: ping_status "runtime,ms" advances (runtime +1 s a pass, ms low) unless ms is 5000 or more (a
     stalled chip set, as one writes it to try a failing ping); io_dump, where there is
     one, is rewritten from the value files. A wall module (chip_id 9) answers requestRefresh 1 or 3
     with 2, turns a 6-byte raw write of a raw value into 12 hex characters (deviceName into its text)
     as soon as it lands (before the station reads it again) and counts its uptime "H,M" with the ping runtime.
   - platform/reset_device_list: devids is rebuilt from the chip sets that answer (have a ping_status).
   - sensors/sensor_N: registered_with_apn follows security_code (6 letters or digits are accepted);
     a new sensor folder gets the gateway's files, and its type's config files once type is written;
     a *_set that differs from its *_reported raises config_change_pending and lands in *_reported on a
     later pass (a check-in), which clears it. A registered sensor of known type also checks in when
     its heartbeat is due: last_update_time_os/_sensor = now, decimal value_decoded_N drift by <= 0.2. */
package station;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.stream.*;

public class DeviceSimulator
{
  private static final String[] RAW = {"wm_settings/uxConfig", "wm_settings/radarConfig",
    "wm_settings/ledColor", "wm_control_app/app_buf01"};
  private static final String[][] INTERNAL = {{"it", "internal_temp_conv"}, {"v5", "regulator_5v_conv"},
    {"v15", "regulator_15v_conv"}, {"v3_3", "regulator_3_3v_conv"}};
  // Monnit application id, the gateway's defaults for that type's config files, a new sensor's first readings
  private static final String[][] TYPES = {
    {"2", "assessments_per_heartbeat=1 minimum_aware_threshold=-40.0 maximum_aware_threshold=125.0 hysteresis=0.0 calibration_offset=0.0", "21.0"},
    {"3", "time_to_rearm=1 event_detection=1", "0"},
    {"4", "time_to_rearm=1 event_detection=1", "0"},
    {"43", "assessments_per_heartbeat=1 humidity_minimum=0 humidity_maximum=100 humidity_hysteresis=0", "45.0 21.0"},
    {"46", "assessments_per_heartbeat=1 minimum_aware_threshold=-100.0 maximum_aware_threshold=10.0 hysteresis=0.0 calibration_offset=0.0", "-20.0"},
    {"67", "minimum_aware_threshold=10 maximum_aware_threshold=300 hysteresis=0 calibration_offset=0", "120.0"},
    {"75", "pitch_minimum=-180 pitch_maximum=180 roll_minimum=-180 roll_maximum=180", "2.0 -1.0"},
    {"86", "assessments_per_heartbeat=1 minimum_aware_threshold=-100.0 maximum_aware_threshold=1000.0 hysteresis=0.0 calibration_offset=0.0", "150.0"},
    {"90", "overflow=4294967295 aware_overflow=4294967295 accumulate_on=0 pulse_detection_mode=0 filter_mode=0", "0"},
    {"101", "aware_state_trigger=1 report_on_all_state_changes=0 sensitivity_distance=0 time_to_rearm=10", "0"},
    {"138", "assessments_per_heartbeat=1 aware_state_on_motion=1 time_to_rearm=10 sensitivity_distance=0 temperature_minimum=-40.0"
      + " temperature_maximum=125.0 temperature_hysteresis=0.0 temperature_calibration_offset=0.0 humidity_minimum=0"
      + " humidity_maximum=100 humidity_hysteresis=0 humidity_calibration_offset=0", "0 21.0 45.0"}};

  private final Path root;
  private final Random random = new Random();
  private final Object lock = new Object();
  private Thread thread;
  private boolean running;
  private WatchService watcher;  // the folders of the wall modules' raw files: a write is answered at once
  private final Set<Path> watched = new HashSet<>();

  public DeviceSimulator(Path networkPath) { root = networkPath; }

  /** One pass at once, then one a second (the sensors' part every 250 ms) on a daemon thread until stop();
      a wall module's raw writes are answered as they land, on a second one. */
  public synchronized void start()
  {
    if (thread != null) return;
    try { watcher = FileSystems.getDefault().newWatchService(); } catch (IOException e) { throw new RuntimeException(e); }
    watched.clear();
    tick();
    running = true;
    Thread answers = new Thread(() -> {
      try
      {
        for (WatchKey k = watcher.take(); ; k = watcher.take())
        {
          k.pollEvents();
          synchronized (lock)
          {
            try { answer(((Path)k.watchable()).getParent()); }
            catch (IOException | RuntimeException e) { System.err.println("DeviceSimulator: " + k.watchable() + ": " + e); }
          }
          k.reset();
        }
      }
      catch (InterruptedException | ClosedWatchServiceException e) { return; }
    }, "DeviceSimulator answers");
    answers.setDaemon(true);
    answers.start();
    thread = new Thread(() -> {
      synchronized (lock)
      {
        for (int n = 1; running; n++)
        {
          try { lock.wait(250); } catch (InterruptedException e) { return; }
          if (running && n % 4 == 0) tick();
          else if (running) sensors();  // the gateway answers a new sensor within the driver's 1 s
        }
      }
    }, "DeviceSimulator");
    thread.setDaemon(true);
    thread.start();
  }

  /** Ends the thread after the pass under way, if any. */
  public synchronized void stop()
  {
    if (thread == null) return;
    synchronized (lock) { running = false; lock.notifyAll(); }
    try { thread.join(); watcher.close(); } catch (InterruptedException | IOException e) { Thread.currentThread().interrupt(); }
    thread = null;
  }

  /** One pass over the tree. */
  public void tick()
  {
    synchronized (lock)
    {
      for (Path d : folders(root, "onyxx_"))
        try { chipSet(d); } catch (IOException | RuntimeException e) { System.err.println("DeviceSimulator: " + d + ": " + e); }
      sensors();
      try { platform(); } catch (IOException e) { System.err.println("DeviceSimulator: platform: " + e); }
    }
  }

  private void sensors()
  {
    long now = System.currentTimeMillis() / 1000;
    for (Path d : folders(root.resolve("sensors"), "sensor_"))
      try { sensor(d, now); } catch (IOException | RuntimeException e) { System.err.println("DeviceSimulator: " + d + ": " + e); }
  }

  private void chipSet(Path d) throws IOException
  {
    String ping = get(d, "ping_status");
    long runtime = 0;
    if (ping != null && ping.indexOf(',') > 0 && num(ping.substring(ping.indexOf(',') + 1)) < 5000)  // a stalled chip set stays stalled
    {
      runtime = num(ping.substring(0, ping.indexOf(','))) + 1;
      put(d, "ping_status", String.format("%09d,%d", runtime, 5 + random.nextInt(20)));
    }
    if ("9".equals(get(d, "chip_id"))) wallModule(d, runtime);
    if (Files.exists(d.resolve("io_dump"))) put(d, "io_dump", ioDump(d));
  }

  private String ioDump(Path d)
  {
    StringBuilder b = new StringBuilder("<io_dump>\n");
    for (String[] e : INTERNAL)
    {
      String v = get(d, e[1]);
      if (v != null) b.append('<').append(e[0]).append("> v=\"").append(v).append("\"\n");
    }
    for (String io : new String[] {"ui", "d0", "a0"})
      for (Path c : folders(d.resolve(io), ""))
      {
        String v = get(c, "value");
        if (v != null) b.append(c.getFileName()).append(" \"").append(v).append("\"\n");
      }
    return b.append("</io_dump>").toString();
  }

  private void wallModule(Path d, long runtime) throws IOException
  {
    Path status = d.resolve("wm_status");
    String refresh = get(status, "requestRefresh");
    if ("1".equals(refresh) || "3".equals(refresh)) put(status, "requestRefresh", "2");
    if (runtime > 0 && Files.exists(status.resolve("uptime")))
      update(status, "uptime", runtime / 3600 + "," + runtime / 60 % 60);
    for (String f : RAW)
      if (watcher != null && Files.isDirectory(d.resolve(f).getParent()) && watched.add(d.resolve(f).getParent()))
        d.resolve(f).getParent().register(watcher, StandardWatchEventKinds.ENTRY_CREATE, StandardWatchEventKinds.ENTRY_MODIFY);
    answer(d);
  }

  /** A wall module's answer to raw writes: 6 bytes become 12 hex characters, a NUL-ended deviceName its text. */
  private void answer(Path d) throws IOException
  {
    for (String f : RAW)
    {
      Path p = d.resolve(f);
      byte[] b = Files.exists(p) ? Files.readAllBytes(p) : new byte[0];
      if (b.length != 6) continue;
      StringBuilder hex = new StringBuilder();
      for (byte x : b) hex.append(String.format("%02x", x & 0xff));
      put(p.getParent(), p.getFileName().toString(), hex.toString());
    }
    Path name = d.resolve("wm_settings/deviceName");
    byte[] b = Files.exists(name) ? Files.readAllBytes(name) : new byte[0];
    int nul = 0;
    while (nul < b.length && b[nul] != 0) nul++;
    if (nul < b.length) put(name.getParent(), "deviceName", new String(b, 0, nul, StandardCharsets.UTF_8));
  }

  private void platform() throws IOException
  {
    Path p = root.resolve("platform");
    if (!Files.exists(p.resolve("reset_device_list"))) return;
    String ids = folders(root, "onyxx_").stream().filter(d -> Files.exists(d.resolve("ping_status")))
      .map(d -> d.getFileName().toString().substring(6)).collect(Collectors.joining("\n"));
    put(p, "devids", ids);
    Files.delete(p.resolve("reset_device_list"));
  }

  private void sensor(Path d, long now) throws IOException
  {
    Path c = d.resolve("config");
    if (!Files.exists(d.resolve("type")))  // newly added: the gateway lays its files
    {
      if (!Files.isDirectory(c)) Files.createDirectory(c);  // never the sensor folder itself again
      for (String f : "type=0 last_update_time_os=0 last_update_time_sensor=0 battery_voltage=3.10 ap_rssi=-70 field_rssi=-70 config_change_pending=0".split(" "))
        put(d, f.substring(0, f.indexOf('=')), f.substring(f.indexOf('=') + 1));
      config(c, "heartbeat_interval=7200 aware_heartbeat_interval=7200 recovery_limit=2");
    }
    String code = get(d, "security_code");
    boolean registered = code != null && code.matches("[A-Za-z0-9]{6}");
    update(d, "registered_with_apn", registered ? "1" : "0");
    String[] type = null;
    String typeId = get(d, "type");
    for (String[] t : TYPES) if (t[0].equals(typeId)) type = t;
    if (type != null) config(c, type[1]);

    List<Path> changed = entries(c, "").filter(p -> p.toString().endsWith("_set"))
      .filter(p -> !Objects.equals(get(c, p.getFileName().toString()), get(c, reported(p))))
      .collect(Collectors.toList());
    boolean landed = false;
    if (changed.isEmpty()) update(d, "config_change_pending", "0");
    else if (registered && "1".equals(get(d, "config_change_pending")))
    {
      for (Path p : changed) put(c, reported(p), get(c, p.getFileName().toString()));
      put(d, "config_change_pending", "0");
      landed = true;
    }
    else update(d, "config_change_pending", "1");

    if (!registered || type == null) return;
    if (!landed && now - num(get(d, "last_update_time_os")) < num(get(c, "heartbeat_interval_reported"))) return;
    put(d, "last_update_time_os", Long.toString(now));
    put(d, "last_update_time_sensor", Long.toString(now));
    if (!Files.exists(d.resolve("value_decoded_0")))
    {
      String[] first = type[2].split(" ");
      for (int i = 0; i < first.length; i++) put(d, "value_decoded_" + i, first[i]);
    }
    for (int i = 0; Files.exists(d.resolve("value_decoded_" + i)); i++)
    {
      String v = get(d, "value_decoded_" + i);
      if (v != null && v.contains("."))
        put(d, "value_decoded_" + i, String.format(Locale.ROOT, "%.1f", Double.parseDouble(v) + (random.nextInt(5) - 2) / 10.0));
    }
  }

  private static String reported(Path set)
  {
    String n = set.getFileName().toString();
    return n.substring(0, n.length() - 4) + "_reported";
  }

  /** Lays each "name=value" config pair as name_set and name_reported, where name_set is missing. */
  private void config(Path c, String pairs) throws IOException
  {
    for (String f : pairs.split(" "))
    {
      String name = f.substring(0, f.indexOf('=')), value = f.substring(f.indexOf('=') + 1);
      if (Files.exists(c.resolve(name + "_set"))) continue;
      put(c, name + "_set", value);
      put(c, name + "_reported", value);
    }
  }

  private static List<Path> folders(Path dir, String prefix)
  {
    return entries(dir, prefix).filter(Files::isDirectory).collect(Collectors.toList());
  }

  /** The entries of dir whose names start with prefix, by name, numeric suffixes by number (u.2 before u.10). */
  private static Stream<Path> entries(Path dir, String prefix)
  {
    try (Stream<Path> s = Files.list(dir))
    {
      return s.filter(p -> p.getFileName().toString().startsWith(prefix))
        .sorted(Comparator.comparing(DeviceSimulator::sortKey)).collect(Collectors.toList()).stream();
    }
    catch (IOException e) { return Stream.empty(); }
  }

  private static String sortKey(Path p)
  {
    String n = p.getFileName().toString();
    int dot = n.lastIndexOf('.');
    return dot >= 0 && n.substring(dot + 1).matches("\\d+")
      ? n.substring(0, dot + 1) + String.format("%06d", Integer.parseInt(n.substring(dot + 1))) : n;
  }

  /** The trimmed first line of dir/name, or null if it cannot be read. */
  private static String get(Path dir, String name)
  {
    try
    {
      List<String> lines = Files.readAllLines(dir.resolve(name), StandardCharsets.UTF_8);
      return lines.isEmpty() ? "" : lines.get(0).trim();
    }
    catch (IOException | RuntimeException e) { return null; }
  }

  private static long num(String s)
  {
    try { return Long.parseLong(s.trim()); } catch (RuntimeException e) { return 0; }
  }

  /** Replaces dir/name with value + newline in one step (write aside, then rename). */
  private static void put(Path dir, String name, String value) throws IOException
  {
    Path tmp = dir.resolve("." + name + ".sim");
    Files.write(tmp, (value + "\n").getBytes(StandardCharsets.UTF_8));
    Files.move(tmp, dir.resolve(name), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
  }

  private static void update(Path dir, String name, String value) throws IOException
  {
    if (!value.equals(get(dir, name))) put(dir, name, value);
  }
}
