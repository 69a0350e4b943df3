/* Stand-in for Niagara's javax.baja.ui.BLabel: a text shown as it is; printed on its own line. */
package javax.baja.ui;

import java.io.PrintStream;

public class BLabel extends BWidget
{
  public BLabel(String text) { this.text = text; }

  public void print(PrintStream out, String indent) { out.println(indent + text); }

  private final String text;
}
