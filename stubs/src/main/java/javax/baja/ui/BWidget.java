/* Stand-in for Niagara's javax.baja.ui.BWidget (bajaui). Widgets are kept in memory and nothing is drawn:
   a widget's child widgets are its child components. Two stand-in hooks serve the station console:
   print() writes what a widget holds (by default its visible child widgets), and collectCommands() gathers
   the commands it offers to the console's click. A new widget class overrides them to show its own state.
   Topics (actionPerformed, pluginModified ...) fire the links made with linkTo. */
package javax.baja.ui;

import java.io.PrintStream;
import java.util.List;
import javax.baja.sys.*;

public class BWidget extends BComponent
{
  public static final Topic actionPerformed = newTopic(0, null);
  public static final Topic pluginModified = newTopic(0, null);
  public static final Action setModified = newAction(0, null);

  public double getWidth() { return width; }

  public void setSize(double w, double h)
  {
    width = w;
    height = h;
  }

  public boolean isVisible() { return visible; }

  public void setVisible(boolean v) { visible = v; }

  /** Nothing is laid out here. */
  public void relayout() {}

  /** The root of this widget's tree: the shell when the widget is mounted in one. */
  public BWidget getShell()
  {
    BWidget w = this;
    while (w.getParent() instanceof BWidget) w = (BWidget)w.getParent();
    return w;
  }

  /** Links the source's slot to this widget's slot: each time the source fires or runs it, this one's runs. */
  public void linkTo(BComponent source, Slot sourceSlot, Slot targetSlot) { add(null, new BLink(source, sourceSlot, targetSlot)); }

  public BWidget[] getChildWidgets() { return getChildren(BWidget.class); }

  /** Stand-in only: writes what this widget holds, one item a line, each line starting with indent. */
  public void print(PrintStream out, String indent)
  {
    for (BWidget w : getChildWidgets()) if (w.isVisible()) w.print(out, indent);
  }

  /** Stand-in only: adds the commands this widget and its child widgets offer. */
  public void collectCommands(List<Command> into)
  {
    for (BWidget w : getChildWidgets()) w.collectCommands(into);
  }

  private double width, height;
  private boolean visible = true;

  /** Loading the type names the slots above as the class loads; a subclass keeps its own type. */
  private static final Type TYPE = Sys.loadType(BWidget.class);
}
