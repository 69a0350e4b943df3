/* Stand-in for Niagara's com.tridium.ui.theme.WidgetTheme: the look of plain widgets. */
package com.tridium.ui.theme;

import javax.baja.gx.BBrush;

public interface WidgetTheme
{
  BBrush getWindowBackground();
}
