/* Stand-in for Niagara's javax.baja.ui.BDialog. Nothing is shown: a dialog asks its questions through
   the stand-in's Answers hook, one question a line, and takes the next answer line. The station console
   sets the hook to print the question and read its next input line; a test sets its own answers. With no
   hook (or no more input) every dialog is cancelled / answered no.
   Answers: confirm takes "yes" (or "y") as YES, anything else as NO. askValue (used by the property
   dialogs of BWbFieldEditor and MgrEdit) takes an empty line to keep the shown value, "cancel" to cancel
   the dialog, or a text decoded by the value's type (asked again when it does not decode). info shows its
   message and takes any line as its OK. open shows its content on the question line (as the content
   prints itself) and takes "cancel" as CANCEL, an empty line as OK, and a text as typed into the
   content's text field, then OK. */
package javax.baja.ui;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import javax.baja.gx.BImage;
import javax.baja.sys.BSimple;
import javax.baja.sys.BValue;

public class BDialog extends BWidget
{
  public static final int OK = 1;
  public static final int CANCEL = 2;
  public static final int OK_CANCEL = 3;
  public static final int YES = 4;
  public static final int NO = 8;

  public BDialog() {}

  public BDialog(BWidget owner, String title, boolean modal) {}

  public static void info(BWidget owner, Object msg) { ask(msg + " [OK]"); }

  public static int open(BWidget owner, String title, Object content, int buttons, BImage icon)
  {
    String shown = String.valueOf(content);
    if (content instanceof BWidget)
    {
      ByteArrayOutputStream b = new ByteArrayOutputStream();
      ((BWidget)content).print(new PrintStream(b, true), "");
      shown = b.toString().trim().replace(System.lineSeparator(), "; ");
    }
    String a = ask(title + " " + shown + ((buttons & CANCEL) != 0 ? " [text/empty: OK, cancel]" : " [OK]"));
    if ((buttons & CANCEL) != 0 && (a == null || a.equals("cancel"))) return CANCEL;
    BTextField field = content instanceof BWidget ? textField((BWidget)content) : null;
    if (a != null && !a.isEmpty() && field != null) field.setText(a);
    return OK;
  }

  private static BTextField textField(BWidget w)
  {
    if (w instanceof BTextField) return (BTextField)w;
    for (BWidget k : w.getChildWidgets())
    {
      BTextField f = textField(k);
      if (f != null) return f;
    }
    return null;
  }

  public static int confirm(BWidget owner, String title, Object msg)
  {
    String a = ask(title + ": " + msg + " [yes/no]");
    return a != null && (a.equalsIgnoreCase("yes") || a.equalsIgnoreCase("y")) ? YES : NO;
  }

////////////////////////////////////////////////////////////////
// Stand-in only: where dialogs get their answers
////////////////////////////////////////////////////////////////

  public interface Answers
  {
    /** The answer to one question, or null when there is none. */
    String answer(String question) throws IOException;
  }

  public static void setAnswers(Answers a) { answers = a; }

  /** The next answer (trimmed), or null when nobody answers. */
  public static String ask(String question)
  {
    Answers a = answers;
    if (a == null) return null;
    try
    {
      String r = a.answer(question);
      return r == null ? null : r.trim();
    }
    catch (IOException e) { return null; }
  }

  /** Asks for a new value like current: null when cancelled, current for an empty answer. */
  public static BValue askValue(String question, BValue current)
  {
    for (String q = question; ; )
    {
      String a = ask(q);
      if (a == null || a.equals("cancel")) return null;
      if (a.isEmpty() || !(current instanceof BSimple)) return current;
      try { return (BValue)((BSimple)current).decodeFromString(a); }
      catch (Exception e) { q = "not a " + current.getType().getTypeName() + ": " + a + "; " + question; }
    }
  }

  private static volatile Answers answers;
}
