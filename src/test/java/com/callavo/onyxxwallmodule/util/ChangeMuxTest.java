/*
 * Runs a station and checks the numeric and string change multiplexers. Each one's out copies
 * whichever input was set most recently, including its status and priority text. The numeric
 * inputs get copies of a writable setpoint's out, as links would deliver them, while the string
 * inputs get plain values. Setting a string input to the value it already holds still counts as
 * the latest change.
 */
package com.callavo.onyxxwallmodule.util;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import javax.baja.control.BNumericWritable;
import javax.baja.control.enums.BPriorityLevel;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusNumeric;
import javax.baja.status.BStatusString;
import javax.baja.sys.*;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import station.OnyxxStation;

class ChangeMuxTest
{
  @Test
  void theOutputFollowsTheInputChangedLast(@TempDir Path dir)
  {
    OnyxxStation station = new OnyxxStation(dir + "/");
    station.start();
    try
    {
      BComponent logic = new BComponent();
      station.getStation().add("Logic", logic);
      BNumericChangeMux num = new BNumericChangeMux();
      BStringChangeMux str = new BStringChangeMux();
      BNumericWritable sp = new BNumericWritable();
      logic.add("NumMux", num);
      logic.add("StrMux", str);
      logic.add("Setpoint", sp);

      // inA and inC carry a writable setpoint's out, as links from it would
      sp.set(sp.getInProperty(BPriorityLevel.level_10), new BStatusNumeric(68));
      // Level 8 outranks level 10, so out reads 72 @ 8 and inA gets that copy.
      sp.set(sp.getInProperty(BPriorityLevel.level_8), new BStatusNumeric(72));
      num.set(BNumericChangeMux.inA, sp.getOut().newCopy());
      assertEquals("72 {ok} @ 8", num.get("out").toString());
      num.set(BNumericChangeMux.inB, new BStatusNumeric(55));
      assertEquals("55 {ok}", num.get("out").toString());
      // Nulling level 8 uncovers level 10's 68. inC is then set last, so it wins over inB's 55.
      sp.set(sp.getInProperty(BPriorityLevel.level_8), new BStatusNumeric(0, BStatus.nullStatus));
      num.set(BNumericChangeMux.inC, sp.getOut().newCopy());
      assertEquals("68 {ok} @ 10", num.get("out").toString());
      // This sets the fallback. With level 10 nulled as well, out becomes 60 @ def, and inA takes
      // over again.
      sp.set(BDouble.make(60));
      sp.set(sp.getInProperty(BPriorityLevel.level_10), new BStatusNumeric(0, BStatus.nullStatus));
      num.set(BNumericChangeMux.inA, sp.getOut().newCopy());
      assertEquals("60 {ok} @ def", num.get("out").toString());

      str.set(BStringChangeMux.inJ, new BStatusString("occupied"));
      assertEquals("occupied {ok}", str.get("out").toString());
      str.set(BStringChangeMux.inD, new BStatusString("unoccupied"));
      str.set(BStringChangeMux.inJ, new BStatusString("standby"));
      assertEquals("standby {ok}", str.get("out").toString());
      // inD already holds "unoccupied", yet setting it again makes it the latest input.
      str.set(BStringChangeMux.inD, new BStatusString("unoccupied"));
      assertEquals("unoccupied {ok}", str.get("out").toString());
    }
    finally { station.stop(); }
  }
}
