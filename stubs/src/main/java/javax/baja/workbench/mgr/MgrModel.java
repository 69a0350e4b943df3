/* Stand-in for Niagara's javax.baja.workbench.mgr.MgrModel: a manager's rows and columns. Each load
   takes the columns from makeColumns() and the rows from the children of the manager's component whose
   type is one of getIncludeTypes(), in slot order. */
package javax.baja.workbench.mgr;

import java.util.ArrayList;
import java.util.List;
import javax.baja.sys.BComponent;
import javax.baja.sys.Type;

public class MgrModel
{
  public MgrModel(BAbstractManager mgr) { this.mgr = mgr; }

  public Type[] getIncludeTypes() { return new Type[0]; }

  protected MgrColumn[] makeColumns() { return new MgrColumn[0]; }

  void load(BComponent root)
  {
    List<BComponent> r = new ArrayList<>();
    for (BComponent c : root.getChildComponents())
      for (Type t : getIncludeTypes())
        if (c.getType().is(t)) { r.add(c); break; }
    columns = makeColumns();
    rows = r.toArray(new BComponent[0]);
  }

  final BAbstractManager mgr;
  MgrColumn[] columns = new MgrColumn[0];
  BComponent[] rows = new BComponent[0];
}
