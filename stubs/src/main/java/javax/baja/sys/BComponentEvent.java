/* Stand-in for Niagara's javax.baja.sys.BComponentEvent: what a Subscriber is told of a component. */
package javax.baja.sys;

public class BComponentEvent extends BObject
{
  /**
   * Only three event ids exist in this stub; Niagara's BComponentEvent defines more, such as
   * renamed, flags and facets events.
   */
  public static final int PROPERTY_CHANGED = 0;
  public static final int PROPERTY_ADDED = 1;
  public static final int PROPERTY_REMOVED = 2;

  BComponentEvent(int id, BComponent source, Slot slot)
  {
    this.id = id;
    this.source = source;
    this.slot = slot;
  }

  public int getId() { return id; }
  public String getSlotName() { return slot == null ? null : slot.getName(); }
  public BComponent getSourceComponent() { return source; }
  public Slot getSlot() { return slot; }

  public String toString(Context cx)
  {
    String[] names = { "property_changed", "property_added", "property_removed" };
    return names[id] + " " + getSlotName();
  }

  private final int id;
  private final BComponent source;
  private final Slot slot;
}
