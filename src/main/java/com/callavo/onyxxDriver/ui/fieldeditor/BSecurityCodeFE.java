package com.callavo.onyxxDriver.ui.fieldeditor;

import com.tridium.workbench.fieldeditors.BStringFE;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BObject;
import javax.baja.sys.BString;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.workbench.CannotSaveException;

/**
 * String field editor of a Monnit sensor's security code: only six letters or digits are accepted.
 */
@NiagaraType
public class BSecurityCodeFE extends BStringFE
{

  //region Type

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSecurityCodeFE.class);

  //endregion Type

   @Override
   protected BObject doSaveValue(BObject value, Context cx) throws CannotSaveException
   {
      BString code = (BString)super.doSaveValue(value, cx);
      if(!code.getString().matches("^[A-Za-z0-9]{6}$"))
         throw new CannotSaveException("Invalid Security Code (six letters or digits): " + code.getString());

      return code;
   }

}
