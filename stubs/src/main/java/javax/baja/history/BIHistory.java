/* Stand-in for Niagara's javax.baja.history.BIHistory: one history of a history database. */
package javax.baja.history;

import javax.baja.sys.BInterface;

public interface BIHistory extends BInterface
{
}
