/* Stand-in for Niagara's javax.baja.sys.BComponent: a complex with dynamic slots, actions dispatched to
   doXxx by reflection (ASYNC ones on a worker thread), the start order started -> descendantsStarted ->
   atSteadyState, links from an action or topic to another component's action or topic (live once the
   target runs, or at once when made from the source component itself, as widgets link), and component
   events. */
package javax.baja.sys;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.baja.log.Log;
import javax.baja.naming.BOrd;
import javax.baja.naming.SlotPath;
import javax.baja.tag.Tags;
import javax.baja.util.BFormat;
import javax.baja.util.BNameMap;

public class BComponent extends BComplex
{
  protected static Action newAction(int flags, BValue def, BFacets f) { return new SlotImpl(null, flags, def, f, true); }
  protected static Action newAction(int flags, BFacets f) { return new SlotImpl(null, flags, null, f, true); }

  protected static Topic newTopic(int flags, BFacets f)
  {
    SlotImpl s = new SlotImpl(null, flags, null, f, false);
    s.topic = true;
    return s;
  }

  /** Fires a topic: the links from it run their targets. */
  public void fire(Topic t, BValue event, Context cx) { fireLinks(t.getName(), cx); }

////////////////////////////////////////////////////////////////
// Actions
////////////////////////////////////////////////////////////////

  public BValue invoke(Action a, BValue arg) { return invoke(a, arg, null); }

  public BValue invoke(Action a, BValue arg, Context cx)
  {
    if (a == null) throw new IllegalArgumentException("no action");
    BValue value = arg == null ? ((SlotImpl)a).def : arg;
    if ((getFlags(a) & Flags.ASYNC) != 0)
    {
      Thread t = new Thread(() -> {
        try { dispatch(a, value, cx); }
        catch (Throwable e) { LOG.error("action " + a.getName() + " on " + getSlotPath() + " failed", e); }
      }, "action:" + a.getName());
      t.setDaemon(true);
      t.start();
      return null;
    }
    return dispatch(a, value, cx);
  }

  private BValue dispatch(Action a, BValue arg, Context cx)
  {
    String name = "do" + Character.toUpperCase(a.getName().charAt(0)) + a.getName().substring(1);
    Method best = null;
    Object[] args = null;
    for (Class<?> c = getClass(); c != null && best == null; c = c.getSuperclass())
      for (Method m : c.getDeclaredMethods())
      {
        if (!m.getName().equals(name)) continue;
        Class<?>[] p = m.getParameterTypes();
        Object[] candidate = null;
        if (p.length == 0) candidate = new Object[0];
        else if (p.length == 1 && p[0] == Context.class) candidate = new Object[] { cx };
        else if (p.length == 1 && (arg == null || p[0].isInstance(arg))) candidate = new Object[] { arg };
        else if (p.length == 2 && p[1] == Context.class && (arg == null || p[0].isInstance(arg))) candidate = new Object[] { arg, cx };
        if (candidate != null && (best == null || candidate.length > args.length)) { best = m; args = candidate; }
      }
    if (best == null) throw new IllegalStateException("no method " + name + " on " + getType());
    try
    {
      best.setAccessible(true);
      Object r = best.invoke(this, args);
      fireLinks(a.getName(), cx);
      return r instanceof BValue ? (BValue)r : null;
    }
    catch (InvocationTargetException e)
    {
      Throwable t = e.getCause();
      if (t instanceof RuntimeException) throw (RuntimeException)t;
      if (t instanceof Error) throw (Error)t;
      throw new BajaRuntimeException(t.toString(), t);
    }
    catch (IllegalAccessException e) { throw new BajaRuntimeException(e.toString(), e); }
  }

////////////////////////////////////////////////////////////////
// Dynamic slots
////////////////////////////////////////////////////////////////

  public Property add(String name, BValue v) { return add(name, v, 0, null, null); }

  public Property add(String name, BValue v, int flags) { return add(name, v, flags, null, null); }

  public Property add(String name, BValue v, int flags, BFacets f, Context cx)
  {
    if (v instanceof BComplex && ((BComplex)v).parent != null)
      throw new IllegalStateException("value already parented: " + ((BComplex)v).getName());
    if (v instanceof BComponent && !((BComponent)v).isParentLegal(this))
      throw new IllegalArgumentException(v.getType() + " cannot go under " + getType());
    SlotImpl s;
    synchronized (this)
    {
      if (name == null)
      {
        String base = v.getType().getTypeName();
        name = base;
        for (int i = 1; slots().containsKey(name); i++) name = base + i;
      }
      if (slots().containsKey(name)) throw new IllegalArgumentException("duplicate slot " + name + " on " + getSlotPath());
      s = new SlotImpl(name, flags, v, f, false);
      s.dynamic = true;
      slots().put(name, new Entry(s, v, flags, s.facets));
    }
    if (v instanceof BComplex) { ((BComplex)v).parent = this; ((BComplex)v).propInParent = s; }
    if (running && v instanceof BComponent) ((BComponent)v).startTree();
    if (v instanceof BLink && (running || ((BLink)v).source != null)) ((BLink)v).activate(this);
    added(s, cx);
    fire(BComponentEvent.PROPERTY_ADDED, s, cx);
    return s;
  }

  public void remove(String name) { remove(getProperty(name)); }

  public void remove(BComponent c) { remove(c.getPropertyInParent()); }

  /**
   * No removed callback runs here, unlike Niagara's BComponent, which calls removed(Property,
   * BValue, Context) after a dynamic property is taken off.
   */
  public void remove(Property p)
  {
    Entry e;
    synchronized (this)
    {
      e = entry(p);
      if (e == null || !e.slot.dynamic) throw new IllegalArgumentException("no dynamic property " + p + " on " + getSlotPath());
      slots().remove(e.slot.name);
    }
    if (e.value instanceof BComponent) ((BComponent)e.value).stopTree();
    if (e.value instanceof BComplex) { ((BComplex)e.value).parent = null; ((BComplex)e.value).propInParent = null; }
    fire(BComponentEvent.PROPERTY_REMOVED, e.slot, null);
  }

  public void removeAll()
  {
    for (Property p : getDynamicPropertiesArray()) remove(p);
  }

  /**
   * In this stub a rename fires PROPERTY_CHANGED to subscribers, where Niagara fires a
   * PROPERTY_RENAMED event.
   */
  public void rename(Property p, String newName)
  {
    synchronized (this)
    {
      Entry e = entry(p);
      if (e == null || !e.slot.dynamic) throw new IllegalArgumentException("no dynamic property " + p);
      if (slots().containsKey(newName)) throw new IllegalArgumentException("duplicate slot " + newName);
      LinkedHashMap<String, Entry> m = new LinkedHashMap<>();
      for (Map.Entry<String, Entry> me : slots().entrySet())
        m.put(me.getValue() == e ? newName : me.getKey(), me.getValue());
      e.slot.name = newName;
      slots().clear();
      slots().putAll(m);
    }
    fire(BComponentEvent.PROPERTY_CHANGED, p, null);
  }

  /**
   * No event reaches subscribers in this stub, unlike Niagara, which fires a FLAGS_CHANGED
   * component event.
   */
  public void setFlags(Slot s, int flags)
  {
    Entry e = entry(s);
    if (e == null) throw new IllegalArgumentException("no slot " + s);
    e.flags = flags;
  }

  /**
   * No event reaches subscribers in this stub, unlike Niagara, which fires a FACETS_CHANGED
   * component event.
   */
  public void setFacets(Property p, BFacets f)
  {
    Entry e = entry(p);
    if (e == null) throw new IllegalArgumentException("no slot " + p);
    e.facets = f == null ? BFacets.NULL : f;
  }

  public void setDisplayName(Slot slot, BFormat fmt, Context cx)
  {
    BValue names = get("displayNames");
    BNameMap map = names instanceof BNameMap ? (BNameMap)names : BNameMap.NULL;
    map = BNameMap.make(map, slot.getName(), fmt);
    if (names == null) add("displayNames", map, Flags.HIDDEN | Flags.READONLY, null, cx);
    else set(getProperty("displayNames"), map, cx);
  }

////////////////////////////////////////////////////////////////
// Children
////////////////////////////////////////////////////////////////

  public BComponent[] getChildComponents() { return getChildren(BComponent.class); }

  @SuppressWarnings("unchecked")
  public <T> T[] getChildren(Class<T> cls)
  {
    List<T> r = new ArrayList<>();
    for (Entry e : entries()) if (e.slot.isProperty() && cls.isInstance(e.value)) r.add((T)e.value);
    return r.toArray((T[])java.lang.reflect.Array.newInstance(cls, r.size()));
  }

  public BComponent lease() { return this; }
  public BComponent lease(int depth) { return this; }

  public BOrd getNavOrd() { return getSlotPathOrd(); }
  /**
   * In this stub this gives the slot path ord, where Niagara gives a handle ord in the h: scheme.
   */
  public BOrd getHandleOrd() { return getSlotPathOrd(); }

  public Tags tags()
  {
    return (id, v, cx) -> {
      String name = SlotPath.escape(id.toString());
      Property p = getProperty(name);
      if (p == null) add(name, v, 0, null, cx);
      else set(p, v, cx);
    };
  }

  public boolean isParentLegal(BComponent parent) { return true; }

////////////////////////////////////////////////////////////////
// Life cycle
////////////////////////////////////////////////////////////////

  public boolean isRunning() { return running; }

  public void started() throws Exception {}
  public void stopped() throws Exception {}
  public void descendantsStarted() throws Exception {}
  public void atSteadyState() throws Exception {}
  public void changed(Property p, Context cx) {}
  public void added(Property p, Context cx) {}
  public void subscribed() {}
  public void unsubscribed() {}

  /** Start this component and its subtree: started, the children, descendantsStarted, then
      atSteadyState when the station is already there. */
  void startTree()
  {
    if (running) return;
    running = true;
    for (BLink l : getChildren(BLink.class)) l.activate(this);
    call("started", () -> started());
    if (this instanceof BIService) call("serviceStarted", () -> ((BIService)this).serviceStarted());
    for (BComponent c : getChildComponents()) c.startTree();
    call("descendantsStarted", () -> descendantsStarted());
    if (Sys.atSteadyState()) steady();
  }

  void steady()
  {
    if (!running || steadyDone) return;
    steadyDone = true;
    call("atSteadyState", () -> atSteadyState());
  }

  void stopTree()
  {
    if (!running) return;
    for (BComponent c : getChildComponents()) c.stopTree();
    running = false;
    steadyDone = false;
    if (this instanceof BIService) call("serviceStopped", () -> ((BIService)this).serviceStopped());
    call("stopped", () -> stopped());
  }

  private interface Callback { void run() throws Exception; }

  private void call(String what, Callback c)
  {
    try { c.run(); }
    catch (Throwable e) { LOG.error(what + " failed on " + getSlotPath(), e); }
  }

////////////////////////////////////////////////////////////////
// Events and links
////////////////////////////////////////////////////////////////

  void fireChanged(Property p, Context cx)
  {
    changed(p, cx);
    fire(BComponentEvent.PROPERTY_CHANGED, p, cx);
  }

  void fire(int id, Slot slot, Context cx)
  {
    if (subscribers.isEmpty()) return;
    BComponentEvent e = new BComponentEvent(id, this, slot);
    for (Subscriber s : subscribers) s.event(e);
  }

  void link(BLink l) { if (!links.contains(l)) links.add(l); }

  /**
   * Link targets get no event as argument here, and subscribers get no TOPIC_FIRED event, unlike
   * Niagara, where a fired topic passes its event on to the linked action.
   */
  private void fireLinks(String slotName, Context cx)
  {
    for (BLink l : links) if (l.getSourceSlotName().equals(slotName)) l.fire(cx);
  }

  final List<Subscriber> subscribers = new CopyOnWriteArrayList<>();
  private final List<BLink> links = new CopyOnWriteArrayList<>();
  private volatile boolean running;
  private volatile boolean steadyDone;

  static final Log LOG = Log.getLog("sys");

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BComponent.class);
}
