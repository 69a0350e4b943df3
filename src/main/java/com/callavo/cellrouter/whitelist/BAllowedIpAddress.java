/*
 * Stores one whitelist entry as two strings, a name and an address, and registers its Niagara
 * type. The cell router service adds copies of these entries to its whitelist folder and removes
 * them by matching both properties.
 */
package com.callavo.cellrouter.whitelist;

import javax.baja.nre.annotations.Facet;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * An address of the cell router's IP whitelist.
 */
@NiagaraType
@NiagaraProperty(name = "addressName", type = "String", defaultValue = "")
@NiagaraProperty(name = "allowedIpAddress", type = "String", defaultValue = "", facets = @Facet("BFacets.make(\"fieldEditor\", \"onyxxPortForwarding:IpAddressFE\")"))
public class BAllowedIpAddress extends BComponent
{
  //region Property "addressName"

  public static final Property addressName = newProperty(0, "", null);
  /**
   * When the service adds an entry, this name is escaped into the slot name. An empty name, or one
   * already used in the folder, is passed as a null slot name.
   */
  public String getAddressName() { return getString(addressName); }
  public void setAddressName(String v) { setString(addressName, v, null); }

  //endregion Property "addressName"

  //region Property "allowedIpAddress"

  public static final Property allowedIpAddress = newProperty(0, "", BFacets.make("fieldEditor", "onyxxPortForwarding:IpAddressFE"));
  /**
   * An unparented copy is removed only when some entry matches both its name and this address, so
   * changing either field stops an old copy from matching.
   */
  public String getAllowedIpAddress() { return getString(allowedIpAddress); }
  public void setAllowedIpAddress(String v) { setString(allowedIpAddress, v, null); }

  //endregion Property "allowedIpAddress"

  //region Type

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAllowedIpAddress.class);

  //endregion Type
}
