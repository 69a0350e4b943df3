/* Stand-in for Niagara's javax.baja.space.Mark: the components marked for a copy or a move. */
package javax.baja.space;

import javax.baja.sys.BComponent;

public class Mark
{
  public Mark(BComponent c) { values = new BComponent[] { c }; }

  public BComponent[] getValues() { return values.clone(); }

  private final BComponent[] values;
}
