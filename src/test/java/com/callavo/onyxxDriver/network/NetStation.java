package com.callavo.onyxxDriver.network;

import com.callavo.platOnyxx.BOnyxxPlatformService;
import com.tridium.platform.BPlatformServiceContainer;
import com.tridium.platform.BSystemPlatformService;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.baja.driver.BDriverContainer;
import javax.baja.job.BJob;
import javax.baja.job.BJobService;
import javax.baja.job.BJobState;
import javax.baja.naming.BOrd;
import javax.baja.sys.BComponent;
import javax.baja.sys.BStation;

/** A small station built as station.OnyxxStation builds it, on a device tree the test lays. */
public final class NetStation implements AutoCloseable
{
  /** The platform service, except that a network reset is only counted. */
  public static class Platform extends BOnyxxPlatformService
  {
    /**
     * volatile, so the test thread sees a count made on any thread.
     */
    public volatile int resets;
    public void doResetOnyxxNetwork() { resets++; }
  }

  public final BStation station = new BStation("test");
  public final BOnyxxNetwork network = new BOnyxxNetwork();
  public final Platform platform = new Platform();
  public final Path root;

  public NetStation(Path root, String model)
  {
    this.root = root;
    // niagara.model is JVM-wide, so the NetStation built last sets the model the network sees.
    System.setProperty("niagara.model", model);
    BComponent services = new BComponent();
    station.add("Services", services);
    services.add("JobService", new BJobService());
    BPlatformServiceContainer ps = new BPlatformServiceContainer();
    services.add("PlatformServices", ps);
    ps.add("SystemService", new BSystemPlatformService());
    ps.add("OnyxxPlatformService", platform);
    BDriverContainer drivers = new BDriverContainer();
    station.add("Drivers", drivers);
    // The trailing slash lets chip set folders be appended directly, as "onyxx_123456/".
    network.setNetworkPath(root + "/");
    network.getMonitor().setPingEnabled(false);  // the tests ping themselves
    drivers.add("OnyxxNetwork", network);
  }

  public NetStation start() { station.start(); return this; }

  public void close() { station.stop(); }

  /** Lays a chip set folder: chip_id, ping_status, the 534 subsystem versions, temperature and regulators. */
  public NetStation chipSet(String name, String chipId, String ping) throws IOException
  {
    write(name + "/chip_id", chipId);
    write(name + "/ping_status", ping);
    for (String[] v : new String[][] {{"ld", "2.0.1"}, {"ao", "1.0.13"}, {"do", "1.0.3"}, {"u1", "1.0.6"}, {"u9", "1.0.6"}})
      write(name + "/" + v[0] + "_subsystem/version", v[1]);
    write(name + "/internal_temp_conv", "96.8");
    write(name + "/regulator_5v_conv", "5.02");
    write(name + "/regulator_15v_conv", "15.04");
    write(name + "/regulator_3_3v_conv", "3.31");
    return this;
  }

  public NetStation write(String file, String text) throws IOException
  {
    Path p = root.resolve(file);
    Files.createDirectories(p.getParent());
    // Each file ends in a newline.
    Files.write(p, (text + "\n").getBytes(StandardCharsets.UTF_8));
    return this;
  }

  /** The CAN frames that stubs/bin/cansend logs while run runs. */
  public static List<String> can(Runnable run) throws IOException
  {
    Path log = Paths.get(System.getenv().getOrDefault("ONYXX_CAN_LOG", "/tmp/onyxx-can.log"));
    // Only the bytes appended after this mark count as frames sent by run.
    long mark = Files.exists(log) ? Files.size(log) : 0;
    run.run();
    List<String> frames = new ArrayList<>();
    // No log file means no frame was ever sent, so the list is empty.
    if (!Files.exists(log)) return frames;
    byte[] all = Files.readAllBytes(log);
    for (String line : new String(all, (int)mark, all.length - (int)mark, StandardCharsets.UTF_8).split("\n"))
      if (!line.isEmpty()) frames.add(line);
    return frames;
  }

  /** What the logs write to standard error while run runs. */
  public static <T> String log(Callable<T> run) throws Exception
  {
    PrintStream old = System.err;
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // System.err is global; the finally restores it even when run throws.
    System.setErr(new PrintStream(out, true, "UTF-8"));
    try { run.call(); }
    finally { System.setErr(old); }
    return out.toString("UTF-8");
  }

  /** The job an action's ord names, once it has ended. */
  public static BJob ended(BOrd ord) throws InterruptedException
  {
    return ended((BJob)ord.get(), 5);
  }

  /** The job, once it has ended or the seconds have passed. */
  public static <J extends BJob> J ended(J job, int seconds) throws InterruptedException
  {
    // Waits while the job has not started (unknown) or is still alive, in 10 ms steps. After the
    // time is up the job is returned as it is, so callers check its state.
    for (int i = 0; i < seconds * 100 && (job.getJobState() == BJobState.unknown || job.isAlive()); i++) Thread.sleep(10);
    return job;
  }
}
