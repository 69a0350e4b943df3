/* Stand-in for Niagara's javax.baja.workbench.fieldeditor.BWbFieldEditor: an editor of one value.
   dialog() is the property dialog on a complex value: it asks for each simple, visible property in turn
   (BDialog.askValue: empty keeps, "cancel" cancels), sets the answers on the value and returns it, or
   returns null when cancelled (the value is then left as it was). makeFor makes the field editor that the
   context's fieldEditor facet (a property's facets) names, else the one registered (@AgentOn) on the value's
   type, or else on its nearest supertype that has one. askValue asks a dialog's question on a property
   through the editor its facets name, if any: the answer is typed into the editor, which saves it (a text
   it refuses is asked again with its message). */
package javax.baja.workbench.fieldeditor;

import java.util.LinkedHashMap;
import java.util.Map;
import javax.baja.agent.AgentList;
import javax.baja.nre.annotations.AgentOn;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.*;
import javax.baja.ui.BDialog;
import javax.baja.ui.BWidget;
import javax.baja.workbench.BWbEditor;

public class BWbFieldEditor extends BWbEditor
{
  public static BWbFieldEditor makeFor(BObject v, Context cx)
  {
    Object named = cx == null ? null : cx.getFacet(BFacets.FIELD_EDITOR);
    if (named != null) return (BWbFieldEditor)Sys.getType(named.toString()).getInstance();
    Type best = null;
    int bestDepth = -1;
    AgentList agents = v.getAgents(cx);
    for (int i = 0; i < agents.size(); i++)
    {
      Type agent = agents.get(i).getAgentType();
      if (!BWbFieldEditor.class.isAssignableFrom(agent.getTypeClass())) continue;
      for (AgentOn on : agent.getTypeClass().getAnnotation(NiagaraType.class).agent())
        for (String spec : on.types())
        {
          Class<?> on1 = Sys.getType(spec).getTypeClass();
          int depth = 0;
          for (Class<?> c = on1; c != null; c = c.getSuperclass()) depth++;
          if (on1.isInstance(v) && depth > bestDepth) { best = agent; bestDepth = depth; }
        }
    }
    if (best == null) throw new IllegalArgumentException("no field editor for " + v.getType());
    return (BWbFieldEditor)best.getInstance();
  }

  public static BObject dialog(BWidget owner, String title, BObject value)
  {
    BComplex c = (BComplex)value;
    Map<Property, BValue> answers = new LinkedHashMap<>();
    for (Property p : c.getPropertiesArray())
    {
      if (!(c.get(p) instanceof BSimple) || (c.getFlags(p) & Flags.HIDDEN) != 0) continue;
      BValue v = askValue(title + ": " + c.getDisplayName(p, null) + " [" + c.get(p) + "]", c.get(p), c.getSlotFacets(p));
      if (v == null) return null;
      answers.put(p, v);
    }
    for (Map.Entry<Property, BValue> e : answers.entrySet())
      if (!e.getValue().equivalent(c.get(e.getKey()))) c.set(e.getKey(), e.getValue());
    return value;
  }

  /** Stand-in only: see above. */
  public static BValue askValue(String question, BValue current, BFacets facets)
  {
    if (facets == null || facets.get(BFacets.FIELD_EDITOR) == null) return BDialog.askValue(question, current);
    BWbFieldEditor fe = makeFor(current, facets);
    fe.loadValue(current, facets);
    for (String q = question; ; )
    {
      if (BDialog.open(null, q, fe, BDialog.OK_CANCEL, null) == BDialog.CANCEL) return null;
      try { return (BValue)fe.saveValue(); }
      catch (Exception e)
      {
        q = e.getMessage() + "; " + question;
        fe.loadValue(current, facets);
      }
    }
  }
}
