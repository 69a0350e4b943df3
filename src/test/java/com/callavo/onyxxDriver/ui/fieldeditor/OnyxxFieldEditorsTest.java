/*
 * Works two field editors through their widgets: the security code editor saves only a
 * six-character code, and the proxy conversion editor saves, by its list selection, either the
 * cfm-at-one-inch conversion built from the typed number or the default conversion.
 */
package com.callavo.onyxxDriver.ui.fieldeditor;

import static org.junit.jupiter.api.Assertions.*;

import com.callavo.onyxxDriver.conv.BCfmAtOneInchWcConversion;
import javax.baja.driver.point.BDefaultProxyConversion;
import javax.baja.sys.BString;
import javax.baja.ui.BTextField;
import javax.baja.workbench.CannotSaveException;
import org.junit.jupiter.api.Test;

class OnyxxFieldEditorsTest
{
  @Test
  void securityCodeTakesSixLettersOrDigitsOnly() throws Exception
  {
    BSecurityCodeFE fe = new BSecurityCodeFE();
    fe.loadValue(BString.make(""), null);
    ((BTextField)fe.get("text")).setText("KQ7HTM");
    assertEquals("KQ7HTM", fe.saveValue().toString());
    ((BTextField)fe.get("text")).setText("KQ7");
    // With only three characters, saveValue throws CannotSaveException instead of returning a
    // value.
    assertThrows(CannotSaveException.class, fe::saveValue);
  }

  @Test
  void conversionEditorSwitchesToCfmAtOneInchSavesTheTypedCfmAndBackToDefault() throws Exception
  {
    BOnyxxProxyConversionFE fe = new BOnyxxProxyConversionFE();
    fe.loadValue(BDefaultProxyConversion.DEFAULT, null);
    fe.list.select(1);                                        // the user picks the cfm-at-one-inch conversion
    fe.first.setText("1000");
    assertEquals(BCfmAtOneInchWcConversion.make(1000), fe.saveValue());
    fe.list.select(0);
    // assertSame requires the default instance itself, not an equal one.
    assertSame(BDefaultProxyConversion.DEFAULT, fe.saveValue());
  }
}
