/*
 * Controller for the cell router manager that uses its own Add Route, Remove Route and Update
 * Route commands and disables the standard add and edit commands. Each command's doInvoke forwards
 * to a do method, and that method changes rules by invoking actions on the service being viewed.
 * updateCommands gates all three commands on the service's licenseCheck action. Remove and Update
 * also need at least one selected row.
 */
package com.callavo.cellrouter;

import com.tridium.util.ArrayUtil;

import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.Context;
import javax.baja.ui.BToolBar;
import javax.baja.ui.BWidget;
import javax.baja.ui.CommandArtifact;
import javax.baja.ui.event.BMouseEvent;
import javax.baja.ui.treetable.BTreeTable;
import javax.baja.workbench.fieldeditor.BWbFieldEditor;
import javax.baja.workbench.mgr.BAbstractManager;
import javax.baja.workbench.mgr.BLearnTable;
import javax.baja.workbench.mgr.BMgrTable;
import javax.baja.workbench.mgr.BTemplateTable;
import javax.baja.workbench.mgr.MgrController;
import javax.baja.workbench.mgr.MgrEdit;

public class CellRouterController extends MgrController {

   public final MgrController.MgrCommand addRoute;
   public final MgrController.MgrCommand removeRoute;
   public final MgrController.MgrCommand updateRoute;

   public CellRouterController(BAbstractManager manager) {
       super(manager);

       this.addRoute =  new AddRoute(manager);
       this.removeRoute = new RemoveRoute(manager);
       this.updateRoute = new UpdateRoute(manager);

       // All three route commands get the same flag value, and the inherited edit and add commands
       // are disabled in favour of them.
       addRoute.setFlags(23);
       removeRoute.setFlags(23);
       updateRoute.setFlags(23);
       edit.setEnabled(false);
       add.setEnabled(false);
   }

   public void updateCommands() {
       // Invokes the licenseCheck action on every call and unwraps its BBoolean. An unlicensed
       // service disables every route command, whatever the selection.
       boolean licensed = ((BBoolean)getService().invoke(BCellRouterService.licenseCheck, null)).getBoolean();

       addRoute.setEnabled(licensed);

       int[] sel = getSelectedRows();
       removeRoute.setEnabled(licensed && sel.length > 0);
       updateRoute.setEnabled(licensed && sel.length > 0);
   }

   /**
    * The double-click handlers for each table kind are empty, so double-clicking a cell does
    * nothing here.
    */
   public void cellDoubleClicked(BMgrTable table, BMouseEvent event, int row, int col) {

   }

   public void cellDoubleClicked(BLearnTable table, BMouseEvent event, int row, int col) {

   }

   public void cellDoubleClicked(BTreeTable table, BMouseEvent event, int row, int col) {

   }

   public void cellDoubleClicked(BTemplateTable table, BMouseEvent event, int row, int col) {
       
   }

   @Override
   public BToolBar makeToolBar()
   {
      BToolBar tb = super.makeToolBar();
      // Keeps the current width and sets the height to 5000.
      tb.setSize(tb.getWidth(), 5000);
      return tb;
   }

   /**
    * These three commands make up the manager's command set. makeTagCommands returns none.
    */
   protected MgrController.IMgrCommand[] makeCommands() {
       return new MgrController.IMgrCommand[]{
               this.addRoute,
               this.removeRoute,
               this.updateRoute
       };
   }

   protected MgrController.IMgrCommand[] makeTagCommands() {
       return new MgrController.IMgrCommand[0];
   }

   private BCellRouterService getService()
   {
       return (BCellRouterService) getManager().getCurrentValue();
   }

   public CommandArtifact doAddRoute(Context cx) throws Exception {
       BRouteRule ruleToAdd = new BRouteRule();
       // A non-null result from the dialog means the new rule was accepted. On cancel the service
       // is left untouched.
       if(BWbFieldEditor.dialog(getManager(), "New Route", ruleToAdd) != null)
       {
           getService().invoke(BCellRouterService.addRoute, ruleToAdd);
       }

       return null;
   }

   public CommandArtifact doRemoveRoute(Context cx) throws Exception {
       BComponent[] sel = getSelectedComponents();
       if(sel.length < 1) return null;

       for(BComponent component : sel)
       {
           // Selected components that are not route rules are skipped. Each route rule is removed
           // with its own removeRoute action call.
           if(component.getType().is(BRouteRule.TYPE))
           {
               BRouteRule ruleToRemove = (BRouteRule)component;
               getService().invoke(BCellRouterService.removeRoute, ruleToRemove);
           }
       }

       return null;
   }

   // Edits the selected rules, then replaces the original rules on the service with the edited ones
   public CommandArtifact doUpdateRoute(Context cx) throws Exception {
       BComponent[] sel = getSelectedComponents();
       BCellRouterService crService = getService();
       if(sel.length == 0) return null;

       MgrEdit edit = makeEdit(this.edit.getLabel());
       BRouteRule[] orig = new BRouteRule[0];

       for(BComponent selected : sel) {
           // Deep copies are taken before the edit, which works on the selected components
           // themselves, so the copies hold the values from before the edit.
           orig = (BRouteRule[]) ArrayUtil.addOne(orig, selected.newCopy(true));
       }

       for(int i = 0; i < sel.length; i++) edit.addRow(sel[i]);
       edit.invoke(cx);

       // Removal uses the pre-edit copies and finishes before any add. Then each selected rule,
       // now carrying its edited values, goes to addRoute. With two selected rules this makes two
       // removeRoute calls followed by two addRoute calls.
       for(BRouteRule oc : orig) {
           crService.invoke(BCellRouterService.removeRoute, oc);
       }

       for(int i = 0; i < sel.length; ++i) {
           crService.invoke(BCellRouterService.addRoute, sel[i]);
       }

       return null;
   }

   class AddRoute extends MgrController.MgrCommand {

       AddRoute(BWidget owner) {
           super(owner, "Add Route");
       }

       public CommandArtifact doInvoke() throws Exception {
           // The command passes no Context to the do method.
           return doAddRoute(null);
       }
   }

   class RemoveRoute extends MgrController.MgrCommand {

       RemoveRoute(BWidget owner) {
           super(owner, "Remove Route");
       }

       public CommandArtifact doInvoke() throws Exception {
           return doRemoveRoute(null);
       }
   }

   class UpdateRoute extends MgrController.MgrCommand {
       UpdateRoute(BWidget owner) {
           super(owner, "Update Route");
       }

       public CommandArtifact doInvoke() throws Exception {
           return doUpdateRoute(null);
       }
   }
}
