/* Stand-in for Niagara's javax.baja.sys.Subscriber: receives the events of the components it subscribes. */
package javax.baja.sys;

import java.util.ArrayList;
import java.util.List;

public class Subscriber
{
  public Subscriber() {}

  public void subscribe(BComponent c) { subscribe(c, 0); }

  /**
   * In this stub depth is ignored and only c is subscribed, whereas Niagara also subscribes
   * descendants down to that depth.
   */
  public void subscribe(BComponent c, int depth)
  {
    if (c.subscribers.contains(this)) return;
    c.subscribers.add(this);
    components.add(c);
    subscribed(c, null);
    if (c.subscribers.size() == 1) c.subscribed();
  }

  public void unsubscribe(BComponent c)
  {
    if (!c.subscribers.remove(this)) return;
    components.remove(c);
    unsubscribed(c, null);
    if (c.subscribers.isEmpty()) c.unsubscribed();
  }

  public void unsubscribeAll()
  {
    for (BComponent c : new ArrayList<>(components)) unsubscribe(c);
  }

  public void event(BComponentEvent e) {}

  public void unsubscribed(BComponent c, Context cx) {}

  protected void subscribed(BComponent c, Context cx) {}

  private final List<BComponent> components = new ArrayList<>();
}
