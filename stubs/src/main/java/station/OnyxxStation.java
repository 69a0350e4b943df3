/* The start: the host's part of a Niagara station, standing in for the Niagara runtime that would load
   these modules. It builds a station with the project's services and networks, starts it, keeps the
   controller's device tree alive with the DeviceSimulator, and reads typed commands until quit.
   Usage: OnyxxStation [NETWORK_PATH]  (default: a fresh copy of stubs/device/mp under target/). */
package station;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.file.*;
import java.util.stream.Stream;
import com.callavo.onyxxDriver.network.BOnyxxNetwork;
import com.callavo.onyxxMonnitDriver.BOnyxxMonnitNetwork;
import com.callavo.platOnyxx.BOnyxxPlatformService;
import com.tridium.platform.BPlatformServiceContainer;
import com.tridium.platform.BSystemPlatformService;
import javax.baja.driver.BDriverContainer;
import javax.baja.job.BJobService;
import javax.baja.naming.BOrd;
import javax.baja.status.BStatusValue;
import javax.baja.sys.*;

public class OnyxxStation
{
  public static void main(String[] args) throws Exception
  {
    Path net = args.length > 0 ? Paths.get(args[0]) : freshTree(Paths.get("stubs/device/mp"), Paths.get("target/station/mp"));
    OnyxxStation s = new OnyxxStation(net.toAbsolutePath().toString() + "/");
    s.start();
    s.console(new BufferedReader(new InputStreamReader(System.in)), System.out);
    s.stop();
    System.exit(0);
  }

  public OnyxxStation(String networkPath)
  {
    System.setProperty("niagara.hostId", System.getProperty("niagara.hostId", "Linux-ARM-onyxx-12-3456"));
    System.setProperty("niagara.model", System.getProperty("niagara.model", "Onyxx 534"));
    this.networkPath = networkPath;
    BComponent services = new BComponent();
    station.add("Services", services);
    services.add("JobService", new BJobService());
    BPlatformServiceContainer platform = new BPlatformServiceContainer();
    services.add("PlatformServices", platform);
    platform.add("SystemService", new BSystemPlatformService());
    platform.add("OnyxxPlatformService", new BOnyxxPlatformService());
    BDriverContainer drivers = new BDriverContainer();
    station.add("Drivers", drivers);
    BOnyxxNetwork onyxx = new BOnyxxNetwork();
    onyxx.setNetworkPath(networkPath);
    drivers.add("OnyxxNetwork", onyxx);
    BOnyxxMonnitNetwork monnit = new BOnyxxMonnitNetwork();
    monnit.setNetworkPath(networkPath);
    drivers.add("OnyxxMonnitNetwork", monnit);
  }

  public BStation getStation() { return station; }

  public void start()
  {
    simulator = new DeviceSimulator(Paths.get(networkPath));
    simulator.start();
    station.start();
  }

  public void stop()
  {
    station.stop();
    simulator.stop();
  }

  /** Copies the sample tree to a fresh folder. */
  static Path freshTree(Path from, Path to) throws IOException
  {
    if (Files.exists(to))
      try (Stream<Path> s = Files.walk(to))
      {
        s.sorted((a, b) -> b.compareTo(a)).forEach(p -> p.toFile().delete());
      }
    try (Stream<Path> s = Files.walk(from))
    {
      Files.createDirectories(to.getParent());
      for (Path p : (Iterable<Path>)s::iterator)
        Files.copy(p, to.resolve(from.relativize(p).toString()), StandardCopyOption.REPLACE_EXISTING);
    }
    return to;
  }

////////////////////////////////////////////////////////////////
// Console
////////////////////////////////////////////////////////////////

  public void console(BufferedReader in, PrintStream out) throws IOException
  {
    out.print("> ");
    out.flush();
    for (String line = in.readLine(); line != null; line = in.readLine())
    {
      line = line.trim();
      if (line.equals("quit")) return;
      if (!line.isEmpty() && !line.startsWith("#"))
        try { command(line.split("\\s+", 4), out); }
        catch (Throwable e) { out.println("error: " + e); }
      out.print("> ");
      out.flush();
    }
  }

  void command(String[] a, PrintStream out) throws Exception
  {
    switch (a[0])
    {
      case "ls":
        for (BComponent c : component(a.length > 1 ? a[1] : "/").getChildComponents())
          out.println(c.getName() + "  " + c.getType().getTypeSpec() + "  " + state(c));
        break;
      case "get":
        BComplex x = (BComplex)resolve(a[1]);
        for (Property p : x.getPropertiesArray()) out.println(p.getName() + " = " + show(x.get(p)));
        break;
      case "set":
        set((BComplex)resolve(a[1]), a[2], a.length > 3 ? a[3] : "");
        break;
      case "do":
        BComponent c = component(a[1]);
        Action act = c.getAction(a[2]);
        if (act == null) throw new IllegalArgumentException("no action " + a[2]);
        BValue arg = a.length > 3 ? decode(((Property)act).getDefaultValue(), a[3]) : null;
        BValue r = c.invoke(act, arg);
        out.println(r == null ? "ok" : show(r));
        break;
      case "add":
        component(a[1]).add(a[2], (BValue)Class.forName(a[3]).getDeclaredConstructor().newInstance());
        break;
      case "remove":
        BComponent gone = component(a[1]);
        gone.getParentComponent().remove(gone);
        break;
      case "wait":
        Thread.sleep((long)(Double.parseDouble(a[1]) * 1000));
        break;
      case "restart":  // stop and start the station, its components kept (as a restart keeps its database)
        station.stop();
        station.start();
        break;
      default:
        out.println("commands: ls [PATH], get PATH, set PATH PROP VALUE, do PATH ACTION [VALUE], add PATH NAME CLASS, remove PATH, wait SECONDS, quit");
    }
  }

  private static BObject resolve(String path)
  {
    return BOrd.make("station:|slot:" + (path.startsWith("/") ? path : "/" + path)).get();
  }

  private static BComponent component(String path) { return (BComponent)resolve(path); }

  private static String state(BComponent c)
  {
    BValue v = c.get("status");
    if (v == null) v = c.get("out");
    return v == null ? "" : show(v);
  }

  static String show(BValue v)
  {
    if (v == null) return "null";
    if (v instanceof BComponent) return "<" + v.getType().getTypeSpec() + ">";
    if (v instanceof BStatusValue || !(v instanceof BComplex)) return v.toString();
    StringBuilder sb = new StringBuilder("{");
    for (Property p : ((BComplex)v).getPropertiesArray())
      sb.append(sb.length() > 1 ? ", " : "").append(p.getName()).append('=').append(show(((BComplex)v).get(p)));
    return sb.append('}').toString();
  }

  private static void set(BComplex target, String prop, String text) throws IOException
  {
    Property p = target.getProperty(prop);
    if (p == null) throw new IllegalArgumentException("no property " + prop);
    BValue old = target.get(p);
    if (old instanceof BStatusValue)
    {
      BStatusValue sv = (BStatusValue)old.newCopy();
      if (text.equals("null")) sv.setStatusNull(true);
      else
      {
        sv.setValueValue(decode(sv.getValueValue(), text));
        sv.setStatusNull(false);
      }
      target.set(p, sv);
    }
    else target.set(p, decode(old, text));
  }

  private static BValue decode(BValue like, String text) throws IOException
  {
    if (like instanceof BSimple) return (BValue)((BSimple)like).decodeFromString(text);
    return BString.make(text);
  }

  private final BStation station = new BStation("onyxx");
  private final String networkPath;
  private DeviceSimulator simulator;
}
