/* Stand-in for Niagara's com.tridium.driver.util.DrUtil. */
package com.tridium.driver.util;

import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.Type;

public final class DrUtil
{
  private DrUtil() {}

  /** The nearest ancestor of c whose type is t, or null. */
  public static BComponent getParent(BComplex c, Type t)
  {
    for (BComplex p = c.getParent(); p != null; p = p.getParent())
      if (p instanceof BComponent && p.getType().is(t)) return (BComponent)p;
    return null;
  }
}
