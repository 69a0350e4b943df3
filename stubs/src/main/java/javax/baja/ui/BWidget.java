/* Stand-in for Niagara's javax.baja.ui.BWidget (bajaui). Widgets are kept in memory and nothing is drawn:
   a widget's child widgets are its child components. Two stand-in hooks serve the station console:
   print() writes what a widget holds (by default its child widgets), and collectCommands() gathers the
   commands it offers to the console's click. A new widget class overrides them to show its own state. */
package javax.baja.ui;

import java.io.PrintStream;
import java.util.List;
import javax.baja.sys.BComponent;

public class BWidget extends BComponent
{
  public double getWidth() { return width; }

  public void setSize(double w, double h)
  {
    width = w;
    height = h;
  }

  public BWidget[] getChildWidgets() { return getChildren(BWidget.class); }

  /** Stand-in only: writes what this widget holds, one item a line, each line starting with indent. */
  public void print(PrintStream out, String indent)
  {
    for (BWidget w : getChildWidgets()) w.print(out, indent);
  }

  /** Stand-in only: adds the commands this widget and its child widgets offer. */
  public void collectCommands(List<Command> into)
  {
    for (BWidget w : getChildWidgets()) w.collectCommands(into);
  }

  private double width, height;
}
