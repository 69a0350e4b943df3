package com.callavo.onyxxDriver.point;

import com.callavo.onyxxDriver.devices.BOnyxxDevice;
import com.callavo.onyxxDriver.network.NetStation;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.stream.Stream;

import javax.baja.control.BControlPoint;

import org.junit.jupiter.api.Assumptions;

/** Points as a station holds them: a device's points with their proxy extensions, on a tree the test lays. */
public final class Points
{
  /** A station on dir with the main device's chip set laid (ui, d0, a0 and vav folders come with the
      files a test writes); its regular poll scheduler is off, so that a test polls the points itself. */
  public static NetStation station(Path dir, String model) throws IOException
  {
    // The chip set is laid as given, and its values are not read here.
    NetStation s = new NetStation(dir, model).chipSet("onyxx_123456", "1", "000000010,12").write("platform/version", "2.1.3");
    // Off, so that no poll runs between a test's writes and its own doPoll.
    s.network.getPollScheduler().setPollEnabled(false);
    return s;
  }

  /** Adds point (with ext at portAddress) under the device's points. */
  public static <P extends BControlPoint> P add(BOnyxxDevice device, String name, P point, BOnyxxProxyExt ext, int portAddress)
  {
    // Port and extension are set before the point is added, because adding it writes its mode and
    // value files.
    ext.setPortAddress(portAddress);
    point.setProxyExt(ext);
    device.getPoints().add(name, point);
    return point;
  }

  public static String read(Path file) throws IOException
  {
    // Trimmed, so that a trailing newline in a file does not fail a comparison.
    return new String(Files.readAllBytes(file), StandardCharsets.UTF_8).trim();
  }

  /** Waits up to 5 s for the condition. */
  public static void await(java.util.function.BooleanSupplier condition) throws InterruptedException
  {
    // 500 × 10 ms gives about 5 s. It returns without failing when time runs out, so the caller
    // must assert the condition.
    for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) Thread.sleep(10);
  }

  /** A device folder under the controller's fixed network path /home/niagara/shared/mp/, which
      BOnyxxAltPollScheduler (io_dump) and the VAV calibration (vav/p.0, vav/t.0) read whatever networkPath
      says. Made for one test and removed with every folder it had to make; the test is skipped when the
      folder exists already or cannot be made. */
  public static final class FixedPathDevice implements AutoCloseable
  {
    public final Path dir;
    private Path made;

    public FixedPathDevice(String name)
    {
      dir = Paths.get("/home/niagara/shared/mp").resolve(name);
      // Skipped rather than run on a folder this test did not make, since close would delete it.
      Assumptions.assumeFalse(Files.exists(dir), dir + " exists already");
      // made ends as the topmost missing ancestor, so close removes every folder made here and
      // none that was there before.
      for (Path p = dir; p != null && !Files.exists(p); p = p.getParent()) made = p;
      try { Files.createDirectories(dir); }
      catch (IOException e) { Assumptions.abort("cannot make " + dir + ": " + e); }
    }

    public FixedPathDevice write(String file, String text) throws IOException
    {
      Path p = dir.resolve(file);
      Files.createDirectories(p.getParent());
      Files.write(p, (text + "\n").getBytes(StandardCharsets.UTF_8));
      return this;
    }

    public void close() throws IOException
    {
      try (Stream<Path> s = Files.walk(made))
      {
        // Reverse order deletes children before their parents. Failed deletes are ignored.
        s.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
      }
    }
  }
}
