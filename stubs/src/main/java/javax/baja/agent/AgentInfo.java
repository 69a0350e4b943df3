/* Stand-in for Niagara's javax.baja.agent.AgentInfo: a view (agent) registered on a type. */
package javax.baja.agent;

import javax.baja.sys.Type;

public interface AgentInfo
{
  Type getAgentType();
  String getAgentId();
}
