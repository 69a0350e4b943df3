/* Stand-in for Niagara's javax.baja.ui.pane.BGridPane: child widgets in rows of a number of columns
   (printed one after another; nothing is laid out). */
package javax.baja.ui.pane;

import javax.baja.ui.enums.BHalign;

public class BGridPane extends BPane
{
  public BGridPane(int columnCount) {}

  public void setUniformColumnWidth(boolean v) {}

  public void setColumnAlign(BHalign h) {}

  public void setHalign(BHalign h) {}
}
