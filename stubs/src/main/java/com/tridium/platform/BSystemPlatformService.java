/* Stand-in for Niagara's com.tridium.platform.BSystemPlatformService (PlatformServices/SystemService):
   the host's model, product and Niagara version, here the system properties niagara.model,
   niagara.product and niagara.version that the start sets; CPU usage (percent, from /proc/stat) and
   physical memory (KB, from /proc/meminfo) read from this machine. */
package com.tridium.platform;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import javax.baja.sys.BajaRuntimeException;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BSystemPlatformService extends BPlatformService
{
  public String getModel() { return System.getProperty("niagara.model", ""); }

  public String getProduct() { return System.getProperty("niagara.product", ""); }

  public String getNiagaraVersion() { return System.getProperty("niagara.version", ""); }

  /** Percent of CPU time busy since the previous call (since boot on the first). */
  public synchronized int getCurrentCpuUsage()
  {
    long[] now = cpuTimes();
    int r = busy(now, lastCpu);
    lastCpu = now;
    return r;
  }

  /** Percent of CPU time busy since boot. */
  public int getOverallCpuUsage() { return busy(cpuTimes(), new long[2]); }

  public long getTotalPhysicalMemory() { return meminfo("MemTotal:"); }

  public long getFreePhysicalMemory() { return meminfo("MemFree:"); }

  private static int busy(long[] now, long[] before)
  {
    long total = now[0] - before[0];
    return total <= 0 ? 0 : (int)Math.round(100.0 * (total - (now[1] - before[1])) / total);
  }

  /** {total, idle} jiffies of the "cpu" line: user nice system idle iowait irq softirq steal. */
  private static long[] cpuTimes()
  {
    String[] f = read("/proc/stat").split("\n")[0].trim().split("\\s+");
    long total = 0;
    for (int i = 1; i <= 8 && i < f.length; i++) total += Long.parseLong(f[i]);
    return new long[] { total, Long.parseLong(f[4]) + Long.parseLong(f[5]) };
  }

  private static long meminfo(String key)
  {
    for (String line : read("/proc/meminfo").split("\n"))
      if (line.startsWith(key)) return Long.parseLong(line.substring(key.length()).trim().split("\\s+")[0]);
    throw new BajaRuntimeException("no " + key + " in /proc/meminfo");
  }

  private static String read(String file)
  {
    try { return new String(Files.readAllBytes(Paths.get(file)), "US-ASCII"); }
    catch (IOException e) { throw new BajaRuntimeException("cannot read " + file + ": " + e, e); }
  }

  private long[] lastCpu = new long[2];

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSystemPlatformService.class);
}
