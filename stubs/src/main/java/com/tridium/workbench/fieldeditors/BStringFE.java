/* Stand-in for Niagara's com.tridium.workbench.fieldeditors.BStringFE: the String field editor. Its text
   field ("text") holds the loaded value; saving makes a BString of the text. */
package com.tridium.workbench.fieldeditors;

import javax.baja.sys.BObject;
import javax.baja.sys.BString;
import javax.baja.sys.Context;
import javax.baja.ui.BTextField;
import javax.baja.workbench.CannotSaveException;
import javax.baja.workbench.fieldeditor.BWbFieldEditor;

public class BStringFE extends BWbFieldEditor
{
  public BStringFE() { add("text", field); }

  protected void doLoadValue(BObject value, Context cx) { field.setText(value.toString()); }

  protected BObject doSaveValue(BObject value, Context cx) throws CannotSaveException { return BString.make(field.getText()); }

  private final BTextField field = new BTextField("");
}
