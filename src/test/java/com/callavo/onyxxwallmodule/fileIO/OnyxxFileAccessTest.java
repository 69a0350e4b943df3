/*
 * Checks OnyxxFileAccess in a temporary folder. A read returns only the first line, trimmed of its
 * spaces. A write returns "0" and replaces the whole file. writeFile stores just the given count
 * of raw bytes.
 */
package com.callavo.onyxxwallmodule.fileIO;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class OnyxxFileAccessTest
{
  @Test
  void readsTheFirstLineTrimmedAndWritesTextOrRawBytes(@TempDir Path dir) throws Exception
  {
    Files.write(dir.resolve("value"), " 1a0f3c000000 \n34\n".getBytes());
    assertEquals("1a0f3c000000", OnyxxFileAccess.FileIO(dir.toString(), "value", "", false));

    // With the fourth argument true, the call writes: the text "4" replaces both earlier lines,
    // and no newline is added.
    assertEquals("0", OnyxxFileAccess.FileIO(dir.toString(), "value", "4", true));
    assertEquals("4", new String(Files.readAllBytes(dir.resolve("value"))));

    // With a count of 6, the seventh byte, 9, is left out of the file.
    assertEquals("0", OnyxxFileAccess.writeFile(new byte[] {0x1a, 0x0f, 0x3c, 0, 0, 0, 9}, dir.toString(), "raw", 6));
    assertArrayEquals(new byte[] {0x1a, 0x0f, 0x3c, 0, 0, 0}, Files.readAllBytes(dir.resolve("raw")));

    assertThrows(java.io.IOException.class, () -> OnyxxFileAccess.FileIO(dir.toString(), "missing", "", false));
  }
}
