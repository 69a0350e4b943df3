/* Stand-in for Niagara's javax.baja.control.BControlPoint: a point with facets, a proxy extension and
   out. Executing it (the execute action, a changed input of a writable, the end of its start) works out
   a new out: a writable (BIWritablePoint) takes its highest-priority non-null input (in1..in16, then
   fallback) with that level in the status's activeLevel facet ("@ N", "@ def"); then the point's
   onExecute(out, cx) and each point extension's onExecute(out, cx), the proxy extension first (a
   writable's proxy extension takes the value to write there), see it; out is set when it differs,
   with the context of the change that made the point execute (Context.NULL when none). Its text is its
   out's. */
package javax.baja.control;

import javax.baja.control.enums.BPriorityLevel;
import javax.baja.control.ext.BAbstractProxyExt;
import javax.baja.control.ext.BNullProxyExt;
import javax.baja.log.Log;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusValue;
import javax.baja.sys.*;

public abstract class BControlPoint extends BComponent
{
  public static final Property facets = newProperty(0, BFacets.NULL, null);
  public BFacets getFacets() { return (BFacets)get(facets); }
  public void setFacets(BFacets v) { set(facets, v, null); }

  public static final Property proxyExt = newProperty(0, new BNullProxyExt(), null);
  public BAbstractProxyExt getProxyExt() { return (BAbstractProxyExt)get(proxyExt); }
  public void setProxyExt(BAbstractProxyExt v) { set(proxyExt, v, null); }

  public static final Action execute = newAction(0, null);
  public void execute() { invoke(execute, null, null); }
  public void doExecute() { execute(null); }

  public BStatusValue getOutStatusValue() { return (BStatusValue)get("out"); }

  public boolean isWritablePoint() { return this instanceof BIWritablePoint; }

  /** A point reads as its out (as a BQL column or table cell shows it). */
  public String toString(Context cx) { return getOutStatusValue().toString(cx); }

  /** Called on each execute with the new out, before the extensions see it. */
  public void onExecute(BStatusValue out, Context cx) {}

  public void descendantsStarted() throws Exception { execute(Context.NULL); }

  public void changed(Property p, Context cx)
  {
    super.changed(p, cx);
    String n = p.getName();
    if (isRunning() && isWritablePoint() && (n.equals("fallback") || n.matches("in([1-9]|1[0-6])")))
      try { execute(cx); }
      catch (Throwable e) { LOG.error("execute failed on " + getSlotPath(), e); }
  }

  private void execute(Context cx)
  {
    BStatusValue working = (BStatusValue)getOutStatusValue().newCopy();
    if (isWritablePoint()) prioritize(working);
    onExecute(working, cx);
    for (BPointExtension e : getChildren(BPointExtension.class)) e.onExecute(working, cx);
    if (!working.equivalent(getOutStatusValue())) set(getProperty("out"), working, cx == null ? Context.NULL : cx);
  }

  private void prioritize(BStatusValue working)
  {
    for (int level = 1; level <= 17; level++)
    {
      BStatusValue in = (BStatusValue)get(level <= 16 ? "in" + level : "fallback");
      if (in == null || in.getStatus().isNull()) continue;
      working.setValueValue(in.getValueValue());
      working.setStatus(BStatus.make(in.getStatus().getBits(),
        BFacets.make(in.getStatus().getFacets(), "activeLevel", BPriorityLevel.fallback.getRange().get(level))));
      return;
    }
    working.setStatus(BStatus.make(BStatus.NULL, BFacets.make("activeLevel", BPriorityLevel.fallback)));
  }

  static final Log LOG = Log.getLog("control");

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BControlPoint.class);
}
