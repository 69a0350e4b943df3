/*
 * Drives VAV pressure input proxy extensions on a device laid both in a temporary tree and under
 * the controller's fixed path. It checks the flow reading, the fault of an input without the cfm
 * conversion, sensor power cycling with its reset count and limit, and the calibration sequence,
 * judged by the CAN frames logged while it runs. Each test lays its files, starts the station,
 * adds the device and its points, then polls or recalibrates by hand, because Points.station turns
 * the poll scheduler off.
 */
package com.callavo.onyxxDriver.point;

import static com.callavo.onyxxDriver.point.Points.add;
import static org.junit.jupiter.api.Assertions.*;

import com.callavo.onyxxDriver.conv.BCfmAtOneInchWcConversion;
import com.callavo.onyxxDriver.devices.BOnyxxXm34Device;
import com.callavo.onyxxDriver.network.NetStation;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.baja.control.BNumericPoint;
import javax.baja.status.BStatus;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BDouble;
import javax.baja.sys.BRelTime;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BOnyxxVavPressureInputProxyExtTest
{
  /**
   * Puts the extension on the given port and adds it under a new numeric point of the device. The
   * cfm-at-one-inch conversion made from 1000 is set only when converted is true.
   */
  static BOnyxxVavPressureInputProxyExt vav(BOnyxxXm34Device device, String name, int portAddress, boolean converted)
  {
    BOnyxxVavPressureInputProxyExt ext = new BOnyxxVavPressureInputProxyExt();
    if (converted) ext.setConversion(BCfmAtOneInchWcConversion.make(1000));
    add(device, name, new BNumericPoint(), ext, portAddress);
    return ext;
  }

  /** Takes the minutes of the calibration sequence (about 160 s). */
  @Test
  void aVavInputReadsCfmCyclesItsSensorFaultsPastTheResetLimitAndRecalibrates(@TempDir Path dir) throws Exception
  {
    // the calibration reads vav/p.0 and vav/t.0 under the fixed /home/niagara/shared/mp/, the rest under networkPath
    try (Points.FixedPathDevice fixed = new Points.FixedPathDevice("onyxx_977001");
         NetStation s = Points.station(dir, "Onyxx 534").chipSet("onyxx_977001", "1", "000000010,12")
           .write("onyxx_977001/ui/u.15/value", "0").write("onyxx_977001/vav/p.0/value", "8436")
           .write("onyxx_977001/vav/p.1/value", "3800").start())
    {
      // The same 8436 as under networkPath, so the poll and the calibration see one pressure; 852
      // is the temperature that enters the calibration worked out below.
      fixed.write("vav/p.0/value", "8436").write("vav/t.0/value", "852");
      BOnyxxXm34Device xm = new BOnyxxXm34Device();
      xm.setDevicePath("onyxx_977001/");
      s.network.add("Xm", xm);
      // As the assertions' comments show, flow on port 1 reads the 8436 of p.0 and stuck on port 2
      // reads the 3800 of p.1; plain has no conversion.
      BOnyxxVavPressureInputProxyExt flow = vav(xm, "flow", 1, true), stuck = vav(xm, "stuck", 2, true), plain = vav(xm, "plain", 3, false);

      flow.doPoll();
      assertEquals(0.0598, flow.getDifferentialPressure(), 1e-4);  // (8436 - 8191) counts
      assertEquals(244.205, ((BNumericPoint)flow.getParentPoint()).getNumeric(), 1e-3);  // whole cfm above 173.205
      plain.doPoll();
      // With the default conversion the extension gives this fault cause instead of a cfm value.
      assertEquals("Incorrect Conversion Used!", plain.getFaultCause());

      // NetStation.can keeps only the lines appended to the cansend log while the lambda runs, so
      // frames from setup are left out; InterruptedException is wrapped because a Runnable cannot
      // throw it.
      List<String> frames = NetStation.can(() -> {
        try
        {
          // The calibration runs on its own thread, so the stuck polls below run alongside it; the
          // join waits for it before the log is read.
          flow.recalibrate();
          stuck.setStartTime(BAbsTime.now().add(BRelTime.makeHours(-25)));  // a day since the count began
          stuck.doPoll();  // raw 3800: the sensor is power-cycled (20 s)
          assertEquals(1, stuck.getNumberOfResets().getNumeric());
          stuck.doPoll();  // the next cycle counts in the new day
          assertEquals(2, stuck.getNumberOfResets().getNumeric());
          // A count of 101 with continueResetAfterLimit off is past the limit, so this poll sends
          // no cycle frames and the count stays at 101 with fault and alarm status.
          stuck.getNumberOfResets().set(BDouble.make(101));
          stuck.setContinueResetAfterLimit(false);
          stuck.doPoll();  // past the limit: no more cycles
          flow.thread.join();
        }
        catch (InterruptedException e) { throw new RuntimeException(e); }
      });
      // The frames outside service 35 are two power cycles of three payloads each, one cycle for
      // each stuck poll before the limit.
      assertEquals(Arrays.asList("55AA04", "331000", "331001", "55AA04", "331000", "331001"), payloads(frames, false));
      // calibration = round(8192 - (8436 + (852 - 770) / 3.24)) = -269: 0x010D, negative; then the offset 10
      assertEquals(Arrays.asList("351700", "351e01", "35140000010D01", "3518000A", "351701", "351e00", "351e00"), payloads(frames, true));
      BStatus resets = stuck.getNumberOfResets().getOut().getStatus();
      assertTrue(resets.isFault() && resets.isAlarm(), resets.toString());
      assertEquals(101, stuck.getNumberOfResets().getNumeric());
      // After the calibration has ended, the commanded damper position is left null.
      assertTrue(flow.getCommandedDamperPosition().getStatus().isNull());
    }
  }

  /** Takes the 99 s up to the calibration's first temperature reading. */
  @Test
  void aCalibrationWithoutItsTemperatureWritesNoCalibrationAndPutsTheSensorBack(@TempDir Path dir) throws Exception
  {
    try (Points.FixedPathDevice fixed = new Points.FixedPathDevice("onyxx_977003");
         NetStation s = Points.station(dir, "Onyxx 534").chipSet("onyxx_977003", "1", "000000010,12")
           .write("onyxx_977003/ui/u.15/value", "0").write("onyxx_977003/vav/p.0/value", "8436").start())
    {
      fixed.write("vav/p.0/value", "8436");  // and no vav/t.0
      BOnyxxXm34Device xm = new BOnyxxXm34Device();
      xm.setDevicePath("onyxx_977003/");
      s.network.add("Xm", xm);
      BOnyxxVavPressureInputProxyExt flow = vav(xm, "flow", 1, true);
      List<String> frames = NetStation.can(() -> {
        flow.recalibrate();
        try { flow.thread.join(); }
        catch (InterruptedException e) { throw new RuntimeException(e); }
      });
      // Against the first test, the 3514 calibration frame and the 3518 offset frame are missing,
      // while 351701 and the two 351e00 frames that put the sensor back still follow.
      assertEquals(Arrays.asList("351700", "351e01", "351701", "351e00", "351e00"), payloads(frames, true));
      assertTrue(flow.getCommandedDamperPosition().getStatus().isNull());
    }
  }

  /** The payloads (after "00000001#") of the frames to the VAV chip (service 35) or of the others. */
  static List<String> payloads(List<String> frames, boolean vavChip)
  {
    // Takes the text after the first '#' of each frame and keeps the payloads starting with 35
    // when vavChip is true, or the others when it is false; a frame without '#' keeps its whole
    // text, since indexOf gives -1.
    return frames.stream().map(f -> f.substring(f.indexOf('#') + 1)).filter(p -> p.startsWith("35") == vavChip).collect(Collectors.toList());
  }
}
