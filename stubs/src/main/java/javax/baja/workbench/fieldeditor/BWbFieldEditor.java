/* Stand-in for Niagara's javax.baja.workbench.fieldeditor.BWbFieldEditor: an editor of one value.
   dialog() is the property dialog on a complex value: it asks for each simple, visible property in turn
   (BDialog.askValue: empty keeps, "cancel" cancels), sets the answers on the value and returns it, or
   returns null when cancelled (the value is then left as it was). */
package javax.baja.workbench.fieldeditor;

import java.util.LinkedHashMap;
import java.util.Map;
import javax.baja.sys.*;
import javax.baja.ui.BDialog;
import javax.baja.ui.BWidget;
import javax.baja.workbench.BWbEditor;

public class BWbFieldEditor extends BWbEditor
{
  public static BObject dialog(BWidget owner, String title, BObject value)
  {
    BComplex c = (BComplex)value;
    Map<Property, BValue> answers = new LinkedHashMap<>();
    for (Property p : c.getPropertiesArray())
    {
      if (!(c.get(p) instanceof BSimple) || (c.getFlags(p) & Flags.HIDDEN) != 0) continue;
      BValue v = BDialog.askValue(title + ": " + c.getDisplayName(p, null) + " [" + c.get(p) + "]", c.get(p));
      if (v == null) return null;
      answers.put(p, v);
    }
    for (Map.Entry<Property, BValue> e : answers.entrySet())
      if (!e.getValue().equivalent(c.get(e.getKey()))) c.set(e.getKey(), e.getValue());
    return value;
  }
}
