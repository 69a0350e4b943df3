package com.callavo.onyxxDriver.point;

import static com.callavo.onyxxDriver.point.Points.add;
import static com.callavo.onyxxDriver.point.Points.read;
import static org.junit.jupiter.api.Assertions.*;

import com.callavo.onyxxDriver.devices.BOnyxx534Device;
import com.callavo.onyxxDriver.devices.BOnyxxDevice;
import com.callavo.onyxxDriver.devices.BOnyxxXm14Device;
import com.callavo.onyxxDriver.enums.BPointTypeEnum;
import com.callavo.onyxxDriver.network.NetStation;

import java.nio.file.Files;
import java.nio.file.Path;

import javax.baja.control.BBooleanPoint;
import javax.baja.control.BBooleanWritable;
import javax.baja.control.BNumericPoint;
import javax.baja.control.BNumericWritable;
import javax.baja.status.BStatusBoolean;
import javax.baja.sys.BDouble;
import javax.baja.sys.BFacets;
import javax.baja.units.UnitDatabase;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Tests for the proxy extensions on a file tree that each test lays. The poll scheduler is off, so
 * each test calls doPoll itself.
 */
class OnyxxPointsTest
{
  /**
   * The main device is the one the network holds under the name MainOnyxxDevice.
   */
  static BOnyxxDevice main(NetStation s) { return (BOnyxxDevice)s.network.get("MainOnyxxDevice"); }

  /**
   * Starts the station with a "0" value file in u.0 to u.5, so inputs at port addresses 1 to 6
   * have a file to read.
   */
  static NetStation started(Path dir) throws Exception
  {
    NetStation s = Points.station(dir, "Onyxx 534").start();
    for (int i = 0; i < 6; i++) s.write("onyxx_123456/ui/u." + i + "/value", "0");
    return s;
  }

  @Test
  void universalInputsWriteTheirModeAndConvertWhatTheyRead(@TempDir Path dir) throws Exception
  {
    try (NetStation s = started(dir))
    {
      // Port address n reads ui/u.(n-1): port 1 is u.0.
      BNumericPoint volts = add(main(s), "volts", new BNumericPoint(), new BOnyxxVoltageInputProxyExt(), 1);
      BNumericPoint amps = new BNumericPoint();
      amps.setFacets(BFacets.makeInt(UnitDatabase.getUnit("ampere")));
      add(main(s), "amps", amps, new BOnyxxCurrentInputProxyExt(), 2);
      BNumericPoint ohms = add(main(s), "ohms", new BNumericPoint(), new BOnyxxResistiveInputProxyExt(), 3);
      BOnyxxBooleanInputProxyExt above = new BOnyxxBooleanInputProxyExt();
      // A boolean input set to the voltage type writes mode "voltage", the same as a voltage
      // input.
      above.setPointType(BPointTypeEnum.booleanVoltageInput);
      BBooleanPoint level = add(main(s), "level", new BBooleanPoint(), above, 4);
      add(main(s), "pulses", new BNumericPoint(), new BOnyxxCounterInputProxyExt(), 5);
      BOnyxxDigitalBooleanInputProxyExt digital = new BOnyxxDigitalBooleanInputProxyExt();
      digital.setPointType(BPointTypeEnum.digitalBooleanInput);
      add(main(s), "contact", new BBooleanPoint(), digital, 6);

      // Adding a point writes its mode file at once, before any poll.
      String[] modes = {"voltage", "current", "resistance", "voltage", "contact_pulse", "digital_input"};
      for (int i = 0; i < modes.length; i++) assertEquals(modes[i], read(dir.resolve("onyxx_123456/ui/u." + i + "/mode")));

      // The same 2457 counts read as 6 V on the voltage input and 12 mA on the current input; 1365
      // counts read as 5000 ohms.
      s.write("onyxx_123456/ui/u.0/value", "2457").write("onyxx_123456/ui/u.1/value", "2457")
        .write("onyxx_123456/ui/u.2/value", "1365").write("onyxx_123456/ui/u.3/value", "3000");
      // Only these four are polled; the counter and the contact are here just for their mode
      // files.
      for (BOnyxxProxyExt e : new BOnyxxProxyExt[] {(BOnyxxProxyExt)volts.getProxyExt(), (BOnyxxProxyExt)amps.getProxyExt(),
        (BOnyxxProxyExt)ohms.getProxyExt(), (BOnyxxProxyExt)level.getProxyExt()}) e.doPoll();
      assertEquals("6 {ok}", volts.getOut().toString());
      assertEquals(0.012, amps.getOut().getValue(), 1e-9);  // 12 mA in the point's amperes
      assertEquals(5000, ohms.getOut().getValue(), 1e-9);
      // 3000 counts read true with the voltage type, while the resistive default reads false at
      // 3000 in the next test.
      assertEquals("true {ok}", level.getOut().toString());
      // getRaw keeps the counts read, not the converted volts.
      assertEquals(2457, ((BOnyxxProxyExt)volts.getProxyExt()).getRaw());
    }
  }

  @Test
  void aUniversalInputComparesWithItsThresholdAveragesWhenAskedAndFaultsWithoutItsValueFile(@TempDir Path dir) throws Exception
  {
    try (NetStation s = started(dir))
    {
      // With no type set, a boolean input compares as resistive.
      BBooleanPoint contact = add(main(s), "contact", new BBooleanPoint(), new BOnyxxBooleanInputProxyExt(), 1);
      BOnyxxBooleanInputProxyExt b = (BOnyxxBooleanInputProxyExt)contact.getProxyExt();
      s.write("onyxx_123456/ui/u.0/value", "3000");
      b.doPoll();
      assertEquals("false {ok}", contact.getOut().toString());  // resistive: true only below the threshold
      s.write("onyxx_123456/ui/u.0/value", "1000");
      b.doPoll();
      assertEquals("true {ok}", contact.getOut().toString());

      BNumericPoint volts = add(main(s), "volts", new BNumericPoint(), new BOnyxxVoltageInputProxyExt(), 2);
      BOnyxxVoltageInputProxyExt v = (BOnyxxVoltageInputProxyExt)volts.getProxyExt();
      // Averages over the last three readings once hysteresis is on.
      v.setHysteresisSize(3);
      v.setHysteresis(true);
      for (String raw : new String[] {"819", "2457", "4914", "1638", "3276"})  // 4914 is out of range: 0
      {
        s.write("onyxx_123456/ui/u.1/value", raw);
        v.doPoll();
      }
      assertEquals(4.0, volts.getOut().getValue(), 1e-9);  // (0 + 1638 + 3276) / 3 counts

      // Without its value file the point faults and the cause names the file; the fault clears on
      // the next poll that finds the file again.
      Files.delete(dir.resolve("onyxx_123456/ui/u.1/value"));
      v.doPoll();
      assertTrue(volts.getOut().getStatus().isFault(), volts.getOut().toString());
      assertTrue(v.getFaultCause().contains("u.1/value"), v.getFaultCause());
      s.write("onyxx_123456/ui/u.1/value", "3276");
      v.doPoll();
      assertTrue(volts.getOut().getStatus().isOk());
    }
  }

  @Test
  void aCounterCountsFromItsBaseRollsOverAtItsMaximumAndIsRebasedByResetCounter(@TempDir Path dir) throws Exception
  {
    try (NetStation s = started(dir))
    {
      // The value read when the counter is added becomes its base, so 105 counts 5.
      s.write("onyxx_123456/ui/u.0/value", "100");
      BNumericPoint count = add(main(s), "count", new BNumericPoint(), new BOnyxxCounterInputProxyExt(), 1);
      BOnyxxCounterInputProxyExt c = (BOnyxxCounterInputProxyExt)count.getProxyExt();
      // With a maximum of 10, the count shows 11 at 111 and 3 at 113, as the final assertion
      // spells out.
      c.setMaxValueForRollover(10);
      c.setEnableRollover(true);
      String counts = "";
      for (String raw : new String[] {"105", "111", "113"})
      {
        s.write("onyxx_123456/ui/u.0/value", raw);
        c.doPoll();
        counts += count.getOut().getValue() + " ";
      }
      s.write("onyxx_123456/ui/u.0/value", "120");
      // resetCounter takes the current 120 as the new base, so 125 counts 5.
      c.invoke(BOnyxxCounterInputProxyExt.resetCounter, null);
      s.write("onyxx_123456/ui/u.0/value", "125");
      c.doPoll();
      assertEquals("5.0 11.0 3.0 5.0", counts + count.getOut().getValue());
    }
  }

  @Test
  void aCounterStartedWithAStoredCountKeepsItAcrossTheNativeWrapAndRollsOverOnlyPastItsMaximum(@TempDir Path dir) throws Exception
  {
    try (NetStation s = started(dir))
    {
      // 65530 is the native count when the point is added; the stored 100000 is kept rather than
      // replaced.
      s.write("onyxx_123456/ui/u.0/value", "65530");
      BOnyxxCounterInputProxyExt c = new BOnyxxCounterInputProxyExt();
      c.setRaw(100000);  // the count the station kept
      c.setMaxValueForRollover(150000);
      c.setEnableRollover(true);
      BNumericPoint count = add(main(s), "count", new BNumericPoint(), c, 1);
      String counts = "";
      for (String raw : new String[] {"65535", "4"})  // the native counter wraps at 65536
      {
        s.write("onyxx_123456/ui/u.0/value", raw);
        c.doPoll();
        counts += count.getOut().getValue() + " ";
      }
      // 65530 to 65535 adds 5, and the wrap to 4 adds 5 more (65535 to 0 is 1 count, 0 to 4 is 4);
      // 100010 is below 150000, so there is no rollover.
      assertEquals("100005.0 100010.0 ", counts);
    }
  }

  @Test
  void aUniversalInputReadingNoNumberAndACounterWithoutItsValueFileFault(@TempDir Path dir) throws Exception
  {
    try (NetStation s = started(dir))
    {
      BNumericPoint volts = add(main(s), "volts", new BNumericPoint(), new BOnyxxVoltageInputProxyExt(), 1);
      BNumericPoint count = add(main(s), "count", new BNumericPoint(), new BOnyxxCounterInputProxyExt(), 2);
      // A value that does not parse as a number faults the point, just as a missing file does.
      s.write("onyxx_123456/ui/u.0/value", "n/a");
      Files.delete(dir.resolve("onyxx_123456/ui/u.1/value"));
      for (BNumericPoint p : new BNumericPoint[] {volts, count})
      {
        ((BOnyxxProxyExt)p.getProxyExt()).doPoll();
        assertTrue(p.getOut().getStatus().isFault(), p.getOut().toString());
      }
    }
  }

  /**
   * Port 3 reads u.2. The digital input is inverted: only "1" reads false.
   */
  @Test
  void aDigitalInputReadsOneAsFalseAndAnythingElseAsTrue(@TempDir Path dir) throws Exception
  {
    try (NetStation s = started(dir))
    {
      BBooleanPoint in = add(main(s), "in", new BBooleanPoint(), new BOnyxxDigitalBooleanInputProxyExt(), 3);
      String outs = "";
      for (String raw : new String[] {"1", "0", "7"})
      {
        s.write("onyxx_123456/ui/u.2/value", raw);
        ((BOnyxxProxyExt)in.getProxyExt()).doPoll();
        outs += in.getOut().getValue() + " ";
      }
      assertEquals("false true true ", outs);
    }
  }

  @Test
  void outputsWriteTheirPointsValueOnStartAndWhenEnabledAndZeroWhenDisabledOrStopped(@TempDir Path dir) throws Exception
  {
    // The station is built but not started, so the test sees the values written at start. Output
    // port n writes d.(n-1) or a.(n-1).
    NetStation s = Points.station(dir, "Onyxx 534").write("onyxx_123456/d0/d.1/value", "0").write("onyxx_123456/a0/a.2/value", "0");
    // The device is added before start, so start finds its outputs already under it.
    BOnyxxDevice main = new BOnyxx534Device();
    main.setDevicePath("onyxx_123456/");
    s.network.add("MainOnyxxDevice", main);
    BBooleanWritable relay = add(main, "relay", new BBooleanWritable(), new BOnyxxBooleanOutputProxyExt(), 2);
    BNumericWritable damper = add(main, "damper", new BNumericWritable(), new BOnyxxVoltageOutputProxyExt(), 3);
    try (NetStation started = s.start())
    {
      relay.set(BBooleanWritable.fallback, new BStatusBoolean(true));
      // 5 writes 2048. 12 writes 4095, although a straight line through 5 and 2048 would be past
      // 4095.
      damper.set(BDouble.make(5));
      assertEquals("1", read(dir.resolve("onyxx_123456/d0/d.1/value")));
      assertEquals("2048", read(dir.resolve("onyxx_123456/a0/a.2/value")));
      damper.set(BDouble.make(12));
      assertEquals("4095", read(dir.resolve("onyxx_123456/a0/a.2/value")));

      BOnyxxProxyExt ext = (BOnyxxProxyExt)damper.getProxyExt();
      ext.setEnabled(false);  // its extension disabled and enabled again
      assertEquals("0", read(dir.resolve("onyxx_123456/a0/a.2/value")));
      // Disabling the extension writes 0 and marks the point's out disabled.
      assertTrue(damper.getOut().getStatus().isDisabled(), damper.getOut().toString());
      ext.setEnabled(true);
      assertEquals("4095", read(dir.resolve("onyxx_123456/a0/a.2/value")));
      // Disabling the device zeros its outputs as well.
      main.setEnabled(false);  // its device disabled and enabled again
      assertEquals("0", read(dir.resolve("onyxx_123456/d0/d.1/value")));
      main.setEnabled(true);
      assertEquals("1", read(dir.resolve("onyxx_123456/d0/d.1/value")));
      // After a restart the outputs write their points' values again.
      started.close();  // a restart
      started.start();
      assertEquals("1", read(dir.resolve("onyxx_123456/d0/d.1/value")));
      assertEquals("4095", read(dir.resolve("onyxx_123456/a0/a.2/value")));
    }
    // Closing the station leaves every output at 0.
    assertEquals("0", read(dir.resolve("onyxx_123456/d0/d.1/value")));
    assertEquals("0", read(dir.resolve("onyxx_123456/a0/a.2/value")));
  }

  @Test
  void internalInputsReadTheTemperatureAndRegulatorFiles(@TempDir Path dir) throws Exception
  {
    try (NetStation s = started(dir))
    {
      BNumericPoint temp = new BNumericPoint();
      // The unit is celsius so that the reading comes out in the point's own unit.
      temp.setFacets(BFacets.makeInt(UnitDatabase.getUnit("celsius")));
      add(main(s), "temp", temp, new BOnyxxInternalTemperatureInputProxyExt(), 0);
      BNumericPoint v5 = add(main(s), "v5", new BNumericPoint(), new BOnyxxInternalVoltageRegulator5VInputProxyExt(), 0);
      BNumericPoint v15 = add(main(s), "v15", new BNumericPoint(), new BOnyxxInternalVoltageRegulator15VInputProxyExt(), 0);
      BNumericPoint v33 = add(main(s), "v33", new BNumericPoint(), new BOnyxxInternalVoltageRegulator3_3VInputProxyExt(), 0);
      for (BNumericPoint p : new BNumericPoint[] {temp, v5, v15, v33}) ((BOnyxxProxyExt)p.getProxyExt()).doPoll();
      assertEquals(36.0, temp.getOut().getValue(), 1e-5);  // 96.8 °F
      assertArrayEquals(new double[] {5.02, 15.04, 3.31}, new double[] {v5.getNumeric(), v15.getNumeric(), v33.getNumeric()}, 1e-6);
      assertTrue(v5.getOut().getStatus().isOk());
    }
  }

  @Test
  void aSecondPointOnThePathIsDisabledAndANewDevicePathGetsThePointsFiles(@TempDir Path dir) throws Exception
  {
    try (NetStation s = started(dir))
    {
      for (String d : new String[] {"onyxx_654321", "onyxx_654322"})
        s.write(d + "/chip_id", "1").write(d + "/ping_status", "000000010,12").write(d + "/ui/u.2/value", "0")
          .write(d + "/d0/d.0/value", "0");
      BOnyxxXm14Device xm = new BOnyxxXm14Device();
      xm.setDevicePath("onyxx_654321/");
      s.network.add("Xm", xm);
      BNumericPoint first = add(xm, "first", new BNumericPoint(), new BOnyxxVoltageInputProxyExt(), 3);
      // Same port as first: the second point is disabled with a config fault, and the first keeps
      // the port.
      BNumericPoint second = add(xm, "second", new BNumericPoint(), new BOnyxxVoltageInputProxyExt(), 3);
      BBooleanWritable relay = add(xm, "relay", new BBooleanWritable(), new BOnyxxBooleanOutputProxyExt(), 1);
      // Set before the path change, so the new path must get this "1" too.
      relay.set(BBooleanWritable.fallback, new BStatusBoolean(true));
      BOnyxxProxyExt e2 = (BOnyxxProxyExt)second.getProxyExt();
      assertTrue(((BOnyxxProxyExt)first.getProxyExt()).getEnabled() && !e2.getEnabled());
      assertTrue(e2.isConfigFault() && e2.getStatus().isFault(), e2.getStatus().toString());
      assertTrue(e2.getFaultCause().startsWith("duplicate Point"), e2.getFaultCause());

      // A new device path gets the points' mode and output value files written there.
      xm.setDevicePath("onyxx_654322/");
      assertEquals("voltage", read(dir.resolve("onyxx_654322/ui/u.2/mode")));
      assertEquals("1", read(dir.resolve("onyxx_654322/d0/d.0/value")));
    }
  }
}
