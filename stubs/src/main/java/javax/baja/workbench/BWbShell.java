/* Stand-in for Niagara's javax.baja.workbench.BWbShell: the Workbench window. It shows one view (its child
   "view") on the active ord; hyperlink goes to another ord and shows its view: the one an ord ending in
   "|view:TYPE" names, else the target's first view agent. */
package javax.baja.workbench;

import javax.baja.agent.AgentList;
import javax.baja.naming.BOrd;
import javax.baja.sys.BObject;
import javax.baja.ui.BWidget;
import javax.baja.workbench.view.BWbView;

public class BWbShell extends BWidget
{
  public BOrd getActiveOrd() { return activeOrd; }

  public void hyperlink(BOrd ord)
  {
    String s = ord.toString();
    int v = s.lastIndexOf("|view:");
    BOrd target = v < 0 ? ord : BOrd.make(s.substring(0, v));
    BObject value = target.get();
    BWbView view = null;
    if (v >= 0) view = (BWbView)javax.baja.sys.Sys.getType(s.substring(v + 6)).getInstance();
    AgentList agents = value.getAgents(null);
    for (int i = 0; view == null && i < agents.size(); i++)
      if (BWbView.class.isAssignableFrom(agents.get(i).getAgentType().getTypeClass()))
        view = (BWbView)agents.get(i).getAgentType().getInstance();
    if (view == null) throw new IllegalArgumentException("no view on " + ord);
    if (get("view") != null) remove("view");
    add("view", view);
    activeOrd = target;
    view.loadValue(value, null);
  }

  private BOrd activeOrd = BOrd.NULL;
}
