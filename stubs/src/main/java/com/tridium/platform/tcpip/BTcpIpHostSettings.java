/* Stand-in for Niagara's com.tridium.platform.tcpip.BTcpIpHostSettings: the host's TCP/IP settings, its
   default gateway and its adapters (a component holding one BTcpIpAdapterSettings per interface). */
package com.tridium.platform.tcpip;

import javax.baja.sys.BComponent;
import javax.baja.sys.BStruct;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BTcpIpHostSettings extends BStruct
{
  public static final Property defaultGateway = newProperty(Flags.READONLY, "", null);
  public static final Property adapters = newProperty(Flags.READONLY, new BComponent(), null);

  public String getDefaultGateway() { return getString(defaultGateway); }

  public BComponent getAdapters() { return (BComponent)get(adapters); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTcpIpHostSettings.class);
}
