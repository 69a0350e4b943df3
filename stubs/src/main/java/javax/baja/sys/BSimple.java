/* Stand-in for Niagara's javax.baja.sys.BSimple: an immutable value, copied by reference and
   persisted through its string encoding. */
package javax.baja.sys;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public abstract class BSimple extends BValue
{
  public BValue newCopy(boolean exact) { return this; }

  public String encodeToString() throws IOException { return toString(); }

  public BObject decodeFromString(String s) throws IOException
  {
    throw new IOException("cannot decode " + getType());
  }

  public BSimple intern() { return this; }

  public void encode(DataOutput out) throws IOException { out.writeUTF(encodeToString()); }

  public BObject decode(DataInput in) throws IOException { return decodeFromString(in.readUTF()); }

  public boolean equals(Object o)
  {
    try { return o != null && o.getClass() == getClass() && ((BSimple)o).encodeToString().equals(encodeToString()); }
    catch (IOException e) { return false; }
  }

  public int hashCode()
  {
    try { return encodeToString().hashCode(); }
    catch (IOException e) { return 0; }
  }
}
