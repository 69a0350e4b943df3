/* Stand-in for Niagara's javax.baja.workbench.mgr.BAbstractManager: a manager view on a component. The
   first load makes the model and controller, holds a BMgrTable ("table") and the controller's tool bar
   ("toolBar") as its widgets, and calls init(). Each load, and each event of the components it registered
   for, reloads the rows and columns (keeping the selected components selected) and updates the commands. */
package javax.baja.workbench.mgr;

import java.util.Arrays;
import java.util.List;
import javax.baja.sys.BComponent;
import javax.baja.sys.BComponentEvent;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.workbench.view.BWbComponentView;

public abstract class BAbstractManager extends BWbComponentView
{
  protected void init() {}

  protected abstract MgrModel makeModel();

  protected abstract MgrController makeController();

  protected MgrLearn makeLearn() { return null; }

  protected MgrState makeState() { return null; }

  protected MgrTagDictionary makeTagDictionary() { return null; }

  protected MgrTemplate makeTemplate() { return null; }

  public MgrModel getModel() { return model; }

  public MgrController getController() { return controller; }

  protected void doLoadValue(BObject value, Context cx)
  {
    root = (BComponent)value;
    if (model == null)
    {
      model = makeModel();
      controller = makeController();
      table = new BMgrTable(model);
      add("table", table);
      add("toolBar", controller.makeToolBar());
      init();
    }
    reload();
  }

  public void handleComponentEvent(BComponentEvent e) { reload(); }

  private synchronized void reload()
  {
    List<BComponent> selected = Arrays.asList(controller.getSelectedComponents());
    model.load(root);
    table.setSelectedRows(java.util.stream.IntStream.range(0, model.rows.length).filter(r -> selected.contains(model.rows[r])).toArray());
  }

  BMgrTable table;
  private BComponent root;
  private MgrModel model;
  private MgrController controller;
}
