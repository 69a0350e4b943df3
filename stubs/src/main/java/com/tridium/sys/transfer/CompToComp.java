/* Stand-in for Niagara's com.tridium.sys.transfer.CompToComp: a component-to-component transfer. Only
   the move (op 32, the code's "move") is here: each marked component leaves its parent and is added
   under the target with its name (made unique there), running or stopping with its new place. */
package com.tridium.sys.transfer;

import java.util.ArrayList;
import java.util.List;
import javax.baja.space.Mark;
import javax.baja.sys.BComponent;
import javax.baja.sys.Context;
import javax.baja.sys.Property;

public class CompToComp
{
  public static final int MOVE = 32;

  public static CompToComp make(int op, Mark mark, BComponent target, Object insertBefore, Context cx)
  {
    if (op != MOVE) throw new UnsupportedOperationException("transfer op " + op);
    return new CompToComp(mark, target, cx);
  }

  private CompToComp(Mark mark, BComponent target, Context cx)
  {
    this.mark = mark;
    this.target = target;
    this.cx = cx;
  }

  /** Moves the marked components; returns the names they have under the target. */
  public Object transfer() throws Exception
  {
    List<String> names = new ArrayList<>();
    for (BComponent c : mark.getValues())
    {
      BComponent parent = c.getParentComponent();
      Property p = c.getPropertyInParent();
      if (parent == null || !java.util.Arrays.asList(parent.getDynamicPropertiesArray()).contains(p))
        throw new Exception("cannot move " + c.getSlotPath() + ": not a dynamic child");
      int flags = parent.getFlags(p);
      String name = c.getName();
      for (int i = 1; target.getSlot(name) != null; i++) name = c.getName() + i;
      parent.remove(p);
      target.add(name, c, flags, null, cx);
      names.add(name);
    }
    return names.toArray(new String[0]);
  }

  private final Mark mark;
  private final BComponent target;
  private final Context cx;
}
