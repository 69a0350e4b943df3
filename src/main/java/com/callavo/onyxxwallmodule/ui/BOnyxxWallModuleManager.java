/*
 * Workbench view for the wall module service that runs a BQL query over every OnyxxWallModule in
 * the station, copies the result into memory and shows it in a table. doLoadValue stores the
 * service and calls updateTable, which rebuilds a chain of models (collection, column renaming,
 * column hiding and sorting), reapplies the previous sort and, on the first load only, subscribes
 * to events from each module and its room temperature and humidity points. handleComponentEvent
 * reruns the whole load when a watched property changes. A cell renderer colours cells from the
 * row's status text, and a controller navigates to, or opens a menu for, the component in a row.
 */
package com.callavo.onyxxwallmodule.ui;

import com.callavo.onyxxwallmodule.property.wallmodule.BWallModHumidity;
import com.callavo.onyxxwallmodule.property.wallmodule.BWallModRoomTemp;
import com.callavo.onyxxwallmodule.service.BOnyxxWallModService;
import com.callavo.onyxxwallmodule.service.BOnyxxWallModule;
import com.tridium.ui.theme.Theme;
import com.tridium.workbench.bql.filter.ColumnNameTableModel;
import com.tridium.workbench.job.BJobBar;
import com.tridium.workbench.util.CollectionTableModel;

import javax.baja.collection.BIRandomAccessTable;
import javax.baja.collection.BITable;
import javax.baja.collection.ColumnList;
import javax.baja.collection.Tables;
import javax.baja.data.BIDataTable;
import javax.baja.gx.BBrush;
import javax.baja.gx.BColor;
import javax.baja.gx.BInsets;
import javax.baja.gx.Graphics;
import javax.baja.job.BJob;
import javax.baja.naming.BOrd;
import javax.baja.naming.SlotPath;
import javax.baja.nre.annotations.AgentOn;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.nre.util.IntHashMap;
import javax.baja.status.BStatus;
import javax.baja.sys.Action;
import javax.baja.sys.BComponent;
import javax.baja.sys.BComponentEvent;
import javax.baja.sys.BIObject;
import javax.baja.sys.BLink;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BBorder;
import javax.baja.ui.BMenu;
import javax.baja.ui.BSubMenuItem;
import javax.baja.ui.event.BMouseEvent;
import javax.baja.ui.pane.BBorderPane;
import javax.baja.ui.pane.BEdgePane;
import javax.baja.ui.table.BTable;
import javax.baja.ui.table.DynamicTableModel;
import javax.baja.ui.table.TableCellRenderer;
import javax.baja.ui.table.TableController;
import javax.baja.ui.table.TableModel;
import javax.baja.ui.table.WrapperTableModel;
import javax.baja.ui.util.BTitlePane;
import javax.baja.util.Lexicon;
import javax.baja.workbench.BWbShell;
import javax.baja.workbench.nav.menu.NavMenuUtil;
import javax.baja.workbench.view.BWbComponentView;

/**
 * A BWbComponentView that lists all Onyxx wall modules in a table
 * filled in from the output of a BQL query.
 */
@NiagaraType(agent = @AgentOn(types = "onyxxwallmodule:OnyxxWallModService", defaultAgent = AgentOn.Preference.PREFERRED))
public class BOnyxxWallModuleManager extends BWbComponentView
{
  /**
   * Set by doLoadValue and used as the base ord for the query and for row lookups, so it is null
   * until the first load.
   */
  BOnyxxWallModService wmService;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BOnyxxWallModuleManager.class);

  public void updateCommands() { invoke(updateCommands, null, null); }

  /**
   * BQL projection in column order, so index 0 is the path, 1 the name and 7 the humidity,
   * matching the keys of nameMap.
   */
  private static final String[] ATTRS = { "toPathString", "name", "status", "enable", "devicePath", "Versioning.wallModuleVersion", "Monitoring.roomTemp", "Monitoring.humidity"};
  /**
   * Column indexes handed to WallModTableModel as the columns to show; index 0 (the path) is
   * absent and is also marked unshowable in updateTable.
   */
  private static final int[]    DISPLAY = { 1,  2,      3,        4,          5,                   6,                               7 };
  private static Lexicon        lex = Lexicon.make("onyxxwallmodule");

  /**
   * Fired through the selectionLink whenever the table selection changes; its handler
   * doUpdateCommands does nothing.
   */
  public static final Action updateCommands = newAction(Flags.READONLY, null);


  /**
   * Header text keyed by query column index, resolved through the module lexicon by
   * ColumnNameTableModel.
   */
  private IntHashMap                    nameMap;

  private BBorderPane topPane;
  private BJobBar jobBar;
  private BJob job;
  private boolean jobComplete;


  /**
   * Builds a hidden job bar strip above a titled table, then wires the table's controller,
   * renderer and selection link.
   */
  public BOnyxxWallModuleManager()
  {
    BEdgePane content = new BEdgePane();
    jobBar = new BJobBar();
    attach(jobBar);
    BBorderPane jobPane =
      new BBorderPane(jobBar, BBorder.solid, BInsets.make(0, 5, 0, 5));
    jobPane.setFill(Theme.widget().getWindowBackground());
    jobPane = new BBorderPane(jobPane, BBorder.inset, BInsets.DEFAULT);
    topPane = new BBorderPane(jobPane, BInsets.make(0, 0, 5, 0));
    content.setTop(topPane);
    // The job bar pane stays in the layout but is not shown.
    topPane.setVisible(false);
    table = new BTable();
    table.setController(new Controller());
    table.setCellRenderer(new CellRenderer());
    content.setCenter(BTitlePane.makePane("Onyxx Wall Modules", table, ""));
    setContent(content);

    add("selectionLink", new BLink(table, BTable.selectionModified, updateCommands));

    nameMap = new IntHashMap();
    nameMap.put(0, "Path");
    nameMap.put(1, "Name");
    nameMap.put(2, "Status");
    nameMap.put(3, "Enable");
    nameMap.put(4, "Device");
    nameMap.put(5, "Version");
    nameMap.put(6, "RoomTemp");
    nameMap.put(7, "Humidity");
   }

  /**
   * Also called from handleComponentEvent with a null context to reload; a value that is not a
   * BOnyxxWallModService throws ClassCastException.
   */
  protected void doLoadValue(BObject value, Context cx)
    throws Exception
  {
    wmService = (BOnyxxWallModService)value;
    updateTable();
    table.fireTableModified(null);
  }

  private void updateTable()
  {
    // The query ord is appended to the service's nav ord and normalized, so the BQL runs against
    // the station that hosts the service.
    BOrd bqlOrd = BOrd.make(wmService.getNavOrd(), query()).normalize();
    // Slurping copies the whole result into a random-access table so rows can be read by index
    // after the query finishes.
    itable = Tables.slurp((BITable)bqlOrd.resolve().get());
    boolean prevSorted = false;
    int sortCol = -1;
    boolean sortAsc = true;

    // The old model is read before it is replaced so a user's sort survives each reload; on the
    // first load the defaults (no sort, ascending) stay.
    if (table.getModel() instanceof WallModTableModel)
    {
      prevSorted = true;
      sortCol = ((WallModTableModel)table.getModel()).sortCol;
      sortAsc = ((WallModTableModel)table.getModel()).sortAsc;
    }

    // The root of the model chain; the controller and getWallModForRow read rows from it directly,
    // and CellRenderer reads from the root model behind the wrapper.
    collectionModel = new CollectionTableModel(itable, getCurrentContext());

    // Rename columns using nameMap
    ColumnNameTableModel renameModel = new ColumnNameTableModel(collectionModel, nameMap, lex);
    // Hide certain columns based on DISPLAY constants
    WallModTableModel hideModel = new WallModTableModel(renameModel, DISPLAY);
    // Don't show the path column
    hideModel.setColumnShowable(0, false);

    // A sortCol of -1 means the old model was never sorted, so no sort is reapplied.
    if (prevSorted && sortCol != -1)
      hideModel.sortByColumn(sortCol, sortAsc);

    // Register for component events of all wall modules once
    if (registerComplete == false)
    {
      // The flag is set before the loop, so subscription happens once per view; rows that appear
      // in later reloads are not subscribed.
      registerComplete = true;
      int rowCount = itable.size();
      for (int i = 0; i < rowCount; i++)
      {
        
        BOnyxxWallModule c = getWallModForRow(i);
        // Leases the module to depth 3 before its Monitoring children are read and subscribed
        // below.
        c.lease(3);
        registerForComponentEvents(c, 0);
        registerForComponentEvents(c.getMonitoring().getRoomTemp(), 0);
        registerForComponentEvents(c.getMonitoring().getHumidity(), 0);
      }
    }
    // The new model is installed only after it is fully built and sorted, then the table is laid
    // out again.
    table.setModel(hideModel);
    table.relayout();
  }
  /**
   * Filters events by source type, slot name and an event string beginning with property_changed;
   * each match reruns the full query through doLoadValue, and any failure is rethrown unchecked.
   */
  public void handleComponentEvent(BComponentEvent event)
  {
    super.handleComponentEvent(event);
    if(event.getSourceComponent() instanceof BOnyxxWallModule){
      if((event.getSlotName().matches("status") ||
          event.getSlotName().matches("enable")) && event.toString(null).startsWith("property_changed")){
        try {
          // Re-load the table
          doLoadValue(wmService, null);
        }
        catch (Exception e)         {
          throw new RuntimeException(e);
        }
      }
    }
    else if (event.getSourceComponent() instanceof BWallModRoomTemp || event.getSourceComponent() instanceof BWallModHumidity ){
      // Only the out slot of a room temperature or humidity point triggers a reload, so other
      // changes on those points are ignored.
      if(event.getSlotName().matches("out") && event.toString(null).startsWith("property_changed")){
        try {
          // Re-load the table
          doLoadValue(wmService, null);
        }
        catch (Exception e)         {
          throw new RuntimeException(e);
        }
      }

    }
    else if (event.getSourceComponent() instanceof BOnyxxWallModService ){

      // On the service, changes to enable or refreshManager trigger a reload.
      if((event.getSlotName().matches("enable") ||
          event.getSlotName().matches("refreshManager")) && event.toString(null).startsWith("property_changed")){
        try {
          // Re-load the table
          doLoadValue(wmService, null);
        }
        catch (Exception e)         {
          throw new RuntimeException(e);
        }

      }
    }
  }

  /**
   * Builds an ord such as "station:|slot:/|bql:select toPathString, name, status, ... from
   * onyxxwallmodule:OnyxxWallModule", with commas only between attributes.
   */
  private String query()
  {
    StringBuffer s = new StringBuffer(128);
    s.append("station:|slot:/|bql:select ");

    for (int i = 0; i < ATTRS.length; i++)
    {
      if (i != 0) s.append(", ");
      s.append(ATTRS[i]);
    }

    s.append(" from onyxxwallmodule:OnyxxWallModule");
    return s.toString();
  }

  /**
   * Handler for the updateCommands action; this view has no commands to update.
   */
  public void doUpdateCommands()
  {
  }

  /**
   * A DynamicTableModel that unescapes string values and
   * remembers the last column it was sorted by.
   */
  public class WallModTableModel extends DynamicTableModel
  {
    /**
     * Creates a DynamicTableModel wrapping the specified root model and showing
     * the specified list of columns.
     */
    public WallModTableModel(TableModel root, int[] showColumns)
    {
      super(root, showColumns);
    }

    /**
     * Creates a DynamicTableModel wrapping the specified root model.
     */
    public WallModTableModel(TableModel root)
    {
      super(root);
    }

    /**
     * Remembered so updateTable can read the last sort from this model and reapply it to the next
     * one; -1 means never sorted.
     */
    public int sortCol = -1;
    public boolean sortAsc = true;
    public void sortByColumn(int col, boolean ascending)
    {
      sortCol = col;
      sortAsc = ascending;
      super.sortByColumn(col, ascending);
    }

    /**
     * String cells are unescaped from slot path form, so a stored name such as "Room$201" displays
     * as "Room 1"; other values pass through unchanged.
     */
    public Object getValueAt(int row, int col)
    {
      Object value = super.getValueAt(row, col);

      if (value instanceof String)
        value = SlotPath.unescape((String)value);

      return value;
    }
  }

  /**
   * A specialized TableCellRenderer that uses the "status" column to set
   * background colors on each cell.
   */
  private class CellRenderer extends TableCellRenderer
  {
    BIDataTable<? extends BIObject> lastTable = null;
    /**
     * Index of the "status" column in itable, looked up during background painting; getForeground
     * reads cells with whatever value it holds.
     */
    int stateOrdCol = -1;

    /**
     * Substring checks run in order, so fault wins over disabled and disabled over down; for
     * example "{disabled,fault}" gives fault, and text with none of the three gives ok.
     */
    BStatus getStatusFromString(String s)
    {
      BStatus ret = BStatus.ok;

      if( s.contains("fault") )
        ret = BStatus.fault;
      else if( s.contains("disabled"))
        ret = BStatus.disabled;
      else if( s.contains("down"))
        ret = BStatus.down;
      return ret;
    }
    /**
     * Reads the status cell of the same row from the root model behind the wrapper, so the cast
     * fails if the installed model is not a WrapperTableModel.
     */
    public BBrush getForeground(Cell cell)
    { // WARNING - Very dependent on table configuration
      // Get the status of the current row.
      BStatus stateOrd = getStatusFromString(((WrapperTableModel)table.getModel()).getRootModel().getValueAt(cell.row, stateOrdCol).toString());
      // For a non-normal status, return white
      // so that it's visible on the darker colored background.
      return (stateOrd == BStatus.ok) ? super.getForeground(cell) : BColor.white.toBrush();
    }

    protected void paintCellBackground(Graphics g, Cell cell)
    {
      if (!cell.selected)
      {
        try
        {
          ColumnList columns = itable.getColumns();
          // lastTable is never assigned, so the condition always holds and the status column is
          // looked up on every unselected paint.
          if (itable != lastTable || stateOrdCol == -1)
          {
            stateOrdCol = columns.indexOf("status");
          }

          BColor bg = null;  // Overridden background color
          BColor fg = null;  // Overridden foreground color

          TableModel tModel = table.getModel();

          // Status colors are only applied when the model wraps the root model
          if (tModel instanceof WrapperTableModel)
          {
            BStatus stateOrd = getStatusFromString(((WrapperTableModel)tModel).getRootModel().getValueAt(cell.row, stateOrdCol).toString());

            // Fault and disabled get their own colours, and any other non-ok status, which
            // getStatusFromString limits to down, gets the down colours.
            if (stateOrd != BStatus.ok)
            {
              if (stateOrd == BStatus.fault)
              {
                bg = BStatus.faultBg;
                fg = BStatus.faultFg;
              }
              else if (stateOrd == BStatus.disabled)
              {
                bg = BStatus.disabledBg;
                fg = BStatus.disabledFg;
              }
              else
              {
                bg = BStatus.downBg;
                fg = BStatus.downFg;
              }
            }

            // The fill covers the whole cell, and the brush is then left set to the matching text
            // colour for the text painted next.
            if (bg != null)
            {
              g.setBrush(bg);
              g.fillRect(0, 0, cell.width, cell.height);
              g.setBrush(fg);
            }
            else // regular foreground
              g.setBrush(Theme.table().getTextBrush());

            g.setFont(Theme.table().getCellFont());
            // Returning here skips the default background, which would paint over the status
            // colour.
            return;
          }

          // Otherwise use the default background
          super.paintCellBackground(g, cell);
        }
        catch (NullPointerException | ClassCastException ex)
        {
          super.paintCellBackground(g, cell);
        }
      }
      else   // default selected cell color
        super.paintCellBackground(g, cell);
    }
  }

  private class Controller extends TableController
  {
    /**
     * Builds a slot ord from the text in column 1 of collectionModel, resolved against the shell's
     * active ord, and hyperlinks the workbench to it.
     */
    protected void cellDoubleClicked(BMouseEvent event, int row, int column)
    {
      ColumnList columns = itable.getColumns();
      BOrd targetOrd = null;
      // Wall module path in column 1
      String path = collectionModel.getValueAt(row, 1).toString();
      // Resolve the path against the active ord
      BOrd authority = ((BWbShell)getShell()).getActiveOrd();
      targetOrd = BOrd.make(authority, "slot:"+path).normalize();

      if (targetOrd != null)
        ((BWbShell)getShell()).hyperlink(targetOrd);
    }

    /**
     * Resolves the row's component the same way as a double click and opens a menu with Views and
     * Actions submenus at the mouse position.
     */
    protected void cellPopup(BMouseEvent event, int row, int column)
    {
      ColumnList columns = itable.getColumns();
      BComponent target = null;
      // Make a slot ord from the path in column 1, resolved against the active ord
      String path = collectionModel.getValueAt(row, 1).toString();
      BOrd authority = ((BWbShell)getShell()).getActiveOrd();
      BOrd targetOrd = BOrd.make(authority, "slot:"+path).normalize();

      // get() resolves the ord here, and the cast requires the target to be a component.
      target = (BComponent)targetOrd.get();

      // Add in context menu for target component
      BMenu menu = new BMenu();
      menu.add(null, new BSubMenuItem(NavMenuUtil.makeViewsMenu(getTable(), target)));
      menu.add(null, new BSubMenuItem(NavMenuUtil.makeActionsMenu(getTable(), target)));
      menu.open(getTable(), event.getX(), event.getY());
    }
  }

  /**
   * Guards the one-time subscription in updateTable.
   */
  private boolean registerComplete = false;
  /**
   * Unlike the controller, resolves the row's slot path against the service's nav ord, so it works
   * before the view has a shell.
   */
  public BOnyxxWallModule getWallModForRow(int rowIndex){
    String path = collectionModel.getValueAt(rowIndex, 1).toString();
    BOrd targetOrd = BOrd.make(wmService.getNavOrd(), "slot:"+path).normalize();
    return (BOnyxxWallModule)targetOrd.resolve().get();
 }

  private BTable table;
  /**
   * Replaced on every updateTable with a fresh copy of the query result.
   */
  private BIRandomAccessTable<? extends BIObject> itable;
  private CollectionTableModel collectionModel;

}
