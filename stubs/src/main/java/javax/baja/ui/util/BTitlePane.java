/* Stand-in for Niagara's javax.baja.ui.util.BTitlePane: a widget under a title, with a footer; printed as
   "title: TITLE", then the widget, then the footer when there is one. */
package javax.baja.ui.util;

import java.io.PrintStream;
import javax.baja.ui.BWidget;
import javax.baja.ui.pane.BPane;

public class BTitlePane extends BPane
{
  private BTitlePane(String title, BWidget content, String footer)
  {
    this.title = title;
    this.footer = footer;
    put("content", content);
  }

  public static BTitlePane makePane(String title, BWidget content, String footer) { return new BTitlePane(title, content, footer); }

  public BWidget getContent() { return (BWidget)get("content"); }

  public void setTitle(String t) { title = t; }

  public void print(PrintStream out, String indent)
  {
    out.println(indent + "title: " + title);
    super.print(out, indent);
    if (footer != null && !footer.isEmpty()) out.println(indent + footer);
  }

  private String title;
  private final String footer;
}
