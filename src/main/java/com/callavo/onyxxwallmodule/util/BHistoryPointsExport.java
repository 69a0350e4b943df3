/*
 * Component that may only sit under a BHistoryPointList. Its asynchronous export action is handled
 * by doExport. doExport reads every record of each sibling BHistoryPointListItem's history and
 * merges them into CSV rows, one per minute, with one column per point. The result is written,
 * sorted by time, to a new file named from fileNameIdentity and the current time.
 */
package com.callavo.onyxxwallmodule.util;

import com.tridium.history.db.BLocalHistoryDatabase;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Collection;
import java.util.Iterator;
import java.util.TreeMap;

import javax.baja.file.BFileSystem;
import javax.baja.file.BIFile;
import javax.baja.file.FilePath;
import javax.baja.history.BHistoryEvent;
import javax.baja.history.BHistoryId;
import javax.baja.history.BHistoryPointList;
import javax.baja.history.BHistoryPointListItem;
import javax.baja.history.BHistoryRecord;
import javax.baja.history.BHistoryService;
import javax.baja.history.BIHistory;
import javax.baja.history.db.HistoryDatabaseConnection;
import javax.baja.history.ext.BHistoryExt;
import javax.baja.naming.BOrd;
import javax.baja.naming.UnresolvedException;
import javax.baja.nre.annotations.NiagaraAction;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.Cursor;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
@NiagaraProperty(
    name = "fileNameIdentity",
    type = "String",
    defaultValue = "NameID"
)
@NiagaraAction(
  name = "export",
  flags = Flags.ASYNC
)
public class BHistoryPointsExport extends BComponent
{

//region Property "fileNameIdentity"

  /**
   * Slot for the {@code fileNameIdentity} property.
   * @see #getFileNameIdentity
   * @see #setFileNameIdentity
   */
  public static final Property fileNameIdentity = newProperty(0, "NameID", null);

  /**
   * Get the {@code fileNameIdentity} property.
   * @see #setFileNameIdentity
   */
  public String getFileNameIdentity() { return getString(fileNameIdentity); }

  /**
   * Set the {@code fileNameIdentity} property.
   * @see #getFileNameIdentity
   */
  public void setFileNameIdentity(String v) { setString(fileNameIdentity, v, null); }

//endregion Property "fileNameIdentity"

//region Action "export"

  /**
   * Slot for the {@code export} action.
   * @see #export()
   */
  public static final Action export = newAction(Flags.ASYNC, null);

  /**
   * Invoke the {@code export} action.
   * @see #export
   */
  public void export() { invoke(export, null, null); }

//endregion Action "export"

//region Type

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BHistoryPointsExport.class);

//endregion Type
  
  
  @Override
  public boolean isParentLegal(BComponent parent)
  {
    // Any parent other than a BHistoryPointList is rejected; for a point list the superclass rules
    // decide.
    boolean ret = false;
    if(parent instanceof BHistoryPointList) {
      ret = super.isParentLegal(parent);
    }
    return ret;
  }

  /**
   * Body of the export action: pass one builds the TreeMap from all histories, pass two writes a
   * header and the rows to a file.
   */
  public void doExport() {
    // rows keyed by timestamp truncated to the minute, one column per history point
    TreeMap<Long, String> map = new TreeMap<Long, String>();
    String names = "Time";
    int nbrPnts = 0;
    int ordinalCounter = 0;
    BComponent par = (BComponent)this.getParent();
    // Loads the parent's slots so getChildren sees every point item.
    par.loadSlots();
    BHistoryPointListItem[] pnts = par.getChildren(BHistoryPointListItem.class);
    // The point count fixes how many value cells each new row gets.
    nbrPnts = pnts.length;
    for(BHistoryPointListItem p : pnts) {
  
      // The item's extension ord is resolved relative to the parent list.
      BHistoryExt he = (BHistoryExt)p.getHistoryExtension().resolve(par).get();
      names += ("," + he.resolveHistoryName());
      BHistoryId id = he.getHistoryConfig().getId();
      BHistoryService srv = (BHistoryService)Sys.getService(BHistoryService.TYPE);
      BLocalHistoryDatabase db = (BLocalHistoryDatabase)srv.getDatabase();
      // Flushing first lets the scan below see records still held in memory; flush failures are
      // ignored.
      try {db.flush();} catch(Exception e) {}
      if(db != null && (db.hasHistoryEventListeners())) {
        db.fireHistoryEvent(BHistoryEvent.makeDbSaved());
      }
      
      
      try(HistoryDatabaseConnection conn = db.getDbConnection(null))
      {
        // Column index of this point, matching its position in the header because both follow the
        // array order.
        int pntOrdinal = ordinalCounter++;
        BIHistory history = conn.getHistory(id);
        Cursor<BHistoryRecord> c = conn.scan(history);
        while (c.next()) 
        {
            BHistoryRecord rec = c.get();
            // Keeps only the text before the first space of the record's data summary.
            String d = rec.toDataSummary(null).split(" ")[0];
            // Drops seconds and milliseconds, so records at 10:15:05 and 10:15:40 share a key and
            // the later one overwrites that point's cell.
            BAbsTime norm = BAbsTime.make(rec.getTimestamp().getYear(),rec.getTimestamp().getMonth(),rec.getTimestamp().getDay(),rec.getTimestamp().getHour(),rec.getTimestamp().getMinute());
            long key = norm.getMillis();
            String recStr = "";
            String dataStr = "";
            if(map.containsKey(key)) {
              String[] split = map.get(key).split(",");
              // Offset by one because cell 0 holds the time.
              split[pntOrdinal+1] = d;
              recStr = String.join(",", split);
            } else {
              // For 3 points this builds " , , ", which splits into three single-space cells, so a
              // point without a record in this minute leaves a blank.
              for(int i = 0; i< nbrPnts; i++) {
                dataStr += " ";
                if(i + 1 < nbrPnts) dataStr += ",";
              }
              String[] split = dataStr.split(",");
              split[pntOrdinal] = d;
              // The row's time text comes from the first record seen in that minute, with its
              // seconds, not from the truncated key.
              recStr = rec.getTimestamp().toDateString(null) + " " + rec.getTimestamp().toTimeString(null) + "," +String.join(",", split);
            }
            map.put(key, recStr);
        }
      }
    }
    
    // When no history has any record, no file is created.
    if(map.size() > 0) {
      Collection<String> coll = map.values();
      Iterator<String> iterator = coll.iterator();
      // The leading ^ places the file under the station home; the millisecond suffix gives each
      // export its own name, e.g. ^exp_NameID_1700000000000.csv.
      String fname = "^exp_" + getFileNameIdentity() + "_" +  String.valueOf(BAbsTime.now().getMillis()) + ".csv";
      BIFile file = null;
      try {
            // If the ord does not resolve, the unresolved branch creates the file through the file
            // system instead.
            file = (BIFile)BOrd.make("file:" + fname).get(this);
      }catch (UnresolvedException e) {
        FilePath fp = new FilePath(fname);
        try {file = BFileSystem.INSTANCE.makeFile(fp, null);} catch (IOException e1) {e1.printStackTrace();throw new RuntimeException(e1);}
      } catch (Exception e) {e.printStackTrace();}
  
      // The TreeMap values are iterated in ascending key order, so rows come out oldest first.
      try(PrintWriter out = new PrintWriter(file.getStore().getOutputStream()))
      {
        out.println(names);
        out.flush();
        while(iterator.hasNext()) {
          String row = iterator.next();
          try {
            out.println(row);
            out.flush();
          } catch(Exception e) {e.printStackTrace();}
        }
        out.close();
      } catch(Exception e) {e.printStackTrace();}

    }
  }
}
