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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;
import com.callavo.onyxxDriver.network.BOnyxxNetwork;
import com.callavo.onyxxMonnitDriver.BOnyxxMonnitNetwork;
import com.callavo.platOnyxx.BOnyxxPlatformService;
import com.tridium.ndriver.discover.BINDiscoveryObject;
import com.tridium.ndriver.discover.BNDiscoveryJob;
import com.tridium.platform.BPlatformServiceContainer;
import com.tridium.platform.BSystemPlatformService;
import javax.baja.driver.BDevice;
import javax.baja.driver.BDeviceNetwork;
import javax.baja.driver.BDriverContainer;
import javax.baja.job.BJobService;
import javax.baja.naming.BOrd;
import javax.baja.naming.SlotPath;
import javax.baja.status.BStatusValue;
import javax.baja.sys.*;
import javax.baja.ui.BTextField;
import javax.baja.ui.BWidget;
import javax.baja.ui.Command;
import javax.baja.ui.table.BTable;
import javax.baja.workbench.BWbEditor;
import javax.baja.workbench.CannotSaveException;

/**
 * Assembles services and drivers in a component tree, pointing the wall module service and both
 * networks at the one network folder; start runs the DeviceSimulator on that folder before
 * starting the station, and stop goes in reverse order. The console splits each line into at most
 * four words for command, which finds objects by slot path through a station ord and prints an
 * error line for any Throwable rather than ending. Values given to set and do pass through decode,
 * which takes a type spec with an optional value, a simple value's string form, or name=value
 * pairs for a complex value. The view, click, select and type commands share the fields of the
 * last opened editor, so only view can start them; a click on Save writes the edited value back
 * when that editor was opened on a property path.
 */
public class OnyxxStation
{
  public static void main(String[] args) throws Exception
  {
    System.setProperty("niagara.stationHome", System.getProperty("niagara.stationHome", "target/station"));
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
    services.add("CellRouterService", new com.callavo.cellrouter.BCellRouterService());
    services.add("HistoryService", new javax.baja.history.BHistoryService());
    com.callavo.onyxxwallmodule.service.BOnyxxWallModService wallModules = new com.callavo.onyxxwallmodule.service.BOnyxxWallModService();
    wallModules.setNetworkPath(networkPath);
    services.add("WallModuleService", wallModules);
    BPlatformServiceContainer platform = new BPlatformServiceContainer();
    services.add("PlatformServices", platform);
    platform.add("SystemService", new BSystemPlatformService());
    platform.add("OnyxxPlatformService", new BOnyxxPlatformService());
    platform.add("TcpIpService", new com.tridium.platform.tcpip.BTcpIpPlatformService());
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
    javax.baja.ui.BDialog.setAnswers(q -> { out.println(q); out.flush(); return in.readLine(); });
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
        for (Action ac : x.getActionsArray()) out.println("action " + ac.getName() + ((x.getFlags(ac) & Flags.HIDDEN) != 0 ? " (hidden)" : ""));
        break;
      case "set":
        BComplex t = (BComplex)resolve(a[1]);
        if (t.getProperty(a[2]) != null && (t.getFlags(t.getProperty(a[2])) & Flags.READONLY) != 0)
          out.println("read-only: " + a[2] + " is not set");  // as Workbench refuses a user's edit of it
        else set(t, a[2], a.length > 3 ? a[3] : "");
        break;
      case "do":
        BComponent c = component(a[1]);
        Action act = c.getAction(a[2]);
        if (act == null) throw new IllegalArgumentException("no action " + a[2]);
        BValue arg = a.length > 3 ? decode(((Property)act).getDefaultValue(), a[3]) : null;
        BValue r = c.invoke(act, arg, USER);
        out.println(r == null ? "ok" : show(r));
        break;
      case "add":
        component(a[1]).add(a[2], (BValue)Sys.loadType(Class.forName(a[3])).getInstance());
        break;
      case "remove":
        BComponent gone = component(a[1]);
        gone.getParentComponent().remove(gone);
        break;
      case "learn":
        learn(a, out);
        break;
      case "view":
      case "click":
      case "select":
      case "type":
        ui(a, out);
        break;
      case "wait":
        Thread.sleep((long)(Double.parseDouble(a[1]) * 1000));
        break;
      case "restart":  // stop and start the station, its components kept (as a restart keeps its database)
        station.stop();
        station.start();
        break;
      default:
        out.println("commands: ls [PATH], get PATH, set PATH PROP VALUE, do PATH ACTION [VALUE], add PATH NAME CLASS, remove PATH, "
          + "learn LEAF_PATH [NAME [TYPE]], view [PATH CLASS], click LABEL, select [ROW...], type TEXT, wait SECONDS, restart, quit");
    }
  }

  /** learn LEAF_PATH [NAME [TYPE]]: the device manager's Add on a leaf of a discovery job. A leaf that matches a device
      of the job's network (isExisting) is shown as existing; else its first valid database type (or TYPE among them),
      updated by the leaf (updateTarget), is added to the network as NAME or the leaf's discovery name. */
  private static void learn(String[] a, PrintStream out)
  {
    BINDiscoveryObject leaf = (BINDiscoveryObject)resolve(a[1]);
    BDeviceNetwork net = (BDeviceNetwork)((BNDiscoveryJob)((BComponent)leaf).getParentComponent()).getHost();
    for (BDevice d : net.getDevices())
      if (leaf.isExisting(d)) { out.println("existing: " + d.getSlotPath()); return; }
    javax.baja.registry.TypeInfo type = null;  // the Add dialog's type: the first valid one, or TYPE among them
    for (javax.baja.registry.TypeInfo t : leaf.getValidDatabaseTypes())
      if (type == null && (a.length < 4 || a[3].equals(String.valueOf(t.getTypeSpec().getTypeSpec())))) type = t;
    if (type == null) throw new IllegalArgumentException("not a valid database type of the leaf: " + a[3]);
    BComponent dev = (BComponent)type.getInstance();
    leaf.updateTarget(dev);
    String base = SlotPath.escape(leaf.getDiscoveryName()), name = a.length > 2 ? a[2] : base;
    for (int i = 1; a.length < 3 && net.get(name) != null; i++) name = base + i;
    net.add(name, dev);
    out.println("added: " + dev.getSlotPath() + "  " + dev.getType().getTypeSpec());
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
      target.set(p, sv, USER);
    }
    else target.set(p, decode(old, text), USER);
  }

  private static BValue decode(BValue like, String text) throws IOException
  {
    String[] typed = text.trim().split("\\s+", 2);  // "TYPESPEC [VALUE]": a value of that type
    Type type = null;
    if (!(like instanceof BString) && typed[0].matches("\\w+:\\w+"))
      try { type = Sys.getType(typed[0]); } catch (IllegalArgumentException e) { type = null; }
    if (type != null) return typed.length > 1 ? decode((BValue)type.getInstance(), typed[1]) : (BValue)type.getInstance();
    if (like instanceof BSimple) return (BValue)((BSimple)like).decodeFromString(text);
    if (like instanceof BComplex)
    {
      BComplex v = (BComplex)like.newCopy();
      for (String pair : text.replaceAll("[{}]", "").trim().split("[,\\s]+"))
        if (!pair.isEmpty()) set(v, pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
      return v;
    }
    return BString.make(text);
  }

////////////////////////////////////////////////////////////////
// Workbench views (the stand-in in javax.baja.ui / javax.baja.workbench)
////////////////////////////////////////////////////////////////

  /** view [PATH [CLASS]], click LABEL, select [ROW...], type TEXT: see README. */
  private void ui(String[] a, PrintStream out) throws Exception
  {
    String arg = String.join(" ", Arrays.copyOfRange(a, 1, a.length));
    if (a[0].equals("view") && a.length > 1)
    {
      BObject target = resolve(a[1]);
      BComponent parent = target instanceof BComponent ? null : component(a[1].substring(0, a[1].lastIndexOf('/')));
      Property prop = parent == null ? null : parent.getProperty(a[1].substring(a[1].lastIndexOf('/') + 1));
      Class<?> cls = a.length < 3 ? null : a[2].contains(":") ? Sys.getType(a[2]).getTypeClass() : Class.forName(a[2]);
      BWbEditor ed = cls != null ? (BWbEditor)cls.getDeclaredConstructor().newInstance()  // else as Workbench picks it
        : javax.baja.workbench.fieldeditor.BWbFieldEditor.makeFor(target, parent == null ? null : parent.getSlotFacets(prop));
      ed.loadValue(target, null);  // a view that cannot load leaves the open one as it was
      viewTarget = parent;
      viewProp = prop;
      view = ed;
      viewPath = a[1];
    }
    if (view == null) throw new IllegalStateException("no view is open");
    List<Command> commands = new ArrayList<>();
    view.collectCommands(commands);
    Command cmd = commands.stream().filter(c -> c.getLabel().equals(arg)).findFirst().orElse(null);
    switch (a[0])
    {
      case "click":
        if (cmd == null && viewTarget != null && arg.equals("Save"))
        {
          try
          {
            viewTarget.set(viewProp, (BValue)view.saveValue());
            view.loadValue(viewTarget.get(viewProp), null);
          }
          catch (CannotSaveException e) { out.println("cannot save: " + e.getMessage()); }
        }
        else if (cmd == null) throw new IllegalArgumentException("no command " + arg);
        else if (cmd.isEnabled()) cmd.doInvoke();
        else out.println("disabled: " + arg);
        break;
      case "select":
        BTable table = find(view, BTable.class);
        javax.baja.ui.BListDropDown dd = table == null ? find(view, javax.baja.ui.BListDropDown.class) : null;
        if (dd != null) { dd.select(Integer.parseInt(arg.trim())); break; }
        if (table == null) throw new IllegalStateException("no table in the view");
        table.setSelectedRows(Arrays.stream(arg.split("\\s+")).filter(r -> !r.isEmpty()).mapToInt(Integer::parseInt).toArray());
        break;
      case "type":
        BTextField field = find(view, BTextField.class);
        if (field == null) throw new IllegalStateException("no text field in the view");
        field.setText(arg);
        break;
    }
    out.println(view.getType().getTypeSpec() + " on " + viewPath);
    view.print(out, "  ");
    if (viewTarget != null) out.println("  button Save");
  }

  private static <T> T find(BWidget w, Class<T> cls)
  {
    if (cls.isInstance(w)) return cls.cast(w);
    for (BWidget k : w.getChildWidgets())
    {
      T t = find(k, cls);
      if (t != null) return t;
    }
    return null;
  }

  private BWbEditor view;
  private String viewPath;
  private BComponent viewTarget;
  private Property viewProp;

  private final BStation station = new BStation("onyxx");
  private final String networkPath;
  private DeviceSimulator simulator;

  /** The context of the console's set and do: a user's edit or action comes with the user's context (as from
      Workbench), while the code's own setters pass null. */
  static final Context USER = new Context()
  {
    public BFacets getFacets() { return BFacets.NULL; }
    public Object getFacet(String name) { return null; }
    public String toString() { return "user"; }
  };
}
