/* Stand-in for Niagara's javax.baja.ui.BTextField: a line of text; printed as "text: TEXT". The console's
   "type TEXT" sets the text of the first text field of the open view. */
package javax.baja.ui;

import java.io.PrintStream;

public class BTextField extends BWidget
{
  public BTextField(String text) { this.text = text; }

  public String getText() { return text; }

  public void setText(String s) { text = s == null ? "" : s; }

  public void print(PrintStream out, String indent) { out.println(indent + "text: " + text); }

  private String text;
}
