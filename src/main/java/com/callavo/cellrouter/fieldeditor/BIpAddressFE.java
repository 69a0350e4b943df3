/*
 * Workbench field editor for IP address strings. It checks the inherited save value against a
 * regular expression and returns the value unchanged when it matches.
 */
package com.callavo.cellrouter.fieldeditor;

import com.tridium.workbench.fieldeditors.BStringFE;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BObject;
import javax.baja.sys.BString;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.workbench.CannotSaveException;

/** 
 * String field editor that only accepts dotted-quad IP address text.
 */
@NiagaraType                                
public class BIpAddressFE extends BStringFE
{

  //region Type

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BIpAddressFE.class);

  //endregion Type

   @Override
   protected BObject doSaveValue(BObject value, Context cx) throws CannotSaveException
   {
      final String ipAddressRegex = "^((25[0-5]|2[0-4]\\d|1?\\d?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1?\\d?\\d)$";
      BString orig = (BString)super.doSaveValue(value, cx);
      if(!orig.toString().matches(ipAddressRegex))
         throw new CannotSaveException("Invalid IpAddress Format: " + orig.toString());
      
      return orig;
   }
   

}
