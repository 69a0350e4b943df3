/* Stand-in for Niagara's com.tridium.workbench.propsheet.BFieldEditorSheet: the rows of a property sheet,
   one a visible (not HIDDEN) property of the component: a simple value in a text field (its child named
   after the property), printed "NAME = TEXT"; a component or struct as "NAME (TYPE)". */
package com.tridium.workbench.propsheet;

import java.io.PrintStream;
import javax.baja.sys.*;
import javax.baja.ui.BLabel;
import javax.baja.ui.BTextField;
import javax.baja.ui.BWidget;

public class BFieldEditorSheet extends BWidget
{
  /** Stand-in only: shows the component's properties. */
  void load(BComponent c)
  {
    target = c;
    removeAll();
    for (Property p : c.getPropertiesArray())
    {
      if ((c.getFlags(p) & Flags.HIDDEN) != 0) continue;
      BValue v = c.get(p);
      add(p.getName(), v instanceof BSimple ? new BTextField(v.toString()) : new BLabel(p.getName() + " (" + v.getType().getDisplayName(null) + ")"));
    }
  }

  /** Stand-in only: shows the property's new value in its row. */
  void changed(String name)
  {
    BValue row = get(name);
    if (row instanceof BTextField) ((BTextField)row).setText(target.get(name).toString());
  }

  /** Stand-in only: sets each property whose text was changed, decoded by the property's type. */
  void save() throws Exception
  {
    for (BTextField f : getChildren(BTextField.class))
    {
      Property p = target.getProperty(f.getName());
      BValue v = target.get(p);
      if (!f.getText().equals(v.toString())) target.set(p, (BValue)((BSimple)v).decodeFromString(f.getText()));
    }
  }

  public void print(PrintStream out, String indent)
  {
    for (BWidget w : getChildWidgets())
      if (w instanceof BTextField) out.println(indent + w.getName() + " = " + ((BTextField)w).getText());
      else w.print(out, indent);
  }

  private BComponent target;
}
