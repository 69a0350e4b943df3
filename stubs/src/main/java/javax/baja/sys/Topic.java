/* Stand-in for Niagara's javax.baja.sys.Topic: an event slot. */
package javax.baja.sys;

public interface Topic extends Slot
{
}
