/* Stand-in for Niagara's javax.baja.ui.BToolBar: a row of buttons (its child widgets). */
package javax.baja.ui;

public class BToolBar extends BWidget
{
}
