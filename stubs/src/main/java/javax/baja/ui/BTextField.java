/* Stand-in for Niagara's javax.baja.ui.BTextField: a line of text; printed as "text: TEXT". The console's
   "type TEXT" sets the text of the first text field of the open view. */
package javax.baja.ui;

import java.io.PrintStream;
import javax.baja.sys.Sys;
import javax.baja.sys.Topic;
import javax.baja.sys.Type;

public class BTextField extends BWidget
{
  public static final Topic textModified = newTopic(0, null);

  public BTextField(String text) { this.text = text; }

  /** The width in characters does not matter: nothing is drawn. */
  public BTextField(String text, int visibleColumns) { this(text); }

  public String getText() { return text; }

  public void setText(String s) { text = s == null ? "" : s; }

  public void setEditable(boolean v) { editable = v; }

  public void print(PrintStream out, String indent) { out.println(indent + "text: " + text + (editable ? "" : " (readonly)")); }

  private String text;
  private boolean editable = true;

  private static final Type TYPE = Sys.loadType(BTextField.class);
}
