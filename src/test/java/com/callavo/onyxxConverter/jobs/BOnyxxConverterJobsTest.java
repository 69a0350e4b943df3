/*
 * Runs the converter's discovery and import jobs on a NetStation holding three chip sets. Each job
 * is submitted to the network and waited for with NetStation.ended, then its final state is
 * checked. Imports create devices on the network, and the test checks their types, their paths,
 * and that a failed import adds nothing.
 */
package com.callavo.onyxxConverter.jobs;

import static org.junit.jupiter.api.Assertions.*;

import com.callavo.onyxxConverter.util.BOnyxxConverterParameters;
import com.callavo.onyxxDriver.devices.BOnyxxDevice;
import com.callavo.onyxxDriver.devices.BOnyxxXm14Device;
import com.callavo.onyxxDriver.devices.BOnyxxXm34Device;
import com.callavo.onyxxDriver.learn.BOnyxxDriverDeviceDiscoveryLeaf;
import com.callavo.onyxxDriver.network.NetStation;

import java.nio.file.Path;

import javax.baja.job.BJob;
import javax.baja.job.BJobState;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BOnyxxConverterJobsTest
{
  @Test
  void theConverterActionsDiscoverTheIoDevicesAndImportTheNamedOne(@TempDir Path dir) throws Exception
  {
    // Only onyxx_654322 has the u.15 value file. The test expects that chip to be imported as an
    // Xm34 and onyxx_654321 as an Xm14.
    try (NetStation s = new NetStation(dir, "Onyxx 534").chipSet("onyxx_123456", "1", "000000010,12")
      .chipSet("onyxx_654321", "1", "000000010,12").chipSet("onyxx_654322", "1", "000000010,12")
      .write("onyxx_654322/ui/u.15/value", "0").start())
    {
      BJob found = NetStation.ended(s.network.submitIoDeviceDiscoveryJob());
      assertEquals(BJobState.success, found.getJobState());
      // Discovery reports all three chips, the main chip onyxx_123456 included.
      assertEquals(3, found.getChildren(BOnyxxDriverDeviceDiscoveryLeaf.class).length);

      for (String name : new String[] { "onyxx_654321", "onyxx_654322" })
        assertEquals(BJobState.success, NetStation.ended(s.network.submitIoDeviceImportJob(BOnyxxConverterParameters.make(name))).getJobState());
      assertTrue(s.network.get("onyxx_654321") instanceof BOnyxxXm14Device);
      assertTrue(s.network.get("onyxx_654322") instanceof BOnyxxXm34Device);
      // The device path is the chip name followed by "/".
      assertEquals("onyxx_654322/", ((BOnyxxDevice)s.network.get("onyxx_654322")).getDevicePath());

      // Importing a name that no chip has fails the job.
      BJob missing = NetStation.ended(s.network.submitIoDeviceImportJob(BOnyxxConverterParameters.make("onyxx_999999")));
      assertEquals(BJobState.failed, missing.getJobState());
      // Three devices: the main device plus the two imported ones.
      assertEquals(3, s.network.getOnyxxDevices().length);
    }
  }
}
