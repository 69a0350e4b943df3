/*
 * Workbench field editor for APN list strings. On save, the inherited string value is passed
 * through the service's sanitizeApnList and stored in its cleaned form.
 */
package com.callavo.cellrouter.fieldeditor;

import com.callavo.cellrouter.BCellRouterService;
import com.tridium.workbench.fieldeditors.BStringFE;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BObject;
import javax.baja.sys.BString;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.workbench.CannotSaveException;

/** 
 * String field editor that sanitizes an APN list and rejects an empty result.
 */
@NiagaraType                               
public class BApnListFE extends BStringFE
{

  //region Type

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BApnListFE.class);

  //endregion Type

   @Override
   protected BObject doSaveValue(BObject value, Context cx) throws CannotSaveException
   {
      String stringValue = ((BString)super.doSaveValue(value, cx)).getString();
      stringValue = BCellRouterService.sanitizeApnList(stringValue);
      // The emptiness check runs on the sanitized text, so input that sanitizing reduces to
      // nothing is refused just like a blank field, and the save fails.
      if(stringValue.isEmpty())
         throw new CannotSaveException("APN list must not be empty");
         
      return BString.make(stringValue);
   }


}
