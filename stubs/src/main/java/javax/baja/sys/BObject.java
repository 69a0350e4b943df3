/* Stand-in for Niagara's javax.baja.sys.BObject. */
package javax.baja.sys;

import javax.baja.agent.AgentList;

public abstract class BObject implements BIObject
{
  public Type getType() { return Sys.loadType(getClass()); }

  public boolean isComponent() { return this instanceof BComponent; }

  public BComponent asComponent() { return isComponent() ? (BComponent)this : null; }

  public boolean equivalent(Object o) { return equals(o); }

  public AgentList getAgents(Context cx) { return AgentList.forType(getType()); }

  public String toString(Context cx) { return toString(); }

  public BIcon getIcon() { return BIcon.std("object.png"); }
}
