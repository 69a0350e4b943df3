/* Stand-in for Niagara's javax.baja.registry.Registry (see Sys.getRegistry). */
package javax.baja.registry;

public interface Registry
{
  TypeInfo[] getConcreteTypes(TypeInfo t);
}
