/* Stand-in for Niagara's com.tridium.platform.tcpip.BTcpIpPlatformService (PlatformServices/TcpIpService):
   the host's TCP/IP settings. checkPropertiesLoaded() reads them once from this machine: every
   non-loopback interface (java.net.NetworkInterface: IPv4 address, mask, MAC) and the default gateway
   (the default route in /proc/net/route). */
package com.tridium.platform.tcpip;

import com.tridium.platform.BPlatformService;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;
import javax.baja.naming.SlotPath;
import javax.baja.sys.BajaRuntimeException;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BTcpIpPlatformService extends BPlatformService
{
  public static final Property settings = newProperty(Flags.READONLY | Flags.TRANSIENT, new BTcpIpHostSettings(), null);

  public BTcpIpHostSettings getSettings() { return (BTcpIpHostSettings)get(settings); }

  /** Reads the settings from this machine, the first time only. */
  public synchronized void checkPropertiesLoaded()
  {
    if (loaded) return;
    BTcpIpHostSettings s = new BTcpIpHostSettings();
    try
    {
      for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces()))
      {
        if (ni.isLoopback()) continue;
        BTcpIpAdapterSettings a = new BTcpIpAdapterSettings();
        for (InterfaceAddress ia : ni.getInterfaceAddresses())
          if (ia.getAddress() instanceof Inet4Address && a.getIpAddress().isEmpty())
          {
            a.setString(BTcpIpAdapterSettings.ipAddress, ia.getAddress().getHostAddress(), null);
            a.setString(BTcpIpAdapterSettings.subnetMask, dotted(ia.getNetworkPrefixLength() == 0 ? 0 : -1 << (32 - ia.getNetworkPrefixLength())), null);
          }
        byte[] mac = ni.getHardwareAddress();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; mac != null && i < mac.length; i++) sb.append(i > 0 ? ":" : "").append(String.format("%02x", mac[i]));
        a.setString(BTcpIpAdapterSettings.mediaAccessControlAddress, sb.toString(), null);
        s.getAdapters().add(SlotPath.escape(ni.getName()), a);
      }
      // /proc/net/route: Iface Destination Gateway Flags ...; the default route has destination 0 and RTF_GATEWAY (2)
      List<String> routes = Files.readAllLines(Paths.get("/proc/net/route"));
      for (String line : routes.subList(Math.min(1, routes.size()), routes.size()))
      {
        String[] f = line.trim().split("\\s+");
        if (f.length > 3 && Long.parseLong(f[1], 16) == 0 && (Integer.parseInt(f[3], 16) & 2) != 0)
        {
          s.setString(BTcpIpHostSettings.defaultGateway, dotted(Integer.reverseBytes((int)Long.parseLong(f[2], 16))), null);
          break;
        }
      }
    }
    catch (IOException e) { throw new BajaRuntimeException("cannot read the TCP/IP settings: " + e, e); }
    set(settings, s, null);
    loaded = true;
  }

  private static String dotted(int a)
  {
    return (a >>> 24) + "." + (a >>> 16 & 0xff) + "." + (a >>> 8 & 0xff) + "." + (a & 0xff);
  }

  private boolean loaded;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTcpIpPlatformService.class);
}
