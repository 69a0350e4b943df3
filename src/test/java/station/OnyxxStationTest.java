package station;

import static org.junit.jupiter.api.Assertions.*;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Path;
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
}
