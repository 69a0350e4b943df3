/* Stand-in for Niagara's javax.baja.ui.event.BMouseEvent: nothing is clicked with a mouse here. */
package javax.baja.ui.event;

import javax.baja.sys.BObject;

public class BMouseEvent extends BObject
{
}
