/* Stand-in for Niagara's com.tridium.workbench.propsheet.BFieldEditorSheet: the rows of a property sheet,
   one a visible (not HIDDEN) property of the component: a property whose facets name a field editor in that
   editor (BWbFieldEditor.makeFor), printed "NAME (EDITOR)" over what the editor holds; another simple value
   in a text field, printed "NAME = TEXT"; a component or struct as "NAME (TYPE)". Each row is the child
   named after its property. */
package com.tridium.workbench.propsheet;

import java.io.PrintStream;
import javax.baja.sys.*;
import javax.baja.ui.BLabel;
import javax.baja.ui.BTextField;
import javax.baja.ui.BWidget;
import javax.baja.workbench.fieldeditor.BWbFieldEditor;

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
      if (c.getSlotFacets(p).get(BFacets.FIELD_EDITOR) != null)
      {
        BWbFieldEditor fe = BWbFieldEditor.makeFor(v, c.getSlotFacets(p));
        fe.loadValue(v, c.getSlotFacets(p));
        add(p.getName(), fe);
      }
      else add(p.getName(), v instanceof BSimple ? new BTextField(v.toString()) : new BLabel(p.getName() + " (" + v.getType().getDisplayName(null) + ")"));
    }
  }

  /** Stand-in only: shows the property's new value in its row. */
  void changed(String name)
  {
    BValue row = get(name);
    if (row instanceof BTextField) ((BTextField)row).setText(target.get(name).toString());
    else if (row instanceof BWbFieldEditor) ((BWbFieldEditor)row).loadValue(target.get(name), target.getSlotFacets(target.getProperty(name)));
  }

  /** Stand-in only: sets each property whose text was changed, decoded by the property's type, and each
      property that its field editor saves as another value. */
  void save() throws Exception
  {
    for (BWbFieldEditor fe : getChildren(BWbFieldEditor.class))
    {
      BValue v = (BValue)fe.saveValue();
      if (!v.equivalent(target.get(fe.getName()))) target.set(target.getProperty(fe.getName()), v);
    }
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
      else if (w instanceof BWbFieldEditor)
      {
        out.println(indent + w.getName() + " (" + w.getType().getTypeSpec() + ")");
        w.print(out, indent + "  ");
      }
      else w.print(out, indent);
  }

  private BComponent target;
}
