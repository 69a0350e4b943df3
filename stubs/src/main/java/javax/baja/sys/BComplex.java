/* Stand-in for Niagara's javax.baja.sys.BComplex: a value made of slots. Each instance holds its own
   copy of every frozen property's default, plus its dynamic properties, flags and facets. Every set
   fires changed() on the owning component. */
package javax.baja.sys;

import java.util.*;
import javax.baja.naming.BISession;
import javax.baja.naming.BOrd;
import javax.baja.naming.SlotPath;
import javax.baja.util.BFormat;
import javax.baja.util.BNameMap;

public abstract class BComplex extends BValue
{
  static final class Entry
  {
    Entry(SlotImpl slot, BValue value, int flags, BFacets facets)
    {
      this.slot = slot;
      this.value = value;
      this.flags = flags;
      this.facets = facets;
    }
    SlotImpl slot;
    BValue value;
    int flags;
    BFacets facets;
  }

  synchronized LinkedHashMap<String, Entry> slots()
  {
    if (slots == null)
    {
      LinkedHashMap<String, Entry> m = new LinkedHashMap<>();
      for (SlotImpl s : SlotTable.of(getClass()))
      {
        BValue v = null;
        if (s.isProperty())
        {
          v = s.def instanceof BComplex ? ((BComplex)s.def).newCopy(true) : s.def;
          if (v instanceof BComplex) { ((BComplex)v).parent = this; ((BComplex)v).propInParent = s; }
        }
        m.put(s.name, new Entry(s, v, s.flags, s.facets));
      }
      slots = m;
    }
    return slots;
  }

  synchronized List<Entry> entries() { return new ArrayList<>(slots().values()); }

  synchronized Entry entry(Slot s)
  {
    if (s == null) return null;
    return slots().get(s.getName());
  }

////////////////////////////////////////////////////////////////
// Tree
////////////////////////////////////////////////////////////////

  public String getName() { return propInParent == null ? null : propInParent.getName(); }

  public String getDisplayName(Context cx)
  {
    if (parent == null) return getName();
    return parent.getDisplayName(propInParent, cx);
  }

  public BComplex getParent() { return parent; }

  public BComponent getParentComponent()
  {
    BComplex p = parent;
    while (p != null && !(p instanceof BComponent)) p = p.parent;
    return (BComponent)p;
  }

  public Property getPropertyInParent() { return propInParent; }

  public SlotPath getSlotPath()
  {
    if (parent == null) return this instanceof BStation ? new SlotPath("/") : null;
    SlotPath pp = parent.getSlotPath();
    if (pp == null) return null;
    String b = pp.getBody();
    return new SlotPath((b.endsWith("/") ? b : b + "/") + getName());
  }

  public BOrd getSlotPathOrd()
  {
    SlotPath p = getSlotPath();
    return p == null ? BOrd.NULL : BOrd.make("station:|" + p);
  }

  /**
   * Always the local session in this stub; in Niagara, a component reached through a remote proxy
   * reports the session of that connection.
   */
  public BISession getSession() { return BISession.LOCAL; }

////////////////////////////////////////////////////////////////
// Slots
////////////////////////////////////////////////////////////////

  public synchronized Slot getSlot(String name)
  {
    Entry e = slots().get(name);
    return e == null ? null : e.slot;
  }

  public Property getProperty(String name)
  {
    Slot s = getSlot(name);
    return s == null ? null : s.asProperty();
  }

  public Action getAction(String name)
  {
    Slot s = getSlot(name);
    return s == null ? null : s.asAction();
  }

  public Property[] getPropertiesArray()
  {
    List<Property> r = new ArrayList<>();
    for (Entry e : entries()) if (e.slot.isProperty()) r.add(e.slot);
    return r.toArray(new Property[0]);
  }

  public Action[] getActionsArray()
  {
    List<Action> r = new ArrayList<>();
    for (Entry e : entries()) if (e.slot.isAction()) r.add(e.slot);
    return r.toArray(new Action[0]);
  }

  public Property[] getDynamicPropertiesArray()
  {
    List<Property> r = new ArrayList<>();
    for (Entry e : entries()) if (e.slot.isProperty() && e.slot.dynamic) r.add(e.slot);
    return r.toArray(new Property[0]);
  }

  public int getFlags(Slot slot)
  {
    Entry e = entry(slot);
    return e == null ? 0 : e.flags;
  }

  public BFacets getSlotFacets(Slot slot)
  {
    Entry e = entry(slot);
    return e == null ? BFacets.NULL : e.facets;
  }

  public String getDisplayName(Slot s, Context cx)
  {
    BFormat f = getDisplayNameFormat(s);
    if (f != null) return f.format(this, cx);
    return s == null ? null : s.getDefaultDisplayName(cx);
  }

  public BFormat getDisplayNameFormat(Slot s)
  {
    BValue names = get("displayNames");
    if (s == null || !(names instanceof BNameMap)) return null;
    return ((BNameMap)names).get(s.getName());
  }

  public void loadSlots() {}

////////////////////////////////////////////////////////////////
// Get and set
////////////////////////////////////////////////////////////////

  public synchronized BValue get(String name)
  {
    Entry e = slots().get(name);
    return e == null ? null : e.value;
  }

  public BValue get(Property p)
  {
    Entry e = entry(p);
    if (e == null) throw new IllegalArgumentException("no property " + p + " on " + getType());
    return e.value;
  }

  public boolean getBoolean(Property p) { return ((BBoolean)get(p)).getBoolean(); }
  public int getInt(Property p) { return ((BNumber)get(p)).getInt(); }
  public long getLong(Property p) { return ((BNumber)get(p)).getLong(); }
  public float getFloat(Property p) { return ((BNumber)get(p)).getFloat(); }
  public double getDouble(Property p) { return ((BNumber)get(p)).getDouble(); }
  public String getString(Property p) { return get(p).toString(); }

  public void set(Property p, BValue v) { set(p, v, null); }

  public void set(Property p, BValue v, Context cx)
  {
    Entry e = entry(p);
    if (e == null || !e.slot.isProperty()) throw new IllegalArgumentException("no property " + p + " on " + getType());
    if (v instanceof BComplex && ((BComplex)v).parent != null && ((BComplex)v).parent != this)
      throw new IllegalStateException("value already parented: " + ((BComplex)v).getName());
    BValue old;
    synchronized (this)
    {
      old = e.value;
      if (old instanceof BSimple && old.equals(v)) return;  // an equal simple is no change
      e.value = v;
    }
    if (old instanceof BComplex && old != v)
    {
      if (old instanceof BComponent) ((BComponent)old).stopTree();
      ((BComplex)old).parent = null;
      ((BComplex)old).propInParent = null;
    }
    if (v instanceof BComplex)
    {
      ((BComplex)v).parent = this;
      ((BComplex)v).propInParent = e.slot;
      BComponent owner = this instanceof BComponent ? (BComponent)this : getParentComponent();
      if (v instanceof BComponent && owner != null && owner.isRunning() && old != v) ((BComponent)v).startTree();
    }
    fireChanged(e.slot, cx);
  }

  public void setBoolean(Property p, boolean v, Context cx) { set(p, BBoolean.make(v), cx); }
  public void setInt(Property p, int v, Context cx) { set(p, BInteger.make(v), cx); }
  public void setLong(Property p, long v, Context cx) { set(p, BLong.make(v), cx); }
  public void setFloat(Property p, float v, Context cx) { set(p, BFloat.make(v), cx); }
  public void setDouble(Property p, double v, Context cx) { set(p, BDouble.make(v), cx); }
  public void setString(Property p, String v, Context cx) { set(p, BString.make(v), cx); }

  /** A struct's change is a change of its slot in the nearest component. */
  void fireChanged(Property p, Context cx)
  {
    if (parent != null) parent.fireChanged(propInParent, cx);
  }

////////////////////////////////////////////////////////////////
// Copy
////////////////////////////////////////////////////////////////

  public BComplex newCopy(boolean exact)
  {
    BComplex copy;
    try
    {
      java.lang.reflect.Constructor<? extends BComplex> c = getClass().getDeclaredConstructor();
      c.setAccessible(true);
      copy = c.newInstance();
    }
    catch (ReflectiveOperationException ex) { throw new IllegalStateException("cannot copy " + getType(), ex); }
    for (Entry e : entries())
    {
      if (!e.slot.isProperty()) { copy.slots().get(e.slot.name).flags = e.flags; continue; }
      BValue v = e.value instanceof BComplex ? ((BComplex)e.value).newCopy(exact) : e.value;
      Entry ce = copy.slots().get(e.slot.name);
      if (ce == null)
      {
        ce = new Entry(e.slot, null, e.flags, e.facets);
        copy.slots().put(e.slot.name, ce);
      }
      if (ce.value instanceof BComplex) ((BComplex)ce.value).parent = null;
      ce.value = v;
      ce.flags = e.flags;
      ce.facets = e.facets;
      if (v instanceof BComplex) { ((BComplex)v).parent = copy; ((BComplex)v).propInParent = ce.slot; }
    }
    return copy;
  }

  public boolean equivalent(Object o)
  {
    if (o == null || o.getClass() != getClass()) return false;
    BComplex c = (BComplex)o;
    Property[] a = getPropertiesArray(), b = c.getPropertiesArray();
    if (a.length != b.length) return false;
    for (int i = 0; i < a.length; i++)
    {
      if (!a[i].getName().equals(b[i].getName())) return false;
      BValue x = get(a[i]), y = c.get(b[i]);
      if (x == null ? y != null : !x.equivalent(y)) return false;
    }
    return true;
  }

  public String toString(Context cx) { return toString(); }

////////////////////////////////////////////////////////////////
// Slot declarations
////////////////////////////////////////////////////////////////

  protected static Property newProperty(int flags, boolean v, BFacets f) { return newProperty(flags, BBoolean.make(v), f); }
  protected static Property newProperty(int flags, int v, BFacets f) { return newProperty(flags, BInteger.make(v), f); }
  protected static Property newProperty(int flags, long v, BFacets f) { return newProperty(flags, BLong.make(v), f); }
  protected static Property newProperty(int flags, float v, BFacets f) { return newProperty(flags, BFloat.make(v), f); }
  protected static Property newProperty(int flags, double v, BFacets f) { return newProperty(flags, BDouble.make(v), f); }
  protected static Property newProperty(int flags, String v, BFacets f) { return newProperty(flags, BString.make(v), f); }
  protected static Property newProperty(int flags, BValue v, BFacets f) { return new SlotImpl(null, flags, v, f, false); }

  BComplex parent;
  SlotImpl propInParent;
  private LinkedHashMap<String, Entry> slots;
}
