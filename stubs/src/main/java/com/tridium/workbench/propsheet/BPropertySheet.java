/* Stand-in for Niagara's com.tridium.workbench.propsheet.BPropertySheet: the view of a component's
   properties. build() lays out its content: a BTitlePane (the component's name) over a BEdgePane with the
   sheet (BFieldEditorSheet) in the center and, at the bottom, a BGridPane of the buttons "Refresh" (shows
   the component as it is now) and "Save" (sets the properties whose text was changed). Each load builds
   it anew; the sheet follows the component's events (a changed property's row shows the new value, an
   added or removed property reloads the rows). */
package com.tridium.workbench.propsheet;

import javax.baja.sys.BComponent;
import javax.baja.sys.BComponentEvent;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.ui.BButton;
import javax.baja.ui.Command;
import javax.baja.ui.CommandArtifact;
import javax.baja.ui.pane.BEdgePane;
import javax.baja.ui.pane.BGridPane;
import javax.baja.ui.util.BTitlePane;
import javax.baja.workbench.view.BWbComponentView;

public class BPropertySheet extends BWbComponentView
{
  public void build()
  {
    BComponent c = (BComponent)getCurrentValue();
    sheet = new BFieldEditorSheet();
    BGridPane buttons = new BGridPane(2);
    buttons.add(null, new BButton(new Command(this, "Refresh")
    {
      public CommandArtifact doInvoke() { sheet.load(c); return null; }
    }));
    buttons.add(null, new BButton(new Command(this, "Save")
    {
      public CommandArtifact doInvoke() throws Exception { sheet.save(); sheet.load(c); return null; }
    }));
    BEdgePane edge = new BEdgePane();
    edge.setCenter(sheet);
    edge.setBottom(buttons);
    setContent(BTitlePane.makePane(c.getDisplayName(null), edge, ""));
  }

  protected void doLoadValue(BObject value, Context cx)
  {
    build();
    sheet.load((BComponent)value);
    registerForComponentEvents((BComponent)value, 1);
  }

  public void handleComponentEvent(BComponentEvent e)
  {
    if (e.getSourceComponent() != getCurrentValue()) return;
    if (e.getId() == BComponentEvent.PROPERTY_CHANGED) sheet.changed(e.getSlotName());
    else sheet.load(e.getSourceComponent());
  }

  private BFieldEditorSheet sheet;
}
