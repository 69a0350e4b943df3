/* Stand-in for Niagara's javax.baja.workbench.view.BWbComponentView: a view on a component. */
package javax.baja.workbench.view;

public class BWbComponentView extends BWbView
{
}
