/* Stand-in for Niagara's com.tridium.ndriver.util.SfUtil: facets that say how a slot shows in the
   ndriver managers ("ed": editable column, "ed.ro": read-only column, or MGR_* bits). */
package com.tridium.ndriver.util;

import javax.baja.sys.BFacets;

public final class SfUtil
{
  private SfUtil() {}

  public static final int MGR_EDIT = 1;
  public static final int MGR_EDIT_READONLY = 2;

  public static BFacets incl(String a) { return incl(a.equals("ed.ro") ? MGR_EDIT_READONLY : a.equals("ed") ? MGR_EDIT : 0); }

  public static BFacets incl(int a) { return BFacets.make("mgrIncl", a); }
}
