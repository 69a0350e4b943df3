/* Stand-in for Niagara's com.tridium.ui.theme.TableTheme: the look of table cells. */
package com.tridium.ui.theme;

import javax.baja.gx.BBrush;
import javax.baja.gx.BFont;

public interface TableTheme
{
  BBrush getTextBrush();

  BFont getCellFont();
}
