/* Stand-in for Niagara's javax.baja.sys.BEnumRange: ordinals with tags, either free or those of a
   frozen enum class (read from its public static instances). */
package javax.baja.sys;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.*;

public final class BEnumRange extends BSimple
{
  public static final BEnumRange DEFAULT = new BEnumRange(new int[0], new String[0], null);

  private BEnumRange(int[] ordinals, String[] tags, Map<Integer, BEnum> frozen)
  {
    this.ordinals = ordinals;
    this.tags = tags;
    this.frozen = frozen;
  }

  public static BEnumRange make(String[] tags)
  {
    int[] o = new int[tags.length];
    for (int i = 0; i < o.length; i++) o[i] = i;
    return new BEnumRange(o, tags.clone(), null);
  }

  public static BEnumRange make(int[] ordinals, String[] tags) { return new BEnumRange(ordinals.clone(), tags.clone(), null); }

  public static BEnumRange make(Type frozenType)
  {
    synchronized (FROZEN)
    {
      BEnumRange r = FROZEN.get(frozenType);
      if (r != null) return r;
      Map<Integer, BEnum> map = new LinkedHashMap<>();
      List<String> tags = new ArrayList<>();
      Class<?> cls = frozenType.getTypeClass();
      for (Field f : cls.getDeclaredFields())
      {
        if (!Modifier.isStatic(f.getModifiers()) || f.getType() != cls || f.getName().equals("DEFAULT")) continue;
        try
        {
          f.setAccessible(true);
          BEnum e = (BEnum)f.get(null);
          if (e == null || map.containsKey(e.getOrdinal())) continue;
          map.put(e.getOrdinal(), e);
          tags.add(f.getName());
        }
        catch (IllegalAccessException e) { throw new IllegalStateException(e); }
      }
      int[] o = new int[map.size()];
      int i = 0;
      for (Integer k : map.keySet()) o[i++] = k;
      r = new BEnumRange(o, tags.toArray(new String[0]), map);
      if (!map.isEmpty()) FROZEN.put(frozenType, r);
      return r;
    }
  }

  public BEnum get(int ordinal)
  {
    if (frozen != null)
    {
      BEnum e = frozen.get(ordinal);
      if (e == null) throw new InvalidEnumException("ordinal " + ordinal);
      return e;
    }
    return BDynamicEnum.make(ordinal, this);
  }

  public BEnum get(int ordinal, boolean frozen) { return get(ordinal); }

  public BEnum get(String tag)
  {
    if (!isTag(tag)) throw new InvalidEnumException(tag);
    return get(ordinalOf(tag));
  }

  public String getTag(int ordinal)
  {
    for (int i = 0; i < ordinals.length; i++) if (ordinals[i] == ordinal) return tags[i];
    return Integer.toString(ordinal);
  }

  public int[] getOrdinals() { return ordinals.clone(); }

  boolean isTag(String tag) { return Arrays.asList(tags).contains(tag); }

  int ordinalOf(String tag) { return ordinals[Arrays.asList(tags).indexOf(tag)]; }

  public String toString()
  {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < tags.length; i++) sb.append(i == 0 ? "" : ",").append(tags[i]).append('=').append(ordinals[i]);
    return sb.toString();
  }

  private final int[] ordinals;
  private final String[] tags;
  private final Map<Integer, BEnum> frozen;
  private static final Map<Type, BEnumRange> FROZEN = new HashMap<>();

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BEnumRange.class);
}
