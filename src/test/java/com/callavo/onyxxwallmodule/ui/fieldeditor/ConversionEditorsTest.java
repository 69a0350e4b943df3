/*
 * Checks the two conversion field editors. The choice editor starts on the default conversion with
 * no nested editor and saves that same default instance. Picking the linear entry builds a linear
 * editor in fe.config, and the choice editor saves whatever that nested editor holds. The linear
 * editor shows scale and offset as text and saves the edited pair.
 */
package com.callavo.onyxxwallmodule.ui.fieldeditor;

import static org.junit.jupiter.api.Assertions.*;

import com.callavo.onyxxwallmodule.property.proxy.BWallModDefaultConv;
import com.callavo.onyxxwallmodule.property.proxy.BWallModLinearConv;
import org.junit.jupiter.api.Test;

class ConversionEditorsTest
{
  @Test
  void conversionEditorLoadsTheDefaultSwitchesToLinearAndSavesTheEditedScale() throws Exception
  {
    BWallModConversionFE fe = new BWallModConversionFE();
    fe.loadValue(BWallModDefaultConv.DEFAULT, null);
    assertEquals(BWallModDefaultConv.TYPE.getTypeInfo(), ((BWallModConversionFE.Kind)fe.list.getSelectedItem()).type);
    assertNull(fe.config);
    assertSame(BWallModDefaultConv.DEFAULT, fe.saveValue());

    // Entry 1 creates a linear editor with scale 1, so after scale changes to 1.8 saving gives
    // make(1.8, 0). The 0 shows that the offset starts at zero.
    fe.list.select(1);                                        // the user picks the linear conversion
    BWallModLinearConvFE linear = (BWallModLinearConvFE)fe.config;
    assertEquals("1", linear.scale.getText());
    linear.scale.setText("1.8");
    assertEquals(BWallModLinearConv.make(1.8, 0), fe.saveValue());

    // Loading a linear value again refills the nested editor, so it shows this value's scale of
    // 0.5.
    fe.loadValue(BWallModLinearConv.make(0.5, 2), null);
    assertEquals("0.5", ((BWallModLinearConvFE)fe.config).scale.getText());
  }

  @Test
  void linearEditorLoadsScaleAndOffsetAndSavesTheEditedOnes() throws Exception
  {
    BWallModLinearConvFE fe = new BWallModLinearConvFE();
    fe.loadValue(BWallModLinearConv.make(2, -3), null);
    assertEquals("2", fe.scale.getText());
    assertEquals("-3", fe.offset.getText());
    fe.offset.setText("5.5");
    assertEquals(BWallModLinearConv.make(2, 5.5), fe.saveValue());
  }
}
