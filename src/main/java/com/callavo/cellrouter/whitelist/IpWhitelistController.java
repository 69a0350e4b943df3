/*
 * Supplies the whitelist manager's five toolbar commands; each inner command class's doInvoke
 * calls the matching do* method with a null context. Every change goes through actions on the cell
 * router service rather than editing the folder directly, and getService finds that service from
 * the manager's current value. updateCommands enables commands from the service's license check,
 * whether the whitelist is active, and how many rows are selected. The built-in edit and add
 * commands are disabled, so entries change only through these commands.
 */
package com.callavo.cellrouter.whitelist;

import com.callavo.cellrouter.BCellRouterService;
import com.tridium.util.ArrayUtil;

import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.ui.BDialog;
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

public class IpWhitelistController extends MgrController
{
    public final MgrController.MgrCommand enableWhitelist;
    public final MgrController.MgrCommand disableWhitelist;
    public final MgrController.MgrCommand addIpAddress;
    public final MgrController.MgrCommand removeIpAddress;
    public final MgrController.MgrCommand updateIpAddress;

  public IpWhitelistController(BAbstractManager manager){
    super(manager);
    // The enable label gets a " (Deprecated)" suffix when the service's getRunningOnHelixx flag is
    // true.
    enableWhitelist = new EnableWhitelist(manager,ENABLE_WHITELIST_LABEL + (getService().getRunningOnHelixx()?" (Deprecated)":""));
    disableWhitelist = new DisableWhitelist(manager,DISABLE_WHITELIST_LABEL);
    addIpAddress = new AddIpAddress(manager);
    removeIpAddress = new RemoveIpAddress(manager);
    updateIpAddress = new UpdateIpAddress(manager);

    // command display flags
    enableWhitelist.setFlags(23);
    disableWhitelist.setFlags(23);
    addIpAddress.setFlags(23);
    removeIpAddress.setFlags(23);
    updateIpAddress.setFlags(23);
    // Turn off the standard edit and add commands so entry changes go through the service actions
    // below.
    edit.setEnabled(false);
    add.setEnabled(false);

  }

  /**
   * For example, licensed, active and one row selected turns enable off and disable, add, remove
   * and update on. Unlicensed turns all five off.
   */
  private void updateCommands(boolean activeWhitelist)
  {
    // The license is checked by invoking the service's licenseCheck action on each update, and its
    // result is read as a BBoolean.
    boolean licensed = ((BBoolean)getService().invoke(BCellRouterService.licenseCheck, null)).getBoolean();
    enableWhitelist.setEnabled( licensed && ! activeWhitelist);
    disableWhitelist.setEnabled( licensed && activeWhitelist);
    addIpAddress.setEnabled( licensed);

    int[] sel = getSelectedRows();
    removeIpAddress.setEnabled( licensed && sel.length > 0);

    updateIpAddress.setEnabled( licensed && sel.length > 0);
  }


  public void updateCommands()
  {
    // Reads the current active flag from the service; the enable and disable handlers instead pass
    // the state they just set.
    updateCommands(getService().getWhitelistActive());
  }


  /**
   * Empty overrides, so double-clicking a cell in any of these tables does nothing.
   */
  public void cellDoubleClicked(BMgrTable table, BMouseEvent event, int row, int col) {}
  public void cellDoubleClicked(BLearnTable table, BMouseEvent event, int row, int col) {}
  public void cellDoubleClicked(BTreeTable table, BMouseEvent event, int row, int col) {}
  public void cellDoubleClicked(BTemplateTable table, BMouseEvent event, int row, int col) {}

  @Override
  public BToolBar makeToolBar() {
    BToolBar tb = super.makeToolBar();
    tb.setSize(tb.getWidth(),5000);
    return tb;
  }

  protected MgrController.IMgrCommand[] makeCommands()
    {
      return new IMgrCommand[] {enableWhitelist, disableWhitelist, addIpAddress, removeIpAddress, updateIpAddress };
    }

  protected MgrController.IMgrCommand[] makeTagCommands()
    {
      // No tag commands are offered.
      return new IMgrCommand[0];
    }

  /**
   * If the current value is not the service, it is taken to be the whitelist folder directly under
   * the service and its parent is cast.
   */
  private BCellRouterService getService(){
    BObject obj = getManager().getCurrentValue();
    BCellRouterService serv = null;
    if(obj.getType().is(BCellRouterService.TYPE)){
      serv = (BCellRouterService) obj;
    }
    else
    {
      serv = (BCellRouterService) ((BComponent) obj).getParent();
    }
    return serv;
  }

  /**
   * Shows a confirmation whose wording depends on getRunningOnHelixx. Only a YES answer invokes
   * the enable action and refreshes the commands as active.
   */
  public CommandArtifact doEnableWhitelist( Context cx ) throws Exception
  {
    String dialogString = null;
    String titleString = null;
    if(!getService().getRunningOnHelixx())
    {
      dialogString = "It is recommended that you complete your whitelist configuration before continuing. Do you want to activate the IP Address Whitelist?";
      titleString = "Activate Ip Address Whitelist";
    }
    else
    {
      dialogString = "Whitelist functionality has been removed in Helixx OS, and activating the whitelist will not cause any IP addresses to be blocked. Continue?";
      titleString = "Activate Ip Address Whitelist (Deprecated)";
    }



    if (BDialog.confirm(getManager(), titleString, dialogString) == BDialog.YES) {
      getService().invoke(BCellRouterService.enableIpWhitelist, null);
      updateCommands(true);
      }
    return null;
  }

  /**
   * Disables without asking for confirmation, then refreshes the commands as inactive.
   */
  public CommandArtifact doDisableWhitelist(Context cx) throws  Exception
  {
    getService().invoke(BCellRouterService.disableIpWhitelist, null);
    updateCommands(false);
    return null;
  }

  /**
   * A fresh entry is edited in a field-editor dialog. A non-null result sends it to the service's
   * add action; a null result adds nothing.
   */
  public CommandArtifact doAddIpAddress(Context cx) throws Exception
  {
    BAllowedIpAddress entryToAdd = new BAllowedIpAddress();
    if( BWbFieldEditor.dialog(getManager(), "New Ip Address", entryToAdd) != null) {
      getService().invoke(BCellRouterService.addIpAddressToWhitelist, entryToAdd);
    }
    return null;
  }

  /**
   * Selected components that are not BAllowedIpAddress are skipped; each matching one is passed to
   * the service's remove action.
   */
  public CommandArtifact doRemoveIpAddress(Context cx) throws Exception
  {
    BComponent[] sel = getSelectedComponents();
    if( sel.length < 1) return null;
    for(BComponent component :sel) {
      if (component.getType().is(BAllowedIpAddress.TYPE)) {
        BAllowedIpAddress entryToRemove = (BAllowedIpAddress) component;
        getService().invoke(BCellRouterService.removeIpAddressFromWhitelist, entryToRemove);
      }
    }
    return null;
  }

  public CommandArtifact doUpdateIpAddress(Context cx) throws Exception
  {
    BComponent[] sel = getSelectedComponents();
    BCellRouterService crService = getService();

    if(sel.length == 0) return null;

    MgrEdit edit = makeEdit(this.edit.getLabel());

    BAllowedIpAddress[] orig = new BAllowedIpAddress[0];
    // Copies must come before edit.invoke; taken later, they would hold the edited values and the
    // old address would not be removed.
    for(BComponent s : sel) orig = (BAllowedIpAddress[]) ArrayUtil.addOne(orig,s.newCopy(true));

    for(int i = 0; i < sel.length; i++) edit.addRow(sel[i]);

    edit.invoke(cx);

    for(BAllowedIpAddress oc: orig) crService.invoke(BCellRouterService.removeIpAddressFromWhitelist,oc);

    for(int i = 0; i < sel.length; i++){
      crService.invoke(BCellRouterService.addIpAddressToWhitelist,sel[i]);
    }
    return null;
  }

    final String ENABLE_WHITELIST_LABEL = "Enable Whitelist";
    final String DISABLE_WHITELIST_LABEL = "Disable Whitelist";

    /**
     * Each command passes a null context to its handler.
     */
    class EnableWhitelist extends MgrController.MgrCommand
    {
      EnableWhitelist( BWidget owner, String label ) { super(owner, label); }

      public  CommandArtifact doInvoke() throws Exception { return doEnableWhitelist(null); }
    }

    class DisableWhitelist extends MgrController.MgrCommand
    {
      DisableWhitelist( BWidget owner, String label ) { super(owner, label); }

      public  CommandArtifact doInvoke() throws Exception { return doDisableWhitelist(null); }
    }

    class AddIpAddress extends MgrController.MgrCommand
    {
      AddIpAddress( BWidget owner ) { super(owner,"Add Whitelisted Address"); }

      public  CommandArtifact doInvoke() throws Exception { return doAddIpAddress(null); }
    }

    class RemoveIpAddress extends MgrController.MgrCommand
    {
      RemoveIpAddress( BWidget owner ) { super(owner,"Remove Whitelisted Address"); }

      public  CommandArtifact doInvoke() throws Exception { return doRemoveIpAddress(null); }
    }

    class UpdateIpAddress extends MgrController.MgrCommand
    {
      UpdateIpAddress( BWidget owner ) { super(owner,"Update Whitelisted Address"); }

      public  CommandArtifact doInvoke() throws Exception { return doUpdateIpAddress(null); }
    }



}
