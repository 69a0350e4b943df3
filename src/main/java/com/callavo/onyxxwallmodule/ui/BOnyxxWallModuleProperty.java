/*
 * Property sheet for the wall module service that keeps the standard sheet and adds Add Wall
 * Module and Refresh MAC buttons ahead of its own buttons. doLoadValue stores the service as
 * target, which each command uses as the base for resolving the station's WallModuleService.
 * Adding asks the service to refresh unassigned MACs; an empty reply leads to a prompt for a
 * six-character value, while a non-empty reply is passed to addWallModule as it stands. Refreshing
 * only calls the refresh action and reports completion.
 */
package com.callavo.onyxxwallmodule.ui;

import com.callavo.onyxxwallmodule.service.BOnyxxWallModService;
import com.tridium.workbench.propsheet.BFieldEditorSheet;
import com.tridium.workbench.propsheet.BPropertySheet;

import javax.baja.naming.BOrd;
import javax.baja.nre.annotations.AgentOn;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BObject;
import javax.baja.sys.BString;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BButton;
import javax.baja.ui.BDialog;
import javax.baja.ui.BWidget;
import javax.baja.ui.Command;
import javax.baja.ui.CommandArtifact;
import javax.baja.ui.enums.BHalign;
import javax.baja.ui.pane.BEdgePane;
import javax.baja.ui.pane.BGridPane;
import javax.baja.ui.util.BTitlePane;

@NiagaraType(
    agent = @AgentOn(
        types = {"onyxxwallmodule:OnyxxWallModService"}
        , defaultAgent = AgentOn.Preference.NORMAL
)
)
public class BOnyxxWallModuleProperty extends BPropertySheet
{

  public Type getType() {
    return TYPE;
  }

  public static final Type TYPE = Sys.loadType(BOnyxxWallModuleProperty.class);
  BOnyxxWallModService target;
  BFieldEditorSheet sheet;

  @Override
  public void build()
  {
    super.build();
    // The casts require the standard sheet layout of a title pane wrapping an edge pane; any other
    // layout throws ClassCastException.
    BTitlePane tp = (BTitlePane) getContent();
    BEdgePane edge = (BEdgePane) tp.getContent();
    tp.setTitle("Onyxx Wall Module Service");

    // The existing buttons at the bottom are in a BGridPane
    BWidget w = edge.getBottom();
    // If the bottom is not a grid pane, the sheet keeps its original buttons and no new ones are
    // added.
    if(w instanceof BGridPane ){
      BGridPane origButs = (BGridPane) w;

      // Four uniform columns hold the two new buttons followed by the first two original buttons.
      BGridPane buttons = new BGridPane(4);
      buttons.setColumnAlign(BHalign.fill);

      buttons.setUniformColumnWidth(true);
      BWidget[] existing = origButs.getChildWidgets();
      origButs.removeAll();

      // Add our buttons and put back the originals
      BButton b = new BButton(new AddWallMod(this), true, false);
      buttons.add(null, b);
      BButton b2 = new BButton(new RefreshWallModMacs(this), true, false);
      buttons.add(null, b2);
      // At least two original buttons must exist, and only the first two are put back.
      buttons.add(null, existing[0]);
      buttons.add(null, existing[1]);
      edge.setBottom(buttons);
    }

  }

  public void doLoadValue(BObject value, Context cx){
    this.target = (BOnyxxWallModService)value;

    super.doLoadValue(value, cx);
  }

  class AddWallMod extends Command {
    /**
     * Holds the validated MAC between doInvoke and doAddWallMod.
     */
    BString selectedDevId = BString.DEFAULT;
    BWidget par_owner = null;
    AddWallMod(BWidget owner)
    {
      super(owner, "Add Wall Module");
      this.par_owner = owner;
    }
    public CommandArtifact doInvoke()
        throws Exception
    {
      CommandArtifact artifact = null;

      // Resolve the wall module service
      String wmSrv = "station:|slot:/Services/WallModuleService";
      // Resolving uses target as the base, so doLoadValue must have run first.
      BOnyxxWallModService os = (BOnyxxWallModService)BOrd.make(wmSrv).resolve(target).get();

      BString unassigned = (BString)os.invoke(BOnyxxWallModService.refreshUnassignedMAC, null);
      // An empty refresh reply leads to manual entry; any other reply is added directly in the
      // else branch.
      if(unassigned.getString().isEmpty()){
        String initVal = "<Wall Module MAC>";
        // The drop-down offers the service's comma-separated unassigned MAC list, and the field
        // starts with placeholder text.
        String mac = BOnyxxWallModMacDialog.prompt(this.par_owner, "Enter or select un-assigned Wall Module MAC: ", initVal, 6, os.getUnassignedMAC());
        if(mac != null){
          boolean flag = mac.matches(".*[a-zA-Z]+.*");

          // Exactly six characters with no letters are required, so "123456" passes while "12345A"
          // or the placeholder fails and shows an info dialog.
          if(mac.length() != 6 || flag){
            BDialog.info(this.par_owner, "Wall Module MAC entry is invalid. [6 character numeric only]");
          }
          else{
            selectedDevId = BString.make(mac);
            artifact = doAddWallMod();
          }
        }
      }
      else {
        os.invoke(BOnyxxWallModService.addWallModule, unassigned);
      }

      return artifact;
    }

    @Override
    public Command doMerge(Command c)
    {
      // Merging returns this command, so a merged invocation runs this one.
      return this;
    }

    public CommandArtifact doAddWallMod()
        throws Exception{
      // Resolve the wall module service
      String wmSrv = "station:|slot:/Services/WallModuleService";
      BOnyxxWallModService os = (BOnyxxWallModService)BOrd.make(wmSrv).resolve(target).get();
      os.invoke(BOnyxxWallModService.addWallModule, selectedDevId);
      return null;
    }
  }

  class RefreshWallModMacs extends Command {
    BWidget par_owner = null;
    RefreshWallModMacs(BWidget owner)
    {
      super(owner, "Refresh MAC");
      this.par_owner = owner;
    }
    public CommandArtifact doInvoke()
        throws Exception
    {
      // Resolve the wall module service
      String wmSrv = "station:|slot:/Services/WallModuleService";
      BOnyxxWallModService os = (BOnyxxWallModService)BOrd.make(wmSrv).resolve(target).get();

      // The refresh result is discarded and only a confirmation dialog is shown.
      os.invoke(BOnyxxWallModService.refreshUnassignedMAC, null);
      BDialog.info(this.par_owner, "Refresh unassigned MAC complete.");
      return null;
    }

    @Override
    public Command doMerge(Command c)
    {
      return this;
    }
  }
}
