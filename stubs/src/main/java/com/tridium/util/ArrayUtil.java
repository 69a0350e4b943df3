/* Stand-in for Niagara's com.tridium.util.ArrayUtil: array helpers. */
package com.tridium.util;

public final class ArrayUtil
{
  private ArrayUtil() {}

  /** A new array of the same component type holding arr's items and then o. */
  public static Object[] addOne(Object[] arr, Object o)
  {
    Object[] r = (Object[])java.lang.reflect.Array.newInstance(arr.getClass().getComponentType(), arr.length + 1);
    System.arraycopy(arr, 0, r, 0, arr.length);
    r[arr.length] = o;
    return r;
  }
}
