package com.callavo.cellrouter.whitelist;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The folder of the cell router service that holds the whitelist's BAllowedIpAddress entries.
 */
@NiagaraType
public class BWhitelistFolder extends BComponent
{
  //region Type

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BWhitelistFolder.class);

  //endregion Type
}
