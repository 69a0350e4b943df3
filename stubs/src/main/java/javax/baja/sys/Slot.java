/* Stand-in for Niagara's javax.baja.sys.Slot. */
package javax.baja.sys;

public interface Slot
{
  String getName();
  String getDefaultDisplayName(Context cx);
  BFacets getFacets();
  int getDefaultFlags();
  boolean isProperty();
  boolean isAction();
  Property asProperty();
  Action asAction();
}
