package com.callavo.cellrouter;

import javax.baja.nre.annotations.Facet;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A port-forwarding rule of the cell router service: publicPort is forwarded to destinationIp:privatePort.
 */
@NiagaraType
@NiagaraProperty(name = "routeName", type = "String", defaultValue = "")
@NiagaraProperty(name = "publicPort", type = "int", defaultValue = "0")
@NiagaraProperty(name = "destinationIp", type = "String", defaultValue = "", facets = @Facet("BFacets.make(\"fieldEditor\", \"onyxxPortForwarding:IpAddressFE\")"))
@NiagaraProperty(name = "privatePort", type = "int", defaultValue = "0")
public class BRouteRule extends BComponent
{
  //region Property "routeName"

  public static final Property routeName = newProperty(0, "", null);
  public String getRouteName() { return getString(routeName); }
  public void setRouteName(String v) { setString(routeName, v, null); }

  //endregion Property "routeName"

  //region Property "publicPort"

  public static final Property publicPort = newProperty(0, 0, null);
  public int getPublicPort() { return getInt(publicPort); }
  public void setPublicPort(int v) { setInt(publicPort, v, null); }

  //endregion Property "publicPort"

  //region Property "destinationIp"

  public static final Property destinationIp = newProperty(0, "", BFacets.make("fieldEditor", "onyxxPortForwarding:IpAddressFE"));
  public String getDestinationIp() { return getString(destinationIp); }
  public void setDestinationIp(String v) { setString(destinationIp, v, null); }

  //endregion Property "destinationIp"

  //region Property "privatePort"

  public static final Property privatePort = newProperty(0, 0, null);
  public int getPrivatePort() { return getInt(privatePort); }
  public void setPrivatePort(int v) { setInt(privatePort, v, null); }

  //endregion Property "privatePort"

  //region Type

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BRouteRule.class);

  //endregion Type
}
