/*
 * Shows a modal OK/Cancel dialog holding a text field paired with a drop-down list built from a
 * comma-separated string, and returns the field's text, or null when the user cancels.
 */
package com.callavo.onyxxwallmodule.ui;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BDialog;
import javax.baja.ui.BTextDropDown;
import javax.baja.ui.BTextField;
import javax.baja.ui.BWidget;
import javax.baja.ui.list.BList;

@NiagaraType
public class BOnyxxWallModMacDialog extends BDialog
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BOnyxxWallModMacDialog.class);

  BOnyxxWallModMacDialog(BWidget owner)
  {
    super(owner, "Title", true);
  }

  public BOnyxxWallModMacDialog()
  {
  }

  public static String prompt(BWidget parent, String title, String value, int fieldlength, String selects)
  {
    BTextField field = new BTextField(value, fieldlength);
    BList lst = new BList();

    // Each comma-separated entry becomes one list item, and an empty selects string still yields
    // one empty item.
    String[] sels = selects.split(",");

    for(String s: sels){
      lst.addItem(s);
    }

    BTextDropDown dd = new BTextDropDown(field, lst);

    // 3 = ok/cancel buttons, 2 = cancel pressed
    int result = BDialog.open(parent, title, dd, BDialog.OK_CANCEL, null);
    // Returning null lets callers tell a cancel apart from an empty entry.
    if (result == BDialog.CANCEL){
      return null;
    }
    return(field.getText());
  }
  
}
