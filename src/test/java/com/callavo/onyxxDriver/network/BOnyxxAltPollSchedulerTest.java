/*
 * Checks that on a 634 the alternate poll scheduler takes the point readings from io_dump, not
 * from the per-channel value files, and converts each raw reading according to the class of the
 * point's proxy extension. A fixed-path device holds io_dump under the fixed shared folder, while
 * the chip set's value files live under the test's network path. niagara.hostId is set for the
 * test and put back in finally.
 */
package com.callavo.onyxxDriver.network;

import static com.callavo.onyxxDriver.point.Points.add;
import static org.junit.jupiter.api.Assertions.*;

import com.callavo.onyxxDriver.devices.BOnyxx634Device;
import com.callavo.onyxxDriver.point.*;

import java.nio.file.Path;

import javax.baja.control.BBooleanPoint;
import javax.baja.control.BBooleanWritable;
import javax.baja.control.BControlPoint;
import javax.baja.control.BNumericPoint;
import javax.baja.control.BNumericWritable;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BNumber;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BOnyxxAltPollSchedulerTest
{
  @Test
  void a634sPointsAreReadFromItsIoDumpEachByItsClass(@TempDir Path dir) throws Exception
  {
    String host = System.getProperty("niagara.hostId");
    System.setProperty("niagara.hostId", "Linux-ARM-onyxx-97-7002");
    // the scheduler reads io_dump under the fixed /home/niagara/shared/mp/, the rest is under networkPath
    try (Points.FixedPathDevice fixed = new Points.FixedPathDevice("onyxx_977002");
         NetStation s = Points.station(dir, "Onyxx 634").chipSet("onyxx_977002", "1", "000000010,12"))
    {
      // An input at address n reads line u.(n-1): volts 1 reads u.0, amps 2 reads u.1, ohms 3
      // reads u.2, contact 4 reads u.3, digital 5 reads u.4, count 6 reads u.5, bad 7 reads u.6
      // "n/a", and absent 8 reads u.7, which is missing. The temperature at 0 reads <it>, and
      // relay and damper at 1 read d.0 and a.0.
      fixed.write("io_dump", "<io_dump>\n<it> v=\"96.8\"\n<v5> v=\"5.02\"\n<v15> v=\"15.04\"\n<v3_3> v=\"3.31\"\n"
        + "u.0 \"2457\"\nu.1 \"2457\"\nu.2 \"1365\"\nu.3 \"3000\"\nu.4 \"0\"\nu.5 \"57\"\n"
        + "u.6 \"n/a\"\nd.0 \"1\"\na.0 \"2048\"\n</io_dump>");
      BOnyxx634Device main = new BOnyxx634Device();
      main.setDevicePath("onyxx_977002/");
      s.network.add("MainOnyxxDevice", main);
      BNumericPoint bad = add(main, "bad", new BNumericPoint(), new BOnyxxVoltageInputProxyExt(), 7);  // no number
      BNumericPoint absent = add(main, "absent", new BNumericPoint(), new BOnyxxVoltageInputProxyExt(), 8);  // not in io_dump
      BNumericPoint temp = add(main, "temp", new BNumericPoint(), new BOnyxxInternalTemperatureInputProxyExt(), 0);
      BNumericPoint volts = add(main, "volts", new BNumericPoint(), new BOnyxxVoltageInputProxyExt(), 1);
      BNumericPoint amps = add(main, "amps", new BNumericPoint(), new BOnyxxCurrentInputProxyExt(), 2);
      BNumericPoint ohms = add(main, "ohms", new BNumericPoint(), new BOnyxxResistiveInputProxyExt(), 3);
      BBooleanPoint contact = add(main, "contact", new BBooleanPoint(), new BOnyxxBooleanInputProxyExt(), 4);
      BBooleanPoint digital = add(main, "digital", new BBooleanPoint(), new BOnyxxDigitalBooleanInputProxyExt(), 5);
      BNumericPoint count = add(main, "count", new BNumericPoint(), new BOnyxxCounterInputProxyExt(), 6);
      BBooleanWritable relay = add(main, "relay", new BBooleanWritable(), new BOnyxxBooleanOutputProxyExt(), 1);
      BNumericWritable damper = add(main, "damper", new BNumericWritable(), new BOnyxxVoltageOutputProxyExt(), 1);
      // Every value file holds "0" except u.5, so the readings asserted below can only come from
      // io_dump.
      for (String f : new String[] {"ui/u.0", "ui/u.1", "ui/u.2", "ui/u.3", "ui/u.4", "ui/u.6", "ui/u.7", "d0/d.0", "a0/a.0"}) s.write("onyxx_977002/" + f + "/value", "0");
      s.write("onyxx_977002/ui/u.5/value", "50");  // the counter's base, read at its start
      s.start();

      // the pass reads the points in the order they subscribed, so it has read them all when the damper, the last, is read
      Points.await(() -> count.getNumeric() == 7 && ((BNumber)readValue(damper).getValueValue()).getDouble() != 0);
      assertEquals(96.8, temp.getNumeric(), 1e-4);
      // The same raw 2457 gives 6.0 as a voltage and 12.0 as a current, and 1365 gives 5000 ohms.
      assertEquals(6.0, volts.getNumeric(), 1e-9);
      assertEquals(12.0, amps.getNumeric(), 1e-9);
      assertEquals(5000.0, ohms.getNumeric(), 1e-9);
      assertEquals("false true", contact.getOut().getValue() + " " + digital.getOut().getValue());  // 3000: not below 2048; "0": true
      assertEquals(7.0, count.getNumeric(), 1e-9);  // 57 - 50
      assertEquals("true", readValue(relay).getValueValue().toString());
      // The raw 2048 on a.0 reads back as 2048 / 409.5 ≈ 5.001.
      assertEquals(2048 / 409.5, ((BNumber)readValue(damper).getValueValue()).getDouble(), 1e-9);
      // A value that is not a number and a channel missing from io_dump both leave their points in
      // fault.
      assertTrue(bad.getOut().getStatus().isFault() && absent.getOut().getStatus().isFault(), bad.getOut() + " " + absent.getOut());
    }
    finally
    {
      // The property is cleared when it was unset, because System.setProperty rejects a null
      // value.
      if (host == null) System.clearProperty("niagara.hostId");
      else System.setProperty("niagara.hostId", host);
    }
  }

  /**
   * The writables are checked through what their proxy read, not through the point's out.
   */
  static BStatusValue readValue(BControlPoint p) { return ((BOnyxxProxyExt)p.getProxyExt()).getReadValue(); }
}
