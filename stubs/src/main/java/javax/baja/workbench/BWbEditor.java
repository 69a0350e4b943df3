/* Stand-in for Niagara's javax.baja.workbench.BWbEditor: a widget that edits a value. loadValue keeps the
   value as the current value and hands it to doLoadValue; saveValue returns what doSaveValue makes of it.
   registerForComponentEvents subscribes to a component and its descendants down to depth levels (those
   added later too) and passes each of their events to handleComponentEvent. The content is the child
   widget "content"; setModified (the method or the action a link runs) fires pluginModified (the console
   saves with "click Save" whether or not anything was modified); setReadonly hands the flag to
   doSetReadonly. */
package javax.baja.workbench;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.baja.sys.*;
import javax.baja.ui.BWidget;

public class BWbEditor extends BWidget
{
  public void loadValue(BObject value, Context cx)
  {
    this.value = value;
    this.cx = cx;
    try { doLoadValue(value, cx); }
    catch (RuntimeException e) { throw e; }
    catch (Exception e) { throw new BajaRuntimeException("cannot load " + value, e); }
  }

  protected void doLoadValue(BObject value, Context cx) throws Exception {}

  public BObject saveValue() throws Exception { return doSaveValue(value, cx); }

  protected BObject doSaveValue(BObject value, Context cx) throws Exception { return value; }

  public BObject getCurrentValue() { return value; }

  public Context getCurrentContext() { return cx; }

  public BWidget getContent() { return (BWidget)get("content"); }

  public void setContent(BWidget w)
  {
    if (get("content") != null) remove("content");
    add("content", w);
  }

  /** Ties a widget's life to the editor's; nothing is shown of it unless it is in the content. */
  public void attach(BWidget w) {}

  public boolean isReadonly() { return readonly; }

  public void setReadonly(boolean r)
  {
    readonly = r;
    doSetReadonly(r);
  }

  protected void doSetReadonly(boolean r) {}

  public void setModified() { fire(pluginModified, null, null); }

  public void doSetModified() { setModified(); }

  public void registerForComponentEvents(BComponent c, int depth)
  {
    depths.put(c, depth);
    subscriber.subscribe(c);
    if (depth > 1) for (BComponent k : c.getChildComponents()) registerForComponentEvents(k, depth - 1);
  }

  public void handleComponentEvent(BComponentEvent e) {}

  private final Map<BComponent, Integer> depths = new ConcurrentHashMap<>();
  private final Subscriber subscriber = new Subscriber()
  {
    public void event(BComponentEvent e)
    {
      Integer d = depths.get(e.getSourceComponent());
      BValue v = e.getSourceComponent().get(e.getSlotName());
      if (e.getId() == BComponentEvent.PROPERTY_ADDED && d != null && d > 1 && v instanceof BComponent)
        registerForComponentEvents((BComponent)v, d - 1);
      handleComponentEvent(e);
    }
  };
  private BObject value;
  private Context cx;
  private boolean readonly;
}
