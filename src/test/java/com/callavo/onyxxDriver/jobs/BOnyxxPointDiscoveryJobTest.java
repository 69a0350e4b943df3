/*
 * Runs point discovery on two devices of a VAV station and compares the discovered point entries,
 * written as type@address, with the value files laid under each chip set. Both devices get the
 * same channel files. The expansion device has one extra u.15 file, and only the main device lists
 * a pressure input.
 */
package com.callavo.onyxxDriver.jobs;

import static org.junit.jupiter.api.Assertions.*;

import com.callavo.onyxxDriver.devices.BOnyxxDevice;
import com.callavo.onyxxDriver.devices.BOnyxxXm34Device;
import com.callavo.onyxxDriver.learn.BOnyxxPointEntry;
import com.callavo.onyxxDriver.network.NetStation;
import com.callavo.onyxxDriver.point.Points;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.stream.Collectors;

import javax.baja.job.BJob;
import javax.baja.job.BJobState;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BOnyxxPointDiscoveryJobTest
{
  /**
   * Submits the device's point discovery job and waits for it to end. It requires success and
   * joins the child entries in their listed order, e.g. "universalInput@1 universalInput@2 ...".
   */
  static String discover(BOnyxxDevice device) throws Exception
  {
    BJob job = NetStation.ended(device.getPoints().submitDiscoveryJob());
    assertEquals(BJobState.success, job.getJobState());
    return Arrays.stream(job.getChildren(BOnyxxPointEntry.class)).map(e -> e.getPointType() + "@" + e.getAddress())
      .collect(Collectors.joining(" "));
  }

  @Test
  void discoveryListsTheInternalFilesAndTheChannelsAsPointEntries(@TempDir Path dir) throws Exception
  {
    NetStation s = Points.station(dir, "Onyxx 534 VAV").chipSet("onyxx_654321", "1", "000000010,12")
      .write("onyxx_654321/ui/u.15/value", "0");
    // Every chip set also has vav/t.0 and vav/tuning files, yet neither list below has an entry
    // for them.
    for (String d : new String[] {"onyxx_123456", "onyxx_654321"})
      for (String f : new String[] {"ui/u.0", "ui/u.1", "d0/d.0", "a0/a.0", "a0/a.1", "vav/p.0", "vav/t.0", "vav/tuning"})
        s.write(d + "/" + f + "/value", "0");
    BOnyxxXm34Device xm = new BOnyxxXm34Device();
    xm.setDevicePath("onyxx_654321/");
    s.network.add("Xm", xm);
    try (NetStation started = s.start())
    {
      String internal = "internalTemperatureInput@1 internalVoltageRegulator3_3VInput@1 internalVoltageRegulator5VInput@1 internalVoltageRegulator15VInput@1";
      // a pressure input only on the local device of a VAV product
      assertEquals("universalInput@1 universalInput@2 booleanOutput@1 analogOutput@1 analogOutput@2 pressureInput@1 " + internal,
        discover((BOnyxxDevice)s.network.get("MainOnyxxDevice")));
      // The extra ui/u.15 file appears as universalInput@16, so an address is the file index plus
      // one.
      assertEquals("universalInput@1 universalInput@2 universalInput@16 booleanOutput@1 analogOutput@1 analogOutput@2 " + internal, discover(xm));
    }
  }
}
