/* Stand-in for Niagara's javax.baja.workbench.view.BWbView: an editor shown as a Workbench view. */
package javax.baja.workbench.view;

import javax.baja.workbench.BWbEditor;

public class BWbView extends BWbEditor
{
}
