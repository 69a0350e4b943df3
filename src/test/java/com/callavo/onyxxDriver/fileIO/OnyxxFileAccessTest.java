/*
 * Checks that OnyxxFileAccess.FileIO reads a file up to its first empty line, returns "0" after a
 * write that replaces the content, and throws IOException for a missing file.
 */
package com.callavo.onyxxDriver.fileIO;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class OnyxxFileAccessTest
{
  @Test
  void readsLinesUpToTheFirstEmptyOneAndWritesAValue(@TempDir Path dir) throws Exception
  {
    // The leading space is dropped, and the line "ignored" is never reached.
    Files.write(dir.resolve("value"), " 12\n34\n\nignored\n".getBytes());
    assertEquals("1234", OnyxxFileAccess.FileIO(dir.toString(), "value", null, false));

    assertEquals("0", OnyxxFileAccess.FileIO(dir.toString(), "value", "2101", true));
    assertEquals("2101", new String(Files.readAllBytes(dir.resolve("value"))));

    assertThrows(java.io.IOException.class, () -> OnyxxFileAccess.FileIO(dir.toString(), "missing", null, false));
  }
}
