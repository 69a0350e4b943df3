/* Stand-in for Niagara's javax.baja.workbench.mgr.MgrColumn: a column of a manager's table. get() gives
   a row's cell; an EDITABLE column is offered by MgrEdit, which load()s the row's value and save()s the
   answer. Prop is the column of one property of the rows. */
package javax.baja.workbench.mgr;

import javax.baja.sys.*;

public class MgrColumn
{
  public static final int EDITABLE = 1;

  MgrColumn(int flags) { this.flags = flags; }

  public Object get(Object row) { return null; }

  public BValue load(MgrEditRow row) { return null; }

  public void save(MgrEditRow row, BValue v, Context cx) throws Exception {}

  /** Stand-in only: the column's header. */
  public String getDisplayName(Context cx) { return ""; }

  boolean isEditable() { return (flags & EDITABLE) != 0; }

  private final int flags;

  public static class Prop extends MgrColumn
  {
    public Prop(Property prop) { this(prop, 0); }

    public Prop(Property prop, int flags)
    {
      super(flags);
      this.prop = prop;
    }

    public Object get(Object row) { return ((BComplex)row).get(prop.getName()); }

    public BValue load(MgrEditRow row) { return row.getTarget().get(prop.getName()).newCopy(); }

    public void save(MgrEditRow row, BValue v, Context cx) throws Exception
    {
      BComponent target = row.getTarget();
      Property p = target.getProperty(prop.getName());
      if (!target.get(p).equivalent(v)) target.set(p, v.newCopy(), cx);
    }

    public String getDisplayName(Context cx) { return prop.getDefaultDisplayName(cx); }

    public Property prop;
  }
}
