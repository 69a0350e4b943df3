/* Stand-in for Niagara's javax.baja.gx.Graphics: what a widget paints with. Nothing is drawn here; a
   table hands its cell renderer a Graphics that notes the colour a cell's background is filled with. */
package javax.baja.gx;

public interface Graphics
{
  void setBrush(BBrush b);

  void setBrush(BColor c);

  void fillRect(double x, double y, double w, double h);

  void setFont(BFont f);
}
