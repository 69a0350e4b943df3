/* Stand-in for Niagara's javax.baja.sys.BNumber. */
package javax.baja.sys;

public abstract class BNumber extends BSimple
{
  public int getInt() { return (int)getDouble(); }
  public long getLong() { return (long)getDouble(); }
  public float getFloat() { return (float)getDouble(); }
  public abstract double getDouble();
}
