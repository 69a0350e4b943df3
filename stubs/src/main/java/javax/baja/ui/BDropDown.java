/* Stand-in for Niagara's javax.baja.ui.BDropDown: a widget that drops a list down to choose from. */
package javax.baja.ui;

public class BDropDown extends BWidget
{
}
