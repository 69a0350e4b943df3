/* Part of the Niagara stand-in: the one implementation of Property, Action and Topic. A frozen slot is named
   after the static field that holds it when its class's slot table is built (see SlotTable). */
package javax.baja.sys;

final class SlotImpl implements Property, Action, Topic
{
  SlotImpl(String name, int flags, BValue def, BFacets facets, boolean action)
  {
    this.name = name;
    this.flags = flags;
    this.def = def;
    this.facets = facets == null ? BFacets.NULL : facets;
    this.action = action;
  }

  public String getName() { return name; }
  public String getDefaultDisplayName(Context cx) { return dynamic ? javax.baja.naming.SlotPath.unescape(name) : SlotTable.friendly(name); }
  public BFacets getFacets() { return facets; }
  public int getDefaultFlags() { return flags; }
  public boolean isProperty() { return !action && !topic; }
  public boolean isAction() { return action; }
  public Property asProperty() { return isProperty() ? this : null; }
  public Action asAction() { return action ? this : null; }
  public Type getType() { return def == null ? null : def.getType(); }
  public BValue getDefaultValue() { return def; }
  public Type getParameterType() { return def == null ? null : def.getType(); }
  public Type getReturnType() { return returnType; }
  public String toString() { return name; }

  String name;
  final int flags;
  final BValue def;
  final BFacets facets;
  final boolean action;
  boolean dynamic;
  boolean topic;
  Type returnType;
}
