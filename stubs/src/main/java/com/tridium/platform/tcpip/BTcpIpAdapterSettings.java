/* Stand-in for Niagara's com.tridium.platform.tcpip.BTcpIpAdapterSettings: one network adapter of the
   host (a child of BTcpIpHostSettings.adapters named after the interface, e.g. eth0) with its IPv4
   address, subnet mask and MAC address, as BTcpIpPlatformService read them from this machine. */
package com.tridium.platform.tcpip;

import javax.baja.sys.BStruct;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BTcpIpAdapterSettings extends BStruct
{
  public static final Property ipAddress = newProperty(Flags.READONLY, "", null);
  public static final Property subnetMask = newProperty(Flags.READONLY, "", null);
  public static final Property mediaAccessControlAddress = newProperty(Flags.READONLY, "", null);

  public String getIpAddress() { return getString(ipAddress); }

  public String getSubnetMask() { return getString(subnetMask); }

  public String getMediaAccessControlAddress() { return getString(mediaAccessControlAddress); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTcpIpAdapterSettings.class);
}
