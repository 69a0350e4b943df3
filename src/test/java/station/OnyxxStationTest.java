/*
 * Starts a station from a home directory and drives it through its text console, feeding commands
 * from a string and checking the printed text. The first test shows that ls lists children with
 * their types. It also shows that console returns at quit while the station keeps running until
 * stop. The second submits a device discovery, then learns each of its two leaves twice, expecting
 * one new device and three matches with existing ones.
 */
package station;

import static org.junit.jupiter.api.Assertions.*;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Path;
import java.nio.file.Paths;
import javax.baja.naming.BOrd;
import com.callavo.onyxxDriver.devices.BOnyxxDevice;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class OnyxxStationTest
{
  @Test
  void consoleListsTheStationAndQuits(@TempDir Path dir) throws Exception
  {
    OnyxxStation s = new OnyxxStation(dir + "/");
    s.start();
    try
    {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      // The final ls / comes after quit and must print nothing. The single Drivers match below
      // checks this.
      s.console(new BufferedReader(new StringReader("ls /\nls /Services\nquit\nls /\n")), new PrintStream(out, true));
      String text = out.toString();
      assertTrue(text.contains("Services"), text);
      assertTrue(text.contains("Drivers"), text);
      assertTrue(text.contains("JobService  job:JobService"), text);
      assertEquals(text.indexOf("Drivers"), text.lastIndexOf("Drivers"), "nothing runs after quit");
      assertTrue(s.getStation().isRunning());
    }
    finally { s.stop(); }
    assertFalse(s.getStation().isRunning());
  }

  @Test
  void learnAddsTheDiscoveredXmOnceAndFindsTheLocalChipSetExisting(@TempDir Path dir) throws Exception
  {
    // The home is the tree freshTree builds from stubs/device/mp inside the temporary directory.
    OnyxxStation s = new OnyxxStation(OnyxxStation.freshTree(Paths.get("stubs/device/mp"), dir.resolve("mp")) + "/");
    s.start();
    try
    {
      String leaf = "learn /Services/JobService/NDiscoveryJob1/OnyxxDriverDeviceDiscoveryLeaf";  // the sample's 123456 and 654321
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      // wait 2 lets the submitted discovery job finish before its leaves are learned.
      s.console(new BufferedReader(new StringReader("do /Drivers/OnyxxNetwork submitDiscoveryJob\nwait 2\n"
        + leaf + "\n" + leaf + "1\n" + leaf + "\n" + leaf + "1\nquit\n")), new PrintStream(out, true));
      String text = out.toString();
      // Splitting on the marker and subtracting one counts its occurrences: four learns give one
      // "added" and three "existing".
      assertEquals(1, text.split("added: ").length - 1, text);
      assertTrue(text.contains("added: slot:/Drivers/OnyxxNetwork/Onyxx$20Device  onyxxDriver:OnyxxXm34Device"), text);
      assertEquals(3, text.split("existing: ").length - 1, text);
      BOnyxxDevice xm = (BOnyxxDevice)BOrd.make("station:|slot:/Drivers/OnyxxNetwork/Onyxx$20Device").get();
      // The added device carries the device path that came with the leaf it was learned from.
      assertEquals("onyxx_654321/", xm.getDevicePath());
    }
    finally { s.stop(); }
  }
}
