/* Stand-in for Niagara's javax.baja.ui.event.BInputEvent: an event of the keyboard or mouse. */
package javax.baja.ui.event;

import javax.baja.sys.BObject;

public class BInputEvent extends BObject
{
}
