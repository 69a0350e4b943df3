/*
 * Checks the APN list and IP address field editors. typed loads a placeholder value and puts text
 * into the editor's "text" field. saveValue then either returns the cleaned string or throws
 * CannotSaveException.
 */
package com.callavo.cellrouter.fieldeditor;

import static org.junit.jupiter.api.Assertions.*;

import javax.baja.sys.BString;
import javax.baja.ui.BTextField;
import javax.baja.workbench.BWbEditor;
import javax.baja.workbench.CannotSaveException;
import org.junit.jupiter.api.Test;

class FieldEditorTest
{
  static BWbEditor typed(BWbEditor fe, String text)
  {
    fe.loadValue(BString.make("old"), null);
    ((BTextField)fe.get("text")).setText(text);
    return fe;
  }

  @Test
  void apnListIsSavedSanitizedAndRefusedWhenNothingIsLeft() throws Exception
  {
    // Spaces are trimmed, both ";" and "," separate entries, empty entries and "!" are dropped,
    // and the repeated APN is kept once.
    assertEquals("internet.provider,m2m.apn", typed(new BApnListFE(), " internet.provider ; m2m!.apn,, internet.provider").saveValue().toString());
    CannotSaveException e = assertThrows(CannotSaveException.class, () -> typed(new BApnListFE(), ";;; @@").saveValue());
    assertEquals("APN list must not be empty", e.getMessage());
  }

  @Test
  void ipAddressTakesADottedQuadOnly() throws Exception
  {
    assertEquals("10.0.0.1", typed(new BIpAddressFE(), "10.0.0.1").saveValue().toString());
    // A three-part address is refused, and so is a host name.
    assertThrows(CannotSaveException.class, () -> typed(new BIpAddressFE(), "10.0.0").saveValue());
    assertThrows(CannotSaveException.class, () -> typed(new BIpAddressFE(), "router.local").saveValue());
  }
}
