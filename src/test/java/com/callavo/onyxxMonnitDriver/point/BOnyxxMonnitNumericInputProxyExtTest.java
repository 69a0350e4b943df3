/*
 * Reads a humidity sensor's first decoded value through a numeric input point with a display
 * offset. It then shows the point going stale once the sensor's own update time is older than the
 * heartbeat, buffer and ping interval together, and going down along with the device.
 */
package com.callavo.onyxxMonnitDriver.point;

import static com.callavo.onyxxMonnitDriver.MonnitGateway.*;
import static org.junit.jupiter.api.Assertions.*;

import com.callavo.onyxxMonnitDriver.MonnitGateway;
import com.callavo.onyxxMonnitDriver.sensor.BOnyxxMonnitHumidityDevice;
import java.nio.file.Path;
import javax.baja.control.BNumericPoint;
import javax.baja.status.BStatus;
import javax.baja.sys.BSimple;
import javax.baja.sys.BValue;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BOnyxxMonnitNumericInputProxyExtTest
{
  @Test
  void pointReadsItsValueWithOffsetGoesStaleAndTakesTheDeviceStatus(@TempDir Path dir) throws Exception
  {
    try (MonnitGateway gw = new MonnitGateway(dir))
    {
      Path d = gw.sensor(4711, 43, "assessments_per_heartbeat=1", "humidity_minimum=0", "humidity_maximum=100", "humidity_hysteresis=0");
      put(d, "value_decoded_1", "21.9");
      BOnyxxMonnitHumidityDevice h = gw.add("H", new BOnyxxMonnitHumidityDevice(), 4711, "PX2LWD");
      BNumericPoint p = new BNumericPoint();
      BOnyxxMonnitNumericInputProxyExt x = new BOnyxxMonnitNumericInputProxyExt();
      x.setValueIndex(1);
      // The offset is decoded from -0.4 by the slot's type, so the 21.9 read from value_decoded_1
      // comes out as 21.5.
      x.set(BOnyxxMonnitNumericInputProxyExt.displayOffset, (BValue)((BSimple)x.get(BOnyxxMonnitNumericInputProxyExt.displayOffset)).decodeFromString("-0.4"));
      p.setProxyExt(x);
      h.getPoints().add("temperature", p);

      x.doPoll();
      assertEquals("21.9", x.getRaw());
      assertEquals(21.5, p.getOut().getValue(), 1e-9);
      assertEquals(BStatus.ok, p.getOut().getStatus());

      put(d, "last_update_time_sensor", secondsAgo(7200 + 60 + 300 + 5));   // heartbeat + buffer + ping interval
      // The read-only forced sync picks up the old sensor time, which the next poll compares to
      // mark the point stale.
      h.doPingWithForcedSyncOfReadPropertiesOnly();
      x.doPoll();
      assertEquals(BStatus.stale, p.getOut().getStatus());

      // An OS update time 7261 s ago puts the device down on ping, and the next poll passes that
      // status to the proxy and the point's out.
      put(d, "last_update_time_os", secondsAgo(7200 + 61));
      h.ping();
      x.doPoll();
      assertEquals(BStatus.down, x.getStatus());
      assertEquals(BStatus.down, p.getOut().getStatus());
    }
  }
}
