/* Stand-in for Niagara's javax.baja.control.BIWritablePoint: a control point with a priority array. */
package javax.baja.control;

import javax.baja.sys.BInterface;

public interface BIWritablePoint extends BInterface
{
}
