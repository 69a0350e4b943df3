/* Stand-in for Niagara's javax.baja.ui.CommandArtifact: what a command leaves for undo (nothing here). */
package javax.baja.ui;

public interface CommandArtifact
{
}
