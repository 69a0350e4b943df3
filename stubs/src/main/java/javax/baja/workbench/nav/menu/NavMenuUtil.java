/* Stand-in for Niagara's javax.baja.workbench.nav.menu.NavMenuUtil: the menus Workbench offers on an
   object: its views (each goes to the object in that view, through the owner's shell) and its actions
   (each invokes the action; those its class declares as public Action fields, hidden ones left out). */
package javax.baja.workbench.nav.menu;

import javax.baja.agent.AgentList;
import javax.baja.naming.BOrd;
import javax.baja.sys.Action;
import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.Flags;
import javax.baja.sys.Type;
import javax.baja.ui.BMenu;
import javax.baja.ui.BMenuItem;
import javax.baja.ui.BWidget;
import javax.baja.ui.Command;
import javax.baja.ui.CommandArtifact;
import javax.baja.workbench.BWbShell;
import javax.baja.workbench.view.BWbView;

public class NavMenuUtil
{
  public static BMenu makeViewsMenu(BWidget owner, BObject target)
  {
    BMenu menu = new BMenu("Views");
    AgentList agents = target.getAgents(null);
    for (int i = 0; i < agents.size(); i++)
    {
      Type view = agents.get(i).getAgentType();
      if (!BWbView.class.isAssignableFrom(view.getTypeClass())) continue;
      BOrd ord = BOrd.make(((BComponent)target).getSlotPathOrd(), "view:" + view.getTypeSpec());
      menu.add(null, new BMenuItem(new Command(owner, view.getDisplayName(null))
      {
        public CommandArtifact doInvoke() { ((BWbShell)owner.getShell()).hyperlink(ord); return null; }
      }));
    }
    return menu;
  }

  public static BMenu makeActionsMenu(BWidget owner, BObject target)
  {
    BMenu menu = new BMenu("Actions");
    BComponent c = (BComponent)target;
    for (java.lang.reflect.Field f : c.getClass().getFields())
    {
      Action a = c.getAction(f.getName());
      if (a == null || (c.getFlags(a) & Flags.HIDDEN) != 0) continue;
      menu.add(null, new BMenuItem(new Command(owner, c.getDisplayName(a, null))
      {
        public CommandArtifact doInvoke() { c.invoke(a, null); return null; }
      }));
    }
    return menu;
  }
}
