/* Stand-in for Niagara's javax.baja.agent.AgentList: the views registered on a type and its supertypes
   through @NiagaraType(agent = @AgentOn(types = ...)), preferred ones first. */
package javax.baja.agent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import javax.baja.nre.annotations.AgentOn;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public interface AgentList
{
  AgentInfo get(int index);
  void swap(int a, int b);
  int size();

  static AgentList forType(Type target)
  {
    List<AgentInfo> list = new ArrayList<>();
    for (javax.baja.registry.TypeInfo ti : Sys.getRegistry().getConcreteTypes(Sys.loadType(Object.class).getTypeInfo()))
    {
      Type agent = ti.getTypeSpec();
      NiagaraType nt = agent.getTypeClass().getAnnotation(NiagaraType.class);
      if (nt == null) continue;
      for (AgentOn on : nt.agent())
        for (String spec : on.types())
        {
          Type t;
          try { t = Sys.getType(spec); }
          catch (RuntimeException e) { continue; }
          if (!target.is(t)) continue;
          AgentInfo info = new AgentInfo()
          {
            public Type getAgentType() { return agent; }
            public String getAgentId() { return agent.getTypeSpec(); }
            public String toString() { return getAgentId(); }
          };
          if (on.defaultAgent() == AgentOn.Preference.PREFERRED) list.add(0, info);
          else list.add(info);
        }
    }
    return new AgentList()
    {
      public AgentInfo get(int index) { return list.get(index); }
      public void swap(int a, int b) { Collections.swap(list, a, b); }
      public int size() { return list.size(); }
    };
  }
}
