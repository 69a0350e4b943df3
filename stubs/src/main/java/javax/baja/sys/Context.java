/* Stand-in for Niagara's javax.baja.sys.Context: facets that go with a call. */
package javax.baja.sys;

public interface Context
{
  Context NULL = new Named("null");
  Context decoding = new Named("decoding");
  Context commit = new Named("commit");

  BFacets getFacets();

  Object getFacet(String name);

  final class Named implements Context
  {
    Named(String name) { this.name = name; }
    public BFacets getFacets() { return BFacets.NULL; }
    public Object getFacet(String n) { return null; }
    public String toString() { return "Context." + name; }
    private final String name;
  }
}
