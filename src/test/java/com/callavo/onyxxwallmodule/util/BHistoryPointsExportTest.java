/*
 * Starts a station in a temporary home and checks that a history point export writes one CSV file
 * there. The export sits in a point list whose items point at history extensions by ord. The
 * header is Time followed by the name of each extension's point, not the item's name. Records that
 * fall in the same minute share one row. start() sets the station home and adds the point list
 * under Trend, and stop() shuts the station down after each test.
 */
package com.callavo.onyxxwallmodule.util;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import javax.baja.control.BNumericWritable;
import javax.baja.control.enums.BPriorityLevel;
import javax.baja.history.*;
import javax.baja.history.db.HistoryDatabaseConnection;
import javax.baja.history.ext.BHistoryExt;
import javax.baja.naming.BOrd;
import javax.baja.status.BStatusNumeric;
import javax.baja.sys.*;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import station.OnyxxStation;

class BHistoryPointsExportTest
{
  /**
   * The station home; csv() looks here and expects exactly one exp_*.csv file.
   */
  @TempDir Path home;
  OnyxxStation station;
  BHistoryPointList list = new BHistoryPointList();
  /**
   * Each test adds the export to the list only after the items, and then calls doExport directly.
   */
  BHistoryPointsExport export = new BHistoryPointsExport();

  @BeforeEach
  void start()
  {
    // The home is given both as this property and to the constructor, so csv() finds the export's
    // file in this same directory.
    System.setProperty("niagara.stationHome", home.toString());
    station = new OnyxxStation(home + "/");
    station.start();
    station.getStation().add("Trend", list);
  }

  @AfterEach
  void stop() { station.stop(); }

  @Test
  void exportsTwoPointsHistoriesAsOneCsvRow() throws Exception
  {
    BComponent logic = new BComponent();
    station.getStation().add("Logic", logic);
    BNumericWritable supply = point(logic, "SupplyTemp"), fan = point(logic, "FanSpeed");
    while (BAbsTime.now().getSecond() >= 58) Thread.sleep(100);   // both values in one minute
    // Level 8 makes 61.25 the point's out, which the test then expects as the SupplyTemp cell.
    supply.set(supply.getInProperty(BPriorityLevel.level_8), new BStatusNumeric(61.25));
    // A plain BDouble sets the point's fallback, which shows as 40 in the FanSpeed cell.
    fan.set(BDouble.make(40));
    item("supply", "slot:/Logic/SupplyTemp/history");
    item("fan", "slot:/Logic/FanSpeed/history");
    export.setFileNameIdentity("AHU1");
    list.add("export", export);

    long before = System.currentTimeMillis();
    export.doExport();
    List<String> csv = Files.readAllLines(csv().toPath());
    assertEquals("Time,SupplyTemp,FanSpeed", csv.get(0));
    assertEquals(2, csv.size(), csv.toString());
    assertTrue(csv.get(1).endsWith(",61.25,40"), csv.get(1));
    // The row begins with today's date, the minute in which both values were written.
    assertTrue(csv.get(1).startsWith(BAbsTime.now().toDateString(null)), csv.get(1));
    String name = csv().getName();
    // The name is exp_AHU1_, then the export time in milliseconds, then .csv. The digits between
    // those parts must lie between the clock readings taken before and after doExport.
    long millis = Long.parseLong(name.substring("exp_AHU1_".length(), name.length() - 4));
    assertTrue(millis >= before && millis <= System.currentTimeMillis(), name);
  }

  @Test
  void rowsAreKeyedByMinuteAndTheExportLivesOnlyInAPointList() throws Exception
  {
    // A gets 1 at 10:10:05 and 2 at 10:10:50, and B gets 7 at 10:10:30 and 8 at 10:12:00.
    history("A", 10 * 60 + 5, 1, 10 * 60 + 50, 2);
    history("B", 10 * 60 + 30, 7, 12 * 60, 8);
    item("a", "slot:/A/history");
    item("b", "slot:/B/history");
    list.add("export", export);
    export.doExport();
    List<String> csv = Files.readAllLines(csv().toPath());
    assertEquals("Time,A,B", csv.get(0));
    assertEquals(3, csv.size(), csv.toString());
    // The three records in minute 10:10 share one row, stamped with the earliest of them
    // (10:10:05). It holds A's later value 2 and B's 7.
    assertTrue(csv.get(1).startsWith("01-Mar-24 10:10:05 AM") && csv.get(1).endsWith(",2,7"), csv.get(1));
    // A has no record in minute 10:12, so its cell is a single space.
    assertTrue(csv.get(2).startsWith("01-Mar-24 10:12:00 AM") && csv.get(2).endsWith(", ,8"), csv.get(2));

    // An export added outside a point list is refused with IllegalArgumentException.
    assertThrows(IllegalArgumentException.class, () -> station.getStation().add("export", new BHistoryPointsExport()));
  }

  private BNumericWritable point(BComponent parent, String name)
  {
    BNumericWritable p = new BNumericWritable();
    parent.add(name, p);
    p.add("history", new BHistoryExt());
    return p;
  }

  private void item(String name, String ord)
  {
    BHistoryPointListItem i = new BHistoryPointListItem();
    i.set(BHistoryPointListItem.historyExtension, BOrd.make(ord));
    list.add(name, i);
  }

  /** A point's history extension holding records at 10:00 + the given seconds on 1 March 2024. */
  private void history(String name, int s1, double v1, int s2, double v2)
  {
    BNumericWritable p = new BNumericWritable();
    station.getStation().add(name, p);
    BHistoryExt ext = new BHistoryExt();
    p.add("history", ext);
    BHistoryService service = (BHistoryService)Sys.getService(BHistoryService.TYPE);
    // Records go straight into the history service's database, so they get fixed past timestamps
    // instead of the time of writing.
    try (HistoryDatabaseConnection c = service.getDatabase().getDbConnection(null))
    {
      BIHistory h = c.createHistory(ext.getHistoryConfig());
      // BMonth counts from zero, so 2 is March, which matches the 01-Mar rows expected above.
      BAbsTime ten = BAbsTime.make(2024, BMonth.make(2), 1, 10, 0);
      // The seconds are turned into milliseconds, so s1 = 605 gives 10:10:05.
      c.append(h, BHistoryRecord.make(BAbsTime.make(ten.getMillis() + s1 * 1000L), new BStatusNumeric(v1)));
      c.append(h, BHistoryRecord.make(BAbsTime.make(ten.getMillis() + s2 * 1000L), new BStatusNumeric(v2)));
    }
  }

  private File csv()
  {
    // Asserting a single match also checks that doExport wrote only one file.
    File[] f = home.toFile().listFiles((d, n) -> n.startsWith("exp_") && n.endsWith(".csv"));
    assertEquals(1, f.length);
    return f[0];
  }
}
