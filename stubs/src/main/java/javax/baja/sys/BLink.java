/* Stand-in for Niagara's javax.baja.sys.BLink: added to the target component, it makes the source's
   action or topic (sourceSlotName) invoke the target's action, or fire its topic (targetSlotName), each
   time it runs or fires. */
package javax.baja.sys;

import javax.baja.naming.BOrd;

public class BLink extends BStruct
{
  public static final Property sourceOrd = newProperty(0, BOrd.NULL, null);
  public static final Property sourceSlotName = newProperty(0, "", null);
  public static final Property targetSlotName = newProperty(0, "", null);
  public static final Property enabled = newProperty(0, true, null);

  public BLink() {}

  public BLink(BOrd sourceOrd, String sourceSlotName, String targetSlotName, boolean enabled)
  {
    set(BLink.sourceOrd, sourceOrd);
    setString(BLink.sourceSlotName, sourceSlotName, null);
    setString(BLink.targetSlotName, targetSlotName, null);
    setBoolean(BLink.enabled, enabled, null);
  }

  public BLink(BComponent source, Slot sourceSlot, Slot targetSlot)
  {
    this(source.getSlotPathOrd(), sourceSlot.getName(), targetSlot.getName(), true);
    this.source = source;
  }

  public String getSourceSlotName() { return getString(sourceSlotName); }

  void activate(BComponent target)
  {
    this.target = target;
    BComponent s = source;
    if (s == null) s = (BComponent)((BOrd)get(sourceOrd)).get();
    s.link(this);
  }

  void fire(Context cx)
  {
    if (target == null || !getBoolean(enabled)) return;
    Slot t = target.getSlot(getString(targetSlotName));
    if (t != null && t.isAction()) target.invoke(t.asAction(), null, cx);
    else if (t instanceof SlotImpl && ((SlotImpl)t).topic) target.fire((Topic)t, null, cx);
  }

  BComponent source;
  private BComponent target;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BLink.class);
}
