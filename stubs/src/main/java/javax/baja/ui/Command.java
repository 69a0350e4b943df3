/* Stand-in for Niagara's javax.baja.ui.Command: a labelled piece of UI work, enabled or disabled, that
   doInvoke runs. Nothing is drawn; a button or tool bar shows it by label (see BButton). */
package javax.baja.ui;

public class Command
{
  public Command(BWidget owner, String label) { this.label = label; }

  public CommandArtifact doInvoke() throws Exception { return null; }

  /** Merges this command with the next one of a run of the same kind: none is merged by default. */
  public Command doMerge(Command c) { return null; }

  public String getLabel() { return label; }

  public boolean isEnabled() { return enabled; }

  public void setEnabled(boolean e) { enabled = e; }

  public void setFlags(int flags) { this.flags = flags; }

  public String toString() { return label + (enabled ? "" : " (disabled)"); }

  private final String label;
  private boolean enabled = true;
  private int flags;
}
