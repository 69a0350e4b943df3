/* Stand-in for Niagara's com.tridium.ui.theme.Theme: the look of widgets; one plain theme. */
package com.tridium.ui.theme;

import javax.baja.gx.BColor;
import javax.baja.gx.BFont;

public class Theme
{
  public static WidgetTheme widget() { return () -> BColor.make("#e0e0e0").toBrush(); }

  public static TableTheme table()
  {
    return new TableTheme()
    {
      public javax.baja.gx.BBrush getTextBrush() { return BColor.DEFAULT.toBrush(); }
      public BFont getCellFont() { return CELL_FONT; }
    };
  }

  private static final BFont CELL_FONT = new BFont("Tahoma", 11);
}
