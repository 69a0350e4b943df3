/* Stand-in for Niagara's javax.baja.ui.event.BMouseEvent: a mouse event at a point of its widget (nothing is
   clicked with a mouse here). */
package javax.baja.ui.event;

/**
 * Nothing sets the point, so getX and getY always give 0 here.
 */
public class BMouseEvent extends BInputEvent
{
  public double getX() { return x; }

  public double getY() { return y; }

  private double x, y;
}
